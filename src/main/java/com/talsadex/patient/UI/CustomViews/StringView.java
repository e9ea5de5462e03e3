/*
 * A row of two text labels. setupView fills both labels and applies a font to the second one
 * through Fonts.setFont, using the context saved at inflation. setLabelColor recolors only the
 * second label.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class StringView extends LinearLayout {
    private TextView label1;
    private TextView label2;
    private Context context;

    public StringView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public StringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public StringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_string, this);
        // Saved for the Fonts.setFont call in setupView.
        this.context = context;
        label1 = v.findViewById(R.id.stats_label1_text_view);
        label2 = v.findViewById(R.id.stats_label2_text_view);
    }

    public void setupView(String text1, String text2) {
        label1.setText(text1);
        label2.setText(text2);
        // The font is applied again on every setupView call, and only to the second label.
        Fonts.setFont(context, label2, 2);
    }

    public void setLabelColor(int color) {
        // color is passed to setTextColor, so it must be a resolved color value, not a resource
        // id.
        label2.setTextColor(color);
    }
}
