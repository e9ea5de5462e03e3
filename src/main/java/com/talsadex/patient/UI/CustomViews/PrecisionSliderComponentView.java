/*
 * A compound slider made of a prompt, minus and plus buttons and a PrecisionSeekBar, which mirrors
 * the seek bar's decimal value in its value field. setupComponent must be called after
 * construction. It stores the scale and precision, sets the seek bar range to scale times 10 to
 * the power of precision raw steps, and starts the thumb halfway. It also registers a listener
 * that copies the seek bar value into value. The buttons step the value by one raw unit while it
 * is inside the range, and setLevel sets it from a decimal.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.R;

public class PrecisionSliderComponentView extends LinearLayout implements View.OnClickListener {
    private TextView promptText;
    private ImageView leftImage;
    private int scale, precision;
    /**
     * Null until the seek bar reports a change or setLevel runs; the default midpoint does not
     * fill it.
     */
    private Float value;
    private PrecisionSeekBar precisionSeekBar;
    private ImageView rightImage;

    public PrecisionSliderComponentView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public PrecisionSliderComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public PrecisionSliderComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
         // Inflating with this view as root attaches the layout's children directly to it.
         View view = inflater.inflate(R.layout.view_precision_slider_component, this);
        promptText = (TextView) view.findViewById(R.id.precision_slider_component_text);
        leftImage = (ImageView) view.findViewById(R.id.precision_slider_component_image_left);
        rightImage = (ImageView) view.findViewById(R.id.precision_slider_component_image_right);
        // The inflated layout must contain a PrecisionSeekBar with this id.
        precisionSeekBar = (PrecisionSeekBar) view.findViewById(R.id.precision_slider_component_seekbar);
        precisionSeekBar.setThumbBackground(getResources().getDrawable(R.drawable.slider_thumb));
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    public void setupComponent(String identifier, String prompt, boolean isMandatory, int scale, int precision) {
        // The identifier is stored as the view tag.
        setTag(identifier);
        setScale(scale);
        setPrecision(precision);
        precisionSeekBar.setPrecision(getPrecision());
        precisionSeekBar.setMaxValue(getCalculatedMaxValue());
        // Example: scale 10 and precision 1 give a max of 100 and a start of 50, shown as 5.0.
        precisionSeekBar.setDefaultSeekBarValue(getCalculatedMaxValue() / 2);

        promptText.setText(prompt);

        leftImage.setImageResource(R.drawable.delete);
        rightImage.setImageResource(R.drawable.ic_btn_add);
        precisionSeekBar.setSliderProgressBackground(getResources().getDrawable(R.drawable.slider_bg_reversed));
        precisionSeekBar.setSeekBarValueChangedListener(new PrecisionSeekBar.SeekBarValueListener() {
            @Override
            public void valueChanged() {
                setValue(precisionSeekBar.getValue());
            }
        });

    }

    private int getCalculatedMaxValue() {
        // Example: scale 5 and precision 2 give 500 raw steps.
        return (int) (getScale() * Math.pow(10, getPrecision()));
    }

    public void setLevel(float calculatedValue) {
        // Rounding instead of truncating maps 2.3 at precision 1 to 23 even when the
        // floating-point product lands slightly below 23.
        precisionSeekBar.setLevel((int)Math.round((calculatedValue * Math.pow(10, getPrecision()))));
        setValue(precisionSeekBar.getValue());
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

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The minus button steps down only while the value is above 0.
            case R.id.precision_slider_component_image_left: {
                if (precisionSeekBar.getValue() > 0)
                    precisionSeekBar.decrementValue();
                break;
            }
            case R.id.precision_slider_component_image_right: {
                // The plus button steps up only while the value is below the max divided by 10 to
                // the power of precision, which equals the scale.
                if (precisionSeekBar.getValue() < precisionSeekBar.getMaxValue() / (Math.pow(10, getPrecision())))
                    precisionSeekBar.incrementValue();
                break;
            }
            default: {
                //do nothing
            }
        }
    }
}
