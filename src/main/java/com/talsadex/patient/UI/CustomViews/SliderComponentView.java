/*
 * A survey slider row: a prompt, a face image at each end, and a CustomSeekBar between them.
 * setupComponent fills in the row for one page and scale, and it registers a listener that copies
 * the seek bar's value into the value field. setLevel goes the other way, turning a value on the
 * page's scale into a seek bar level. The value stays null until the user first moves the bar.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsadex.patient.R;

public class SliderComponentView extends LinearLayout {
    private TextView promptText;
    private ImageView leftImage;
    private ImageView rightImage;
    private CustomSeekBar customSeekBar;
    private Float value;
    /**
     * Set through setupComponent; its tenth, by integer division, is the seek bar's value factor
     * and setLevel's divisor.
     */
    private int scale;

    public SliderComponentView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public SliderComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public SliderComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_slider_component, this);
        promptText = v.findViewById(R.id.slider_component_text);
        leftImage = v.findViewById(R.id.slider_component_image_left);
        rightImage = v.findViewById(R.id.slider_component_image_right);
        customSeekBar = v.findViewById(R.id.slider_component_seekbar);
        // The thumb drawable is set once here, while the track background depends on each
        // setupComponent call.
        customSeekBar.setThumbBackground(getResources().getDrawable(R.drawable.slider_thumb));
    }

    public void setupComponent(String page, String prompt, boolean reversed, int scale) {
        // The page string becomes this view's tag.
        setTag(page);
        setScale(scale);
        promptText.setText(prompt);
        // reversed swaps which end shows the smile and which shows the hurt face, and the next
        // line swaps the track background to match.
        leftImage.setImageResource(reversed ? R.drawable.ic_survey_smile  : R.drawable.ic_survey_hurt);
        rightImage.setImageResource(reversed ? R.drawable.ic_survey_hurt : R.drawable.ic_survey_smile);
        customSeekBar.setSliderProgressBackground(getResources().getDrawable(reversed? R.drawable.slider_bg_non_reversed: R.drawable.slider_bg_reversed));
        // This is integer division: a scale of 100 gives a factor of 10, and a scale of 15 gives
        // 1.
        customSeekBar.setValueFactor(scale / 10);
        customSeekBar.setSeekBarValueChangedListener(new CustomSeekBar.SeekbarValueListener(){

            @Override
            public void valueChanged() {
                // This callback is the only path, within this class, that updates the value from
                // the bar.
                setValue((float) customSeekBar.getValue());
            }
        });
    }

    public void setLevel(float value) {
        // With a scale of 100 and a value of 45, the divisor is 10, giving 4.5, which the int cast
        // truncates to level 4.
        customSeekBar.setLevel((int) (value / (getScale()/10)));
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
