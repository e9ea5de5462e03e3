/*
 * Shows a prompt and a radio group with one button per preset, and records the numeric value of
 * the chosen preset. Every constructor inflates the layout into this view and finds the prompt and
 * group, and setupComponent then fills them, so it must come after construction. Selecting a
 * button fires onCheckedChanged, which reads the preset stored in the button's tag and stores its
 * value for getValue. More than two presets stack vertically; two or fewer share one horizontal
 * row with equal weights.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsadex.patient.Model.IHHAPI_Preset;
import com.talsadex.patient.R;

import java.util.ArrayList;

public class CheckboxComponentView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private TextView promptText;
    private RadioGroup radioGroup;
    private Float value;

    public CheckboxComponentView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public CheckboxComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public CheckboxComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the inflated views to this layout, so the lookups
        // below search this view.
        View mainView = layoutInflater.inflate(R.layout.view_checkbox_component, this);

        promptText = (TextView) mainView.findViewById(R.id.checkbox_component_text);
        radioGroup = (RadioGroup) mainView.findViewById(R.id.checkbox_component_container);
    }

    public void setupComponent(Context context, String tag, String prompt, ArrayList<IHHAPI_Preset> presets, Float value) {
        this.setTag(tag);

        promptText.setText(prompt);

        int index = 0;
        // Converts 15dp to pixels (30px at density 2); used as each button's left padding and as
        // the gap between buttons.
        int buttonOffset = (int) (15 * getResources().getDisplayMetrics().density);
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        if (presets.size() > 2) {
            radioGroup.setOrientation(radioGroup.VERTICAL);

        } else {
            radioGroup.setOrientation(radioGroup.HORIZONTAL);
            // Full width lets the weighted buttons below split the row evenly.
            radioGroup.setLayoutParams(layoutParams);
        }


        for (IHHAPI_Preset checkboxOption : presets) {
            RadioButton checkboxButton = new RadioButton(context);
            checkboxButton.setTag(checkboxOption);
            checkboxButton.setButtonDrawable(R.drawable.checkbox_green);
            checkboxButton.setPadding(buttonOffset, 0, 0, 0);
            checkboxButton.setText(checkboxOption.getPrompt());
            RadioGroup.LayoutParams buttonLayoutParams;
            if (presets.size() > 2) {
                buttonLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // The first button has no top margin; each later one sits 15dp below the one
                // before it.
                buttonLayoutParams.setMargins(0, (index == 0) ? 0 : buttonOffset, 0, 0);
            } else {
                buttonLayoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                buttonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                buttonLayoutParams.setMargins((index == 0) ? 0 : buttonOffset, 0, 0, 0);
            }
            checkboxButton.setLayoutParams(buttonLayoutParams);
            // The listener is attached before any button is checked, so the preselection below
            // already updates the stored value.
            radioGroup.setOnCheckedChangeListener(this);
            radioGroup.addView(checkboxButton);

            // SELECT THE PROVIDED VALUE
            if (value != null) {
                // Exact float equality picks the matching button. Checking it inside the group
                // fires onCheckedChanged, which sets this.value from that preset.
                checkboxButton.setChecked(checkboxOption.getValue() == value.floatValue());
            }
            index++;
        }

    }

    public Float getValue() {
        // Null until a button is checked or setValue is called.
        return this.value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup gives added buttons generated ids when they have none, so checkedId resolves
        // here; the tag holds the preset set in setupComponent.
        RadioButton checked = (RadioButton) findViewById(checkedId);
        setValue(((IHHAPI_Preset) checked.getTag()).getValue());
    }
}
