/*
 * Image view that replaces any bitmap given to setImageBitmap with a circular version.
 * circularTransform takes the largest centered square of the source and paints it through a
 * clamped bitmap shader as a filled circle; this view's own path never adds a border.
 */
package com.talsadex.custommessenger;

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

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // A stroke of 0 and a null color select the plain circle. The bitmap passed in may be
        // recycled, so callers must not reuse it.
        Bitmap transformedImage = circularTransform(bm, 0, null);
        super.setImageBitmap(transformedImage);
    }


    // Crops the source to a centered square and draws it as a circle, with an optional colored border
    public Bitmap circularTransform(Bitmap source, int strokeWidth, String colorCode) {
        // Example: a 400x300 source gives a diameter of 300 and a crop starting at x 50, y 0.
        int diameter = Math.min(source.getWidth(), source.getHeight());
        Bitmap cropedBitmap = Bitmap.createBitmap(
                source,
                (source.getWidth() - diameter) / 2,
                (source.getHeight() - diameter) / 2,
                diameter,
                diameter);

        // When the crop is a new bitmap, the original is recycled to free its memory.
        if (cropedBitmap != source) {
            source.recycle();
        }

        Bitmap output = Bitmap.createBitmap(diameter, diameter, source.getConfig());

        Canvas canvas = new Canvas(output);


        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(cropedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float r = diameter / 2f;
        // A border needs both a color and a nonzero width. With stroke 4 and r 150, the colored
        // circle fills radius 150 and the image circle of radius 146 is drawn on top, leaving a
        // 4-pixel ring. colorCode must be a format Color.parseColor accepts, or that call throws.
        if (colorCode != null && strokeWidth != 0) {
            Paint paintBorder = new Paint();
            paintBorder.setColor(Color.parseColor(colorCode));
            paintBorder.setAntiAlias(true);
            canvas.drawCircle(r, r, r, paintBorder);
            canvas.drawCircle(r, r, r - strokeWidth, paint);
        } else {
            canvas.drawCircle(r, r, r, paint);
        }


        // The output keeps its own pixels once drawn, so the cropped copy can be freed.
        cropedBitmap.recycle();


        return output;
    }

}
