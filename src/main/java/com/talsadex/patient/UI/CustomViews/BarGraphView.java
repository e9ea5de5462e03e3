/*
 * Draws an animated bar chart by building child views rather than painting on the canvas: an inset
 * plot layout holds a footer axis line, horizontal grid lines and one gradient-filled bar with a
 * rounded top per data point, while the x and y label text views go into the outer layout. Callers
 * set data, labels, colours and flags through the setters, which only store values, then call
 * updateGraph, which rebuilds every child and plays the slide-up animation on the plot. onMeasure
 * stores the plot width and height that all spacing comes from, so positions depend on a measure
 * pass having happened first. With no data points, a centred progress spinner is shown instead of
 * bars.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

import java.util.ArrayList;

public class BarGraphView extends RelativeLayout {

    private static final String DEBUG_TAG = "BarGraphView";

    // CONFIGURATION OPTIONS
    private int barColorStart;
    private int barColorEnd;
    private int medianColor;
    private int xLabelColor;
    private int yLabelColor;
    private String[] xLabels;
    private int xLabelFont;
    private String[] yLabels;
    /**
     * Values plotted as bars in list order; each bar's height is its value divided by
     * dataPointMax, times graphHeight.
     */
    private ArrayList<Double> dataPoints;
    /**
     * The value that fills the full plot height; setDefaults makes it 10.
     */
    private Integer dataPointMax;
    private boolean verticalLines;
    private boolean horizontalLines;
    /**
     * Boxed and null until setIsMeasureYesNo is called; drawGraph reads it unboxed whenever there
     * are y labels, so it must be set before such a draw.
     */
    private Boolean isMeasureYesNo;

    // GRAPH METRICS
    private float barWidth;
    /**
     * Computed by calculateBarDimensions from graphWidth and the number of data points, then read
     * by plotBars and by each bar's shape when it draws.
     */
    private float barSpacing;

    // GRAPH ANIMATION
    private Animation barAnimation;


    // PARENT VIEW
    private RelativeLayout graphPlotView;

    // GRAPH LAYOUT HEIGHT
    private int graphHeight;

    // TOTAL GRAPH LAYOUT WIDTH
    private int graphWidth;

    // REDRAW GRAPH ON NEXT DRAW
    private boolean needsRedraw;

    // FOOTER BAR VIEW
    private View footerAxisView;

    // BAR VIEWS
    private ArrayList<View> barViews;

    // X AXIS Label VIEWS
    private ArrayList<TextView> xLabelViews;

    /*** Y AXIS Label VIEWS*/
    private ArrayList<TextView> yLabelViews;

    // X AXIS GRID LINES
    private ArrayList<View> gridLinesVertical;

    // Y AXIS GRID LINES
    private ArrayList<View> gridLinesHorizontal;

    // ANDROID INSTANCE CONTEXT
    private Context context;

    // CIRCULAR LOADER INDICATOR SHOWN WHILE THERE ARE NO DATA POINTS
    private ProgressBar loadingIndicator;

    // VIEW HEIGHT CONSTANTS
    private static final int GRAPH_FOOTER_HEIGHT = 2;
    /**
     * These sizes and margins go straight into layout params as pixel values, with no density
     * scaling.
     */
    private static final int GRAPH_AXIS_MARKER_LABEL_HEIGHT = 50;
    private static final int GRAPH_AXIS_X_MARKER_LABEL_WIDTH = 150;
    private static final int GRAPH_AXIS_Y_MARKER_LABEL_WIDTH = 120;
    private static final int GRAPH_AXIS_MARKER_LABEL_MARGIN = 0;
    private static final int GRAPH_GRID_LINE_WIDTH = 1;
    private static final int GRAPH_TOP_MARGIN = 30;
    private static final int GRAPH_LEFT_MARGIN = 100;
    private static final int GRAPH_RIGHT_MARGIN = 50;
    private static final int GRAPH_BOTTOM_MARGIN = 50;

    // DEFAULT COLOR CONSTANTS
    private static final int GRAPH_BAR_DEFAULT_COLOR_START = R.color.stats_graph_pain_bar_dark;
    private static final int GRAPH_BAR_DEFAULT_COLOR_END = R.color.stats_graph_pain_bar_light;
    private static final int GRAPH_MEDIAN_DEFAULT_COLOR = R.color.stats_default_median_color;
    private static final int GRAPH_LABEL_DEFAULT_COLOR = R.color.text_dark_color;
    private static final int GRAPH_FOOTER_COLOR = R.color.stats_graph_footer_bg_color;

    // DEFAULT VALUE CONSTANTS
    private static final int GRAPH_BAR_DEFAULT_MAX = 10;

    //PUBLIC INITIALIZERS

    public BarGraphView(Context context) {
        super(context);
        // Stored before initBarGraph runs, because that method creates child views and reads
        // resources through this field.
        this.context = context;
        initBarGraph();
    }

    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBarGraph();
    }

    public BarGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBarGraph();
    }

    // REMOVE ALL CHILD VIEWS
    private void resetBarGraph() {
        this.removeAllViews();
    }

    // INITIALIZE THE BAR GRAPH VIEWS
    private void initBarGraph() {
        Log.d(DEBUG_TAG, "Graph initializing with Width:" + getMeasuredWidth() + ", Height:" + getMeasuredHeight());
        // INITIALIZE VIEWS
        footerAxisView = new View(context);
        graphPlotView = new RelativeLayout(context);

        // LAYOUT PLOTTING
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The plot is inset left and right, and its bottom margin of 50 equals the x label height.
        // Y labels sit in the left inset and x labels sit in the bottom strip, since both are
        // added to the outer layout.
        layoutParams.leftMargin = GRAPH_LEFT_MARGIN;
        layoutParams.rightMargin = GRAPH_RIGHT_MARGIN;
        layoutParams.bottomMargin = GRAPH_BOTTOM_MARGIN;
        graphPlotView.setLayoutParams(layoutParams);
        graphPlotView.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));

        // LAYOUT FOOTER
        RelativeLayout.LayoutParams bottomLineLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                GRAPH_FOOTER_HEIGHT);
        // A 2px line pinned to the bottom of the plot area that serves as the x axis; plotBars
        // later brings it in front of the bars.
        bottomLineLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 1);
        footerAxisView.setLayoutParams(bottomLineLayoutParams);
        footerAxisView.setBackgroundColor(context.getResources().getColor(GRAPH_FOOTER_COLOR));
        graphPlotView.addView(footerAxisView);
        addView(graphPlotView);

        // INITIALIZE ANIMATION
        barAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_stats_bars);

        // INITIALIZE DEFAULTS
        setDefaults();

    }

    // MEASURE ROUTINE
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        graphWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Plot width excludes the plot view's left and right margins; for example, a 1080px wide
        // spec gives 930.
        graphWidth = graphWidth - GRAPH_LEFT_MARGIN - GRAPH_RIGHT_MARGIN;
        graphHeight = MeasureSpec.getSize(heightMeasureSpec);
        // GRAPH_TOP_MARGIN is subtracted only here and not from the plot view's layout, so a bar
        // at dataPointMax stops 30px below the top of the plot. For example, a height of 600 gives
        // 520.
        graphHeight = graphHeight - GRAPH_BOTTOM_MARGIN - GRAPH_TOP_MARGIN;
        Log.d(DEBUG_TAG, "Graph measured with Width:" + graphWidth + ", Height:" + graphHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // DRAW ROUTINE
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(DEBUG_TAG, "onDraw with Width:" + graphWidth + ", Height:" + graphHeight);
        // drawGraph clears the flag when it finishes, so later draws don't rebuild the child views
        // again.
        if (needsRedraw) {
            drawGraph();
        }

    }

    /**
     * DEFAULT SETTINGS FOR BAR GRAPH
     */
    private void setDefaults() {
        // Starts true so that the first onDraw builds the graph.
        this.needsRedraw = true;

        this.dataPointMax = GRAPH_BAR_DEFAULT_MAX;
        this.barColorStart = context.getResources().getColor(GRAPH_BAR_DEFAULT_COLOR_START);
        this.barColorEnd = context.getResources().getColor(GRAPH_BAR_DEFAULT_COLOR_END);
        this.xLabelColor = context.getResources().getColor(R.color.text_white_color);
        this.xLabelFont = 3;
        this.yLabelColor = context.getResources().getColor(R.color.text_dark_color);
        this.medianColor = context.getResources().getColor(GRAPH_MEDIAN_DEFAULT_COLOR);
        this.horizontalLines = true;

        // These lists must exist before drawGraph loops over them to remove old views.
        this.dataPoints = new ArrayList();
        this.barViews = new ArrayList();
        this.xLabelViews = new ArrayList();
        this.yLabelViews = new ArrayList();
        this.gridLinesVertical = new ArrayList();
        this.gridLinesHorizontal = new ArrayList();
        // With empty arrays, the grid line and label loops run zero times.
        this.xLabels = new String[0];
        this.yLabels = new String[0];
    }

    /**
     * DRAW GRAPH ROUTINE
     */
    private void drawGraph() {

        // GRID FINE HORIZONTAL LINES

        for (int i = 0; i < gridLinesHorizontal.size(); i++) {
            // Removes the previous lines before adding new ones; the list is then cleared.
            graphPlotView.removeView(gridLinesHorizontal.get(i));
        }
        // After clearing, the list holds only lines that are attached to the plot.
        gridLinesHorizontal.clear();
        if (horizontalLines) {
            int domainLength = graphHeight;
            int lineCount = yLabels.length;
            // Integer spacing between label rows; for example, 520 with 5 labels gives 130. Line i
            // sits at i times this spacing above the plot bottom.
            int yMarkerSpacing = domainLength / (lineCount - 1);
            int offset = 0;
            RelativeLayout.LayoutParams horizontalLayoutParams;
            for (int i = 0; i < yLabels.length; i++) {
                Log.d(DEBUG_TAG, "grid line at :" + i + " at offset:" + offset);
                // Index 0 gets no line because the footer already marks the baseline; the offset
                // still advances, so the first line sits one spacing up.
                if (i != 0) {
                    View horizontalLine = new View(context);
                    horizontalLayoutParams = new RelativeLayout.LayoutParams(
                            graphWidth,
                            GRAPH_GRID_LINE_WIDTH);

                    // ADD HORIZONTAL GRID LINE AT Y AXIS SPACING FOR EACH LABEL

                    horizontalLayoutParams.bottomMargin = offset;
                    horizontalLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 1);
                    horizontalLine.setLayoutParams(horizontalLayoutParams);
                    if (i == 1) {
                        if (isMeasureYesNo) {
                            horizontalLine.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                        } else {
                            horizontalLine.setBackgroundColor(medianColor);
                        }

                    } else if (i == 2) {
                        horizontalLine.setBackgroundColor(barColorEnd);
                    }
                    graphPlotView.addView(horizontalLine);
                    gridLinesHorizontal.add(horizontalLine);
                    Log.d(DEBUG_TAG, "horizontal grid line added at offset:" + offset);

                }
                offset = offset + yMarkerSpacing;
            }
        }


        // REMOVE PREVIOUS X LABELS
        for (int i = 0; i < xLabelViews.size(); i++) {
            // X labels were added to this outer layout, not the plot, so they are removed from
            // here.
            removeView(xLabelViews.get(i));
            Log.d(DEBUG_TAG, "xLabel removed");
        }
        if (xLabels != null && xLabels.length > 0) {
            int plotWidth = graphWidth;
            // A single label gets no spacing. Example: a width of 930
            // with 4 labels gives a spacing of 310.
            int xMarkerSpacing = xLabels.length > 1 ? plotWidth / (xLabels.length - 1) : 0;
            Log.d(DEBUG_TAG, "xLabel spacing" + xMarkerSpacing);
            // CENTRE OFFSET OF THE FIRST LABEL
            int xMarkerOffset = 135;
            xLabelViews = new ArrayList();
            for (int i = 0; i < xLabels.length; i++) {
                // The last label moves left by half its width. With width 930 and 4 labels
                // (spacing 310), the centres are 135, 445, 755 and then 1065 - 75 = 990. That
                // gives left margins of 60, 370, 680 and 915, so the last 150px label ends at
                // 1065, within a 1080px view.
                if (i == (xLabels.length - 1)) {
                    xMarkerOffset = xMarkerOffset - (GRAPH_AXIS_X_MARKER_LABEL_WIDTH / 2);
                }
                String label = xLabels[i];
                TextView xLabelText = new TextView(context);
                xLabelText.setText(label);
                xLabelText.setTextColor(xLabelColor);
                RelativeLayout.LayoutParams xLabelLayout = new RelativeLayout.LayoutParams(GRAPH_AXIS_X_MARKER_LABEL_WIDTH, GRAPH_AXIS_MARKER_LABEL_HEIGHT);
                // Turns the centre offset into a left edge by taking off half the label width.
                xLabelLayout.leftMargin = (int) (xMarkerOffset - (GRAPH_AXIS_X_MARKER_LABEL_WIDTH / 2.0));
                xLabelLayout.bottomMargin = (GRAPH_AXIS_MARKER_LABEL_MARGIN);
                xLabelLayout.addRule(ALIGN_PARENT_BOTTOM, 1);
                xLabelText.setLayoutParams(xLabelLayout);
                xLabelText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                xLabelText.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                xLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                Fonts.setFont(context, xLabelText, xLabelFont);
                addView(xLabelText);
                xLabelViews.add(xLabelText);

                Log.d(DEBUG_TAG, "xLabel:" + label + " added at offset:" + (xMarkerOffset - (GRAPH_AXIS_X_MARKER_LABEL_WIDTH / 2.0)) + " width:" + xLabelText.getMeasuredWidth() + " height:" + xLabelText.getMeasuredHeight());
                xMarkerOffset = xMarkerOffset + xMarkerSpacing;
            }

        }

        // REMOVE PREVIOUS Y LABELS
        for (int i = 0; i < yLabelViews.size(); i++) {
            removeView(yLabelViews.get(i));
            Log.d(DEBUG_TAG, "yLabel removed");
        }
        if (yLabels != null && yLabels.length > 0) {
            int domainLength = graphHeight;
            int lineCount = yLabels.length;
            // Uses the same spacing as the horizontal grid lines, so each label lines up with its
            // line.
            int yMarkerSpacing = domainLength / (lineCount - 1);

            yLabelViews = new ArrayList();
            RelativeLayout.LayoutParams yLabelLayout;
            // Starts at 50 because the outer layout's bottom sits 50px below the plot bottom. Each
            // label is centred by subtracting half its 50px height, so a spacing of 130 gives
            // bottom margins of 25, 155 and 285.
            int offset = GRAPH_BOTTOM_MARGIN;
            for (int i = 0; i < yLabels.length; i++) {
                String label = yLabels[i];
                TextView yLabelText = new TextView(context);
                yLabelText.setText(label);
                // Label colours follow the grid lines: label 1 uses the median colour and label 2
                // uses barColorEnd. Label 0 takes xLabelColor only for yes/no measures; any other
                // label keeps the TextView's default text colour.
                if (i == 0) {
                    if (isMeasureYesNo) {
                        yLabelText.setTextColor(xLabelColor);
                    }
                } else if (i == 1) {
                    yLabelText.setTextColor(medianColor);
                } else if (i == 2) {
                    yLabelText.setTextColor(barColorEnd);
                }
                // The label is 120px wide from the left edge, so it overlaps the 100px plot inset
                // by 20. The 30px right padding with right gravity ends the text at 90, before the
                // plot starts.
                yLabelText.setPadding(0, 0, 30, 0);
                yLabelLayout = new RelativeLayout.LayoutParams(GRAPH_AXIS_Y_MARKER_LABEL_WIDTH, GRAPH_AXIS_MARKER_LABEL_HEIGHT);

                yLabelLayout.bottomMargin = offset - (GRAPH_AXIS_MARKER_LABEL_HEIGHT / 2);
                yLabelLayout.addRule(ALIGN_PARENT_BOTTOM, 1);
                yLabelText.setLayoutParams(yLabelLayout);
                yLabelText.setGravity(Gravity.RIGHT);
                yLabelText.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                yLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                Fonts.setFont(context, yLabelText, 0);
                addView(yLabelText);
                yLabelViews.add(yLabelText);
                Log.d(DEBUG_TAG, "yLabel:" + label + " added at offset:" + offset);
                offset = offset + yMarkerSpacing;

            }
        }
        // Add Bars
        if (dataPoints != null && dataPoints.size() > 0) {
            calculateBarDimensions();
            plotBars();
            // Showing replaces any earlier indicator, so hiding removes the only one shown.
            hideLoadingIndicator();
        } else {
            // Add Loading Indicator
            showLoadingIndicator();
        }

        // COMPLETE REDRAW;
        needsRedraw = false;
    }

    /**
     * DATA POINT SETTER
     */
    public void setDataPoints(ArrayList<Double> dataPoints) {
        // Like the other setters, this only stores the list; nothing changes on screen until
        // updateGraph or a pending redraw runs drawGraph.
        this.dataPoints = dataPoints;
    }

    /**
     * DATA POINT MAX SETTER
     */
    public void setDataPointMax(Integer dpm) {
        // Used as the divisor in every bar height, so values above it give bars taller than
        // graphHeight.
        this.dataPointMax = dpm;
    }

    /**
     * X AXIS LABEL SETTER
     */
    public void setxLabels(String[] labels) {
        // A null or empty array makes drawGraph skip the x labels.
        this.xLabels = labels;
    }

    /**
     * Y AXIS LABEL SETTER
     */
    public void setyLabels(String[] labels) {
        this.yLabels = labels;
    }

    /**
     * HORIZONTAL LINES DISPLAY FLAG SETTER
     */
    public void setHorizontalLines(boolean hl) {
        this.horizontalLines = hl;
    }

    /**
     * VERTICAL LINES DISPLAY FLAG SETTER
     */
    public void setVerticalLines(boolean vl) {
        this.verticalLines = vl;
    }

    /**
     * MEDIAN BAR COLOR SETTER
     */
    public void setMedianColor(int color) {
        // Colours the grid line and y label at index 1.
        this.medianColor = color;
    }

    /**
     * BAR START COLOR SETTER
     */
    public void setBarColorStart(int color) {
        this.barColorStart = color;
    }

    /**
     * BAR END COLOR SETTER
     */
    public void setBarColorEnd(int color) {
        // Used as the bar gradient's end colour and for the grid line and y label at index 2.
        this.barColorEnd = color;
    }

    /**
     * X AXIS LABEL COLOR SETTER
     */
    public void setxLabelColor(int color) {
        // Also colours the y label at index 0 when the measure is yes/no.
        this.xLabelColor = color;
    }

    /**
     * Y AXIS LABEL COLOR SETTER
     */
    public void setyLabelColor(int color) {
        this.yLabelColor = color;
    }

    // REFRESH GRAPH
    public void updateGraph() {
        Log.d(DEBUG_TAG, "Updating graph");
        needsRedraw = true;
        // The rebuild happens right away, and drawGraph clears needsRedraw again at its end.
        drawGraph();

        // Only the plot view animates, so the bars, grid lines and footer slide while the labels
        // in the outer layout stay still.
        graphPlotView.startAnimation(barAnimation);

    }

    /**
     * CALCULATE BAR DIMENSIONS
     */
    private void calculateBarDimensions() {
        // BARS TAKE 60% OF THE WIDTH, SPACING THE REMAINING 40%
        double plotWidth = (double) graphWidth * 60 / 100;
        double noBarWidth = (double) graphWidth * 40 / 100;
        if (dataPoints.size() > 0) {
            // For example, a width of 930 with 5 points gives 558 / 5 = 111.6px bars and 372 / 6 =
            // 62px gaps, counting a gap before the first bar and after the last.
            barWidth = (float) plotWidth / (float) (dataPoints.size());
            barSpacing = (float) noBarWidth / (float) (dataPoints.size() + 1);
        }
    }

    private void clipCircularTop(View v) {
        int radius = v.getWidth() / 2;
        Path clipPath = new Path();
        clipPath.moveTo(v.getHeight(), 0);
        clipPath.lineTo(radius, 0);
        clipPath.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 180, true);
        clipPath.lineTo(v.getWidth(), v.getHeight());
        clipPath.close();
    }

    public void setIsMeasureYesNo(Boolean isYesNo) {

        this.isMeasureYesNo = isYesNo;
    }

    /**
     * PLOT BAR GRAPHS ON CANVAS
     */
    private void plotBars() {

        for (View bv : barViews) {
            // Old bars are removed before new ones are created, so a rebuild doesn't stack bars.
            graphPlotView.removeView(bv);
        }
        float offset = 0;
        barViews = new ArrayList();
        for (Double v : dataPoints) {
            // Each bar is preceded by one gap; with 62px gaps and 111.6px bars, the left edges
            // fall at 62, 235.6, 409.2 and so on.
            offset = offset + barSpacing;
            // For example, a value of 7 with a max of 10 and a height of 520 gives a 364px bar.
            double barHeight = v / dataPointMax.intValue() * graphHeight;

            RounderBarView barView = new RounderBarView(context);
            // The bar is added before its params are read: addView supplies RelativeLayout params
            // when a view has none, and the cast below relies on that.
            graphPlotView.addView(barView);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, 1);
            layoutParams.leftMargin = (int) (offset);
            layoutParams.width = (int) (barWidth);
            layoutParams.height = (int) barHeight;
            barView.setLayoutParams(layoutParams);

            // The anonymous shape's draw reads the height through this final copy.
            final double barHeightFinal = barHeight;
            Shape circularRect = new Shape() {

                @Override
                public void draw(Canvas canvas, Paint paint) {
                    // A half circle with diameter barWidth forms the rounded top, and a rectangle
                    // runs from the circle's middle down to the bar height.
                    canvas.drawArc(new RectF(0, 0, barWidth, barWidth), -180, 180, false, paint);
                    canvas.drawRect(new RectF(0, barWidth / 2, barWidth, (float) barHeightFinal), paint);
                }
            };
            ShapeDrawable roundedDrawable = new ShapeDrawable(circularRect);
            float colorSlideLength = (int) barHeight;
            // The gradient goes from barColorStart at the bar bottom to barColorEnd a full
            // graphHeight above it. A bar at max shows the whole range, while a 364px bar in a
            // 520px plot shows only the lower 70%.
            float colorSlideEnd = (int) (barHeight - graphHeight);
            LinearGradient barShader = new LinearGradient(0, colorSlideLength, 0, colorSlideEnd, barColorStart, barColorEnd, Shader.TileMode.REPEAT);
            roundedDrawable.getPaint().setShader(barShader);
            barView.setBackground(roundedDrawable);
            barViews.add(barView);
            Log.d(DEBUG_TAG, "bar added at offset:" + offset + " with width:" + barWidth + " with height:" + barHeight + " with bar height:" + barView.getMeasuredHeight());
            offset = offset + barWidth;
        }

        // This keeps the axis line drawn over the bottom edges of the bars.
        footerAxisView.bringToFront();
    }

    private void showLoadingIndicator() {
        hideLoadingIndicator();
        // The spinner goes into the outer layout, centred over the whole view.
        loadingIndicator = new ProgressBar(context);
        loadingIndicator.setIndeterminate(true);
        LayoutParams loadingIndicatorLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingIndicatorLayoutParams.addRule(CENTER_IN_PARENT);
        loadingIndicator.setLayoutParams(loadingIndicatorLayoutParams);

        addView(loadingIndicator);
    }

    private void hideLoadingIndicator() {
        if (loadingIndicator != null) {
            // The field keeps the last spinner after removal, and removing a view that is no
            // longer a child does nothing, so repeated hides have no effect.
            removeView(loadingIndicator);
        }
    }

}
