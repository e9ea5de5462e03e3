/*
 * Shows a SeekBar with a bold value label stacked above it in a vertical layout, and reports the
 * bar's progress multiplied by a factor. Each constructor creates both children first, and only
 * then do initSeekBar and initValueOverlay configure them. Progress changes and touch starts run
 * updateValueOverlay, which rewrites the label, moves it over the thumb and notifies the
 * registered SeekbarValueListener. setLevel sets progress and then defers the label placement
 * until the next layout pass. getValue returns the same progress-times-factor figure the label
 * shows.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;

public class CustomSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private static final String DEBUG_TAG = "CustomSeekBar";
    private static final int DEFAULT_VALUE_FACTOR = 1;
    private static final int DEFAULT_MAX_VALUE = 10;
    SeekBar mSeekBar;
    TextView valueOverlay;
    public static final int SEEK_BAR_MARGIN = 8;
    public static final int VALUE_OVERLAY_WIDTH = 60;

    public static final int DEFAULT_SEEKBAR_VALUE = 5;
    /**
     * Multiplier from progress to the shown and returned value; initValueOverlay sets it to 1
     * during construction, so setValueFactor takes effect only when called afterwards.
     */
    int valueFactor;
    int maxValue;
    private SeekbarValueListener seekbarValueChangeListener;


    public CustomSeekBar(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        valueOverlay = new TextView(context);
        mSeekBar = new SeekBar(context);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        // Both children receive the same XML attributes as this layout.
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        valueOverlay = new TextView(context, attrs);
        mSeekBar = new SeekBar(context, attrs);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);

        valueOverlay = new TextView(context, attrs, defStyleAttr);
        // Inflating without attaching to this returns the inflated SeekBar itself; it is added
        // below.
        mSeekBar = (SeekBar) ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.seek_bar, this, false);
        initSeekBar(context);
        initValueOverlay(context);
        addView(valueOverlay);
        addView(mSeekBar);
    }

    public void initSeekBar(Context context) {
        LinearLayout.LayoutParams seekbarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekbarLayoutParams.setMargins(Common.convertDpToPixels(context, SEEK_BAR_MARGIN), 0, Common.convertDpToPixels(context, SEEK_BAR_MARGIN), 0);
        // Progress 5 is set while the bar still has its default maximum, and the maximum of 10 is
        // applied afterwards, so the bar starts at 5 out of 10.
        mSeekBar.setProgress(DEFAULT_SEEKBAR_VALUE);
        mSeekBar.setLayoutParams(seekbarLayoutParams);
        // The label's colour is set here rather than in initValueOverlay, which is why each
        // constructor creates the label before calling initSeekBar.
        valueOverlay.setTextColor(getResources().getColor(R.color.text_black_color));
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setMax(DEFAULT_MAX_VALUE);
    }

    public void setSeekBarValueChangedListener(SeekbarValueListener valueChangedListener) {
        this.seekbarValueChangeListener = valueChangedListener;
    }

    public void initValueOverlay(Context context){

        LayoutParams layoutParams = new LayoutParams(Common.convertDpToPixels(context, VALUE_OVERLAY_WIDTH), LayoutParams.WRAP_CONTENT);
        valueOverlay.setLayoutParams(layoutParams);
        valueOverlay.setTextSize(14);
        valueOverlay.setTypeface(null, Typeface.BOLD);
        valueOverlay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        valueFactor = DEFAULT_VALUE_FACTOR;

        // The label stays hidden until the first progress change, touch or setLevel layout makes
        // it visible.
        valueOverlay.setVisibility(View.INVISIBLE);

    }

    public void setValueFactor(int factor) {
        this.valueFactor = factor;
    }


    public void setLevel(int level){
        // setProgress fires onProgressChanged when the value actually changes, which already
        // updates the label and notifies the listener; the layout callback below repositions the
        // label once the thumb has its new bounds.
        mSeekBar.setProgress(level);
        setValueOverlay();
    }

    private void setValueOverlay() {

        ViewTreeObserver viewTreeObserver = mSeekBar.getViewTreeObserver();
        // Thumb bounds are only reliable after layout, so the listener waits for the next global
        // layout and then removes itself, firing once per setLevel call.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                valueOverlay.setVisibility(View.VISIBLE);
                valueOverlay.setText(""+(mSeekBar.getProgress()*valueFactor));

                float thumbPosition = mSeekBar.getThumb().getBounds().centerX();
                // Centres the label over the thumb: with thumb centerX 200, label width 120 and
                // thumb width 40, the label's x becomes 200 - (60 - 20) = 160.
                valueOverlay.setX(thumbPosition-(valueOverlay.getWidth()/2 - (mSeekBar.getThumb().getBounds().width()/2)));

                Log.d(DEBUG_TAG, "thumbPosition:"+thumbPosition+" overlay width:"+valueOverlay.getWidth());

                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setOverlayBackground(Drawable drawable){
        valueOverlay.setBackground(drawable);
    }

    public void setThumbBackground(Drawable drawable){
        mSeekBar.setThumb(drawable);
    }

    public void setSliderProgressBackground(Drawable drawable){
        mSeekBar.setProgressDrawable(drawable);
    }

    public void setMaxValue(int mMaxValue) {
        maxValue = mMaxValue;
        // maxValue only records what was passed; the SeekBar's own maximum is what limits
        // progress.
        mSeekBar.setMax(mMaxValue);
    }

    public void updateValueOverlay(){

        valueOverlay.setVisibility(View.VISIBLE);
        // The label uses the same formula as getValue, e.g. progress 7 with factor 10 shows 70.
        valueOverlay.setText(""+(mSeekBar.getProgress()*valueFactor));

        float thumbPosition = mSeekBar.getThumb().getBounds().centerX();
        valueOverlay.setX(thumbPosition-(valueOverlay.getWidth()/2 - (mSeekBar.getThumb().getBounds().width()/2)));

        Log.d(DEBUG_TAG, "thumbPosition:"+thumbPosition+" overlay width:"+valueOverlay.getWidth());

        // The callback carries no value, so a listener has to call getValue to read it.
        if (seekbarValueChangeListener != null) {
            seekbarValueChangeListener.valueChanged();
        }
    }

    public int getValue() {
        return mSeekBar.getProgress() * valueFactor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        updateValueOverlay();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        updateValueOverlay();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface SeekbarValueListener {
        abstract void valueChanged();
    }

}
