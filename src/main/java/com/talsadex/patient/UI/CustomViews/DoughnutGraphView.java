/*
 * Composite view that inflates a doughnut chart layout, with its labels either beside or below the
 * chart, and fills it through setupView. The boolean constructor can pick the layout with labels
 * below; every other constructor uses the default layout. setupView stores the numbers for the
 * getters, writes the text labels at once, and passes the percentage to the CircularGraphView only
 * after the next layout pass.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class DoughnutGraphView extends RelativeLayout {

    private CircularGraphView circularGraphView;
    private TextView textName;
    private TextView textPercentage;
    private TextView textMaxValue;
    private Context context;
    /**
     * Must be assigned before inflateChildViews runs, because it chooses which layout is inflated;
     * the boolean constructor sets it right before that call.
     */
    private boolean showDoughnutLabelBelowLayout=false;
    private Integer doughnutPercentage;
    private Integer doughnutValue;
    private Integer doughnutMaxValue;


    public DoughnutGraphView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public DoughnutGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public DoughnutGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    public DoughnutGraphView(Context context, boolean showDoughnutLabelVertical){
        super(context);
        this.showDoughnutLabelBelowLayout=showDoughnutLabelVertical;
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View doughnutLayout;

        if(showDoughnutLabelBelowLayout) {
            // Inflating into this attaches the layout's children to this view, so the lookups
            // below find them.
            doughnutLayout = inflater.inflate(R.layout.view_doughnut_graph_vertical, this);
        }else{
            doughnutLayout = inflater.inflate(R.layout.view_doughnut_graph, this);
        }
        this.context = context;
        circularGraphView = (CircularGraphView) doughnutLayout.findViewById(R.id.activity_statistic_circular_graph_view);
        // Ring thickness is written straight to the graph's field during construction.
        circularGraphView.strokeWidth = 30;

       textName = (TextView) doughnutLayout.findViewById(R.id.stats_title_textview);
        textPercentage = (TextView) doughnutLayout.findViewById(R.id.stats_percentage_textview);
        textMaxValue = (TextView) doughnutLayout.findViewById(R.id.stats_max_textview);

    }

    /**
     * Each getter returns null until setupView has run.
     */
    public Integer getDoughnutValue(){
        return doughnutValue;
    }

    public Integer getDoughnutPercentage(){
        return doughnutPercentage;
    }

    public Integer getDoughnutMaxValue(){
        return doughnutMaxValue;
    }

    public void setupView(final int percentage, Integer value, Integer maxValue, String displayString){

        doughnutValue = value;
        doughnutPercentage = percentage;
        doughnutMaxValue = maxValue;

        // The graph update waits for a global layout, after which the listener removes itself so
        // it runs once per setupView call.
        ViewTreeObserver viewTreeObserver = circularGraphView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                circularGraphView.changePercentage(percentage);
                circularGraphView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A null value or maximum leaves that label's existing text in place; textPercentage shows
        // the value, while the percentage only drives the graph.
        if(value!=null){
            textPercentage.setText(String.valueOf(value));
        }

        if(maxValue!=null){
            textMaxValue.setText(String.valueOf(maxValue));
        }

        textName.setText(displayString);

        Fonts.setFont(context, textPercentage, 1);
    }

}
