/*
 * Draws a scrolling waveform: each stored amplitude becomes a vertical white line, one pixel
 * apart, centred on the view's middle row. Values are appended through addAmplitude or replaced
 * wholesale with setAmplitudes, and onDraw reads the same list.
 */
package com.talsadex.custommessenger.customeview.SectionHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MessageAudioVisualizer extends View {

    private static final int LINE_WIDTH = 1;
    /**
     * Divisor from raw amplitude to line length in pixels; 2400 gives a 20-pixel line.
     */
    private static final int LINE_SCALE = 120;

    private int width;
    private int height;

    private Paint linePaint = new Paint();
    private List<Float> amplitudes;

    public MessageAudioVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(LINE_WIDTH);
        amplitudes = new ArrayList<>();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;

    }

    /**
     * The given list is kept as is, so later addAmplitude and clear calls change that same list.
     */
    public void setAmplitudes(List<Float> amplitudes){
        this.amplitudes = amplitudes;
    }

    public void clear() {
        amplitudes.clear();
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        // Dropping the oldest value keeps the count below the view width, so the waveform scrolls
        // left; before onSizeChanged sets width, it is 0 and each new value is removed at once.
        if ((amplitudes.size() * LINE_WIDTH) >= width) {
            amplitudes.remove(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerY = height / 2;
        float lastX = 0;
        for (float f : amplitudes) {
            float scaledHeight = f / LINE_SCALE;
            // Advancing before drawing puts the first line at x=1.
            lastX += LINE_WIDTH;
            canvas.drawLine(lastX, centerY + scaledHeight / 2, lastX, centerY - scaledHeight / 2, linePaint);
        }
    }
}
