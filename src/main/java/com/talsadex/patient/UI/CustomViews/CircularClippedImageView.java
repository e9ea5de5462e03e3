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

/**
 * ImageView that shows bitmaps cropped to a centered circle, with an optional colored ring around
 * it.
 */
public class CircularClippedImageView extends ImageView {

    public CircularClippedImageView(Context context) {
        super(context);
    }

    public CircularClippedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularClippedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(circularTransform(bitmap, 0, null));
    }

    public void setImageBitmapWithBorder(Bitmap bitmap, int borderWidth, String borderColor) {
        super.setImageBitmap(circularTransform(bitmap, borderWidth, borderColor));
    }

    /**
     * Helper method to transform the bitmap to a circular one.
     * Note that this will recycle your original bitmap and create a new one.
     *
     * @param bitmap      bitmap
     * @param borderWidth width of the border
     * @return new circularly shaped bitmap
     */
    public Bitmap circularTransform(Bitmap bitmap, int borderWidth, String borderColor) {
        // Crops to a centered square of the shorter side. For example, 200x100 crops to 100x100
        // taken from x=50.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        if (squareBitmap != bitmap) {
            // The caller's bitmap is recycled when a cropped copy was made, so callers must not
            // use it afterwards.
            bitmap.recycle();
        }
        // Reads the config from the square copy, since the caller's bitmap may be recycled here.
        Bitmap circularBitmap = Bitmap.createBitmap(size, size, squareBitmap.getConfig());
        Canvas canvas = new Canvas(circularBitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // The border is drawn only when both a color and a nonzero width are given.
        // Color.parseColor throws on an unparsable color string.
        if (borderColor != null && borderWidth != 0) {
            // DRAW THE BORDER
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.parseColor(borderColor)); //CASE "#00000000" SHOULD BE VALID
            borderPaint.setAntiAlias(true);
            // Fills the full circle with the border color, then covers it with the image circle,
            // leaving a ring borderWidth wide.
            canvas.drawCircle(r, r, r, borderPaint);
            // REDUCE THE FILL CIRCLES TO SPACE FOR BORDER
            canvas.drawCircle(r, r, r - borderWidth, paint);
        } else {
            // NO BORDER
            canvas.drawCircle(r, r, r, paint);
        }
        // The intermediate square is always recycled, since the shader's pixels have already been
        // drawn into circularBitmap.
        squareBitmap.recycle();
        return circularBitmap;
    }
}
