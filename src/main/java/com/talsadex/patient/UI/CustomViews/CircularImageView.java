/*
 * Turns a bitmap into a circular one. It crops the centred square and paints it through a
 * BitmapShader as a circle on a new bitmap, optionally on top of a solid ring. Both setters route
 * through circularTransform.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private static final String DEBUG_TAG = "RoundedImageView";

    public CircularImageView(Context context) {
        super(context);
    }
    public CircularImageView(Context context, AttributeSet attrs, int d) {
        super(context, attrs, d);
    }
    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(final Bitmap bmp) {
        super.setImageBitmap(circularTransform(bmp, 0, null));
    }

    public void setImageBitmapWithBorder(final Bitmap bmp, int borderWidth, String borderColor) {
        super.setImageBitmap(circularTransform(bmp, borderWidth, borderColor));
    }

    /**
     * Takes ownership of bmp: every non-null path recycles it, either after cropping or at the end
     * as scaled when the input was already square. Callers must not use it afterwards.
     */
    public Bitmap circularTransform(final Bitmap bmp, int borderWidth, String borderColor) {
        //So the bitmap not crashing any exception
        if(bmp == null)
            return null;

        //Getting the smallest side as new width and height
        int smallest = Math.min(bmp.getWidth(), bmp.getHeight());
        // Example: a 200 by 300 bitmap gives smallest 200 and a square copied from x 0, y 50.
        final Bitmap scaled = Bitmap.createBitmap(bmp, (bmp.getWidth() - smallest) / 2, (bmp.getHeight() - smallest) / 2, smallest, smallest );
        //If a new bitmap was created, release the original
        if (scaled != bmp)
            bmp.recycle();

        //Draw the circular image into a new square bitmap
        final Bitmap clipped = Bitmap.createBitmap(smallest, smallest, scaled.getConfig());
        final Canvas clip = new Canvas(clipped);
        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = smallest / 2f;
        // The full circle is filled in the border colour, then the image circle, shrunk by
        // borderWidth, is drawn over it, leaving a ring borderWidth pixels wide. Color.parseColor
        // throws IllegalArgumentException for an unrecognised string.
        if(borderColor != null && borderWidth != 0 ) {
            final Paint borderPaint = new Paint();
            borderPaint.setColor(Color.parseColor(borderColor));
            borderPaint.setAntiAlias(true);

            clip.drawCircle(r, r, r, borderPaint);
            clip.drawCircle(r, r, r - borderWidth, paint);
        }
        else
            clip.drawCircle(r, r, r, paint);
        scaled.recycle();
        return clipped;
    }
}
