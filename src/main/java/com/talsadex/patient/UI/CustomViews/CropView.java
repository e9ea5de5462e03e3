/*
 * Draws a yellow square outline, 5 pixels wide, with side rectangleSize and centred on a given
 * point. initCropView must run before the first draw, because onDraw reads centre.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class CropView extends View {

    Canvas canvas;
    /**
     * paint and centre are static, so every CropView shares them, and the latest initCropView call
     * decides what all instances draw.
     */
    static Paint paint = new Paint();
    private int rectangleSize;

    private static Point centre;


    public CropView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        canvas.drawRect(new Rect((centre.x - (rectangleSize / 2)), (centre.y + (rectangleSize / 2)), (centre.x + (rectangleSize / 2)), (centre.y - (rectangleSize / 2))), paint);


    }

    public void initCropView(Point point, int rectangleSize) {
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        centre = point;
        this.rectangleSize = rectangleSize;




    }


}
