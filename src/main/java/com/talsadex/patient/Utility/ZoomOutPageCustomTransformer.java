/*
 * Scales and fades ViewPager pages by their distance from the centre. A page's scale is 1 minus
 * that distance, kept between 0.85 and 0.935, and pages 0.75 or more away are drawn at 70%
 * opacity.
 */
package com.talsadex.patient.Utility;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageCustomTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 0.935f;
    private static final float ALPHA_FADE = 0.7f;
    private static final float ALPHA_DEFAULT=1.0f;

    public void transformPage(View view, float position) {
        scalePage(position,view);
        if (position <= -0.75 || position >= 0.75)
            view.setAlpha(ALPHA_FADE);
        else {
            view.setAlpha(ALPHA_DEFAULT);
        }
    }

    private void scalePage(float position,View view) {
        // For example, position 0.1 gives a scale of 0.9, while position 0 is capped at 0.935, so
        // even the centred page is drawn slightly smaller.
        float scaleFactor = Math.min(Math.max(MIN_SCALE, 1 - Math.abs(position)), MAX_SCALE);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}
