/*
 * A SurfaceView whose dispatchDraw draws its children only when aspect fill is on, and then only
 * inside clippedRect. Set clippedRect before enabling aspect fill, because dispatchDraw passes it
 * straight to Canvas.clipRect.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoPlayerSurfaceView extends SurfaceView {
    private Rect clippedRect;
    private boolean isAspectFill;

    public VideoPlayerSurfaceView(Context context) {
        super(context);
    }

    public VideoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When aspect fill is off, super.dispatchDraw is skipped entirely.
        if (isAspectFill()) {
            setRectBounds(canvas);
            super.dispatchDraw(canvas);
        }
    }

    public boolean isAspectFill() {
        return isAspectFill;
    }

    public void setAspectFill(boolean aspectFill) {
        isAspectFill = aspectFill;
    }

    public Rect getClippedRect() {
        return clippedRect;
    }

    public void setClippedRect(Rect clippedRect) {
        this.clippedRect = clippedRect;
    }

    public void setRectBounds(Canvas canvas) {
        // Narrows the canvas for the rest of this dispatch, so children draw only inside the
        // rectangle.
        canvas.clipRect(clippedRect);
    }
}
