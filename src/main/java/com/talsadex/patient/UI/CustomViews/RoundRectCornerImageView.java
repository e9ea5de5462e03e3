/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view, with a
 * 25-pixel corner radius. Each draw rebuilds the clip from the current width and height before the
 * image is painted.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {

    private Path path;
    private RectF rect;
    private float radius = 25.0f;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Built on every draw, so a change in size takes effect on the next frame.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        // clip drawing to a rounded rectangle covering the view
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The path is cleared first, so it holds only the current rectangle.
        canvas.clipPath(path);
        // The image is drawn after the clip is set, so it stays inside the rounded shape.
        super.onDraw(canvas);

    }
}
