/*
 * A View that clips its own drawing to a path made of straight lines and a half-ellipse arc
 * spanning the top half of its bounds. The path is rebuilt from the current size on each draw. Any
 * exception while building or applying the clip is logged, and the view is then drawn without the
 * clip.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class RounderBarView extends View {
    private static final String DEBUG_TAG = "RounderBarView";
    public RounderBarView(Context context) {
        super(context);
    }

    public RounderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RounderBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Path path = new Path();
            int radius = getWidth() / 2;
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            path.moveTo(getHeight(), 0);
            path.lineTo(0, radius);
            RectF rectF = new RectF(0,0,getWidth(),getHeight());
            // Sweeping 180 degrees from 180 traces the top half of the oval inscribed in the
            // bounds, from its left middle to its right middle; addArc starts a new contour
            // instead of joining the lines drawn before it.
            path.addArc(rectF, 180, 180);
            path.lineTo(getWidth(), getHeight());
            path.close();
            // The clip is set before super.onDraw, so the base drawing is confined to the path.
            canvas.clipPath(path);
        } catch (Exception e) {
            // Execution continues to super.onDraw, so the view is still drawn, only without the
            // clip.
            Log.d(DEBUG_TAG, "This device does not support this rendering.");
        }
        super.onDraw(canvas);

    }
}
