/*
 * Flashes a container's background from light gray to green and back each time blink is called.
 * The animator is built once at inflation, and each blink replays it as a 100 ms flash.
 */
package com.talsadex.patient.UI.CustomViews;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talsadex.patient.R;

public class MetronomeFlashingBarView extends LinearLayout {
    
    private LinearLayout container;
    /**
     * Duration in milliseconds of one full gray-green-gray flash.
     */
    private static final long BLINK_INTERVAL = 100;
    private ObjectAnimator objectAnimator;

    public MetronomeFlashingBarView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public MetronomeFlashingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public MetronomeFlashingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        // Init layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
        View view = layoutInflater.inflate(R.layout.metronome_flashing_bar_view, this);
        // Init view
        container = view.findViewById(R.id.metronome_flashing_container);
        // Init animator
        objectAnimator  = ObjectAnimator.ofInt(container, "backgroundColor", getResources().getColor(R.color.light_gray_color), getResources().getColor(R.color.green_color), getResources().getColor(R.color.light_gray_color));
        objectAnimator.setDuration(BLINK_INTERVAL);
        // ArgbEvaluator blends each colour channel separately; without it the packed colour ints
        // would be interpolated as plain numbers and pass through unrelated colours.
        objectAnimator.setEvaluator(new ArgbEvaluator());

    }

    public void blink() {

        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }

}
