/*
 * A vertical layout with a text label above a SeekBar, showing the integer progress as a decimal
 * by dividing it by 10 to the power of the precision. The label's text and its position over the
 * thumb are refreshed when the user touches or drags the bar, when the value is stepped, and after
 * setLevel. User-driven and stepped changes also notify the registered listener. setMaxValue sets
 * the range in raw progress units.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;

public class PrecisionSeekBar  extends LinearLayout implements android.widget.SeekBar.OnSeekBarChangeListener {
    private static final String DEBUG_TAG = "PrecisionSeekBar";
    /**
     * Margin on both sides of the seek bar, in dp.
     */
    public static final int SEEK_BAR_MARGIN = 8;
    /**
     * Width of the label, in dp.
     */
    public static final int VALUE_OVERLAY_WIDTH = 60;

    /**
     * Maximum in raw progress units, kept so callers can read it back.
     */
    private int maxValue;
    private SeekBar mSeekBar;
    private TextView valueOverlay;
    /**
     * Number of decimal places: progress 1234 with precision 2 reads as 12.34.
     */
    private int precision;
    private SeekBarValueListener seekBarValueChangeListener;

    public PrecisionSeekBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        valueOverlay = new TextView(context);
        mSeekBar = new SeekBar(context);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public PrecisionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The label and the seek bar receive the same attributes as this layout.
        valueOverlay = new TextView(context, attrs);
        mSeekBar = new SeekBar(context, attrs);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public PrecisionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        valueOverlay = new TextView(context, attrs, defStyleAttr);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // This constructor inflates the seek bar from a layout without attaching it; addView below
        // attaches it.
        mSeekBar = (SeekBar) inflater.inflate(R.layout.seek_bar, this, false);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public void initSeekBar(Context context){
        LayoutParams seekBarParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT

        );
        seekBarParams.setMargins(Common.convertDpToPixels(context, SEEK_BAR_MARGIN), 0,Common.convertDpToPixels(context, SEEK_BAR_MARGIN), 0);
        mSeekBar.setLayoutParams(seekBarParams);
        // This layout receives the seek bar's change callbacks and turns them into label updates.
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setSeekBarValueChangedListener(SeekBarValueListener seekBarValueChangeListener) {
        this.seekBarValueChangeListener = seekBarValueChangeListener;
    }

    public interface SeekBarValueListener {
        void valueChanged();
    }

    public void initValueOverlay(Context context) {
        LayoutParams params
                = new LayoutParams(
                Common.convertDpToPixels(context, VALUE_OVERLAY_WIDTH),
                LayoutParams.WRAP_CONTENT
        );
        valueOverlay.setLayoutParams(params);
        valueOverlay.setTextSize(14);
        valueOverlay.setTypeface(null, Typeface.BOLD);
        valueOverlay.setTextColor(getResources().getColor(R.color.text_black_color));
        valueOverlay.setGravity(Gravity.CENTER);
        // The label stays hidden until a value is first shown.
        valueOverlay.setVisibility(INVISIBLE);
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setDefaultSeekBarValue(int defaultSeekBarValue) {
        // Sets the progress without showing the label or notifying the listener.
        mSeekBar.setProgress(defaultSeekBarValue);
    }

    public void setLevel(int level) {
        // Progress is in raw units. The label is placed after the next layout, once the thumb has
        // bounds, and this path does not notify the listener.
        mSeekBar.setProgress(level);
        setValueOverlay();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        mSeekBar.setMax(maxValue);
    }

    public int getMaxValue() {
        return maxValue;
    }

    private void setValueOverlay() {
        // Waiting for a global layout means the thumb has bounds and the label has a width; the
        // listener removes itself, so it runs only once.
        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                valueOverlay.setVisibility(VISIBLE);
                // The resource string is formatted with the precision to give a format pattern,
                // which then formats the scaled value.
                String floatWithPrecision = getResources().getString(R.string.value_overlay_text, precision);
                valueOverlay.setText(String.format(floatWithPrecision, mSeekBar.getProgress() / Math.pow(10, precision)));

                float thumbPosition = mSeekBar.getThumb().getBounds().centerX();
                // Places the label from the thumb's centre: minus half the label width, plus half
                // the thumb width, both halved with integer division. Example: thumb centre 200,
                // thumb width 40 and label width 120 give 200 - (60 - 20) = 160.
                valueOverlay.setX(thumbPosition - ((valueOverlay.getWidth() / 2) - (mSeekBar.getThumb().getBounds().width() / 2)));
                Log.d(DEBUG_TAG, "thumbPosition:" + thumbPosition + " overlay width:" + valueOverlay.getWidth());
                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setOverlayBackground(Drawable drawable) {
        valueOverlay.setBackground(drawable);
    }

    public void setThumbBackground(Drawable drawable) {
        mSeekBar.setThumb(drawable);
    }

    public void setSliderProgressBackground(Drawable drawable) {
        mSeekBar.setProgressDrawable(drawable);
    }

    public void updateValueOverlay() {
        valueOverlay.setVisibility(VISIBLE);
        String floatWithPrecision = getResources().getString(R.string.value_overlay_text, precision);
        valueOverlay.setText(String.format(floatWithPrecision, (mSeekBar.getProgress() / Math.pow(10, precision))));

        float thumbPosition = mSeekBar.getThumb().getBounds().centerX();
        valueOverlay.setX(thumbPosition - ((valueOverlay.getWidth() / 2) - (mSeekBar.getThumb().getBounds().width() / 2)));
        Log.d(DEBUG_TAG, "thumbPosition:" + thumbPosition + " overlay width:" + valueOverlay.getWidth());
        // The listener is optional.
        if (seekBarValueChangeListener != null)
            seekBarValueChangeListener.valueChanged();
    }

    public float getValue() {
        // Example: progress 75 at precision 1 gives 7.5.
        return (float) (mSeekBar.getProgress() / Math.pow(10, precision));
    }

    public void incrementValue() {
        // setProgress keeps the value between 0 and the max, so a step past either end leaves the
        // value unchanged but still refreshes the label and notifies the listener.
        mSeekBar.setProgress(mSeekBar.getProgress() + 1);
        updateValueOverlay();
    }

    public void decrementValue() {
        mSeekBar.setProgress(mSeekBar.getProgress() - 1);
        updateValueOverlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes are skipped here; incrementValue and decrementValue refresh the
        // label themselves, and setLevel schedules a refresh.
        if (fromUser) {
            updateValueOverlay();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Shows the label as soon as the thumb is touched, before it moves.
        updateValueOverlay();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
