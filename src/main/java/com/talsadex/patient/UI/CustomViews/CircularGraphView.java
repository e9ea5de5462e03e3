/*
 * Draws a ring-shaped progress gauge: a full background circle in one colour, with a rounded,
 * gradient-coloured arc over it that grows clockwise from the top. onSizeChanged sets up the
 * geometry and paints, and onDraw reads the angles computed there. changePercentage starts a
 * worker thread that moves progress one degree at a time towards the target angle, asking for a
 * redraw from that thread at each step. The running flag, shared by the caller and the worker,
 * lets only one animation run at a time.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.talsadex.patient.R;

public class CircularGraphView extends View
{


    /**
     * Milliseconds the animation sleeps between one-degree steps. With the 352-degree span from
     * the example below, a full 0 to 100 sweep takes about 3.5 seconds at the default of 10.
     */
    public int duration = 10;
    /**
     * Stroke width in pixels for both arcs. It also sets the inset of circleBounds and the end
     * margin, and is only read in onSizeChanged, so a change takes effect on the next size change.
     */
    public int strokeWidth = 15;
    public int backgroundCircleColor = getResources().getColor(R.color.stats_circle_bg_color);


    private boolean running;
    private int percentage;


    private int maxAngle;
    private int minAngle;
    private int radius;

    private RectF circleBounds = new RectF();
    private Paint maskPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    /**
     * Current end angle of the coloured arc in degrees, measured clockwise from the top. The
     * animation thread writes it and onDraw reads it.
     */
    private int progress = 0;



    public CircularGraphView(Context context)
    {
        super(context);
    }

    public CircularGraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircularGraphView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Paints are configured here rather than in the constructors because the sweep gradient is
        // centred using the view's width and height, which are only known once the view has a
        // size.
        setUpPaints();
        // Insets the oval by half the stroke on each side, so that the stroke, which is centred on
        // the oval's edge, stays inside the view.
        circleBounds = new RectF(strokeWidth/2,strokeWidth/2,w-strokeWidth/2,h-strokeWidth/2);

        radius = (w-strokeWidth) / 2;


        // leave room for the rounded stroke caps at both ends of the arc
        minAngle = (int)(strokeWidth * 90.0f * 0.5 / radius + 3.0)/2;
        // Example: a width of 215 and a stroke of 15 give radius 100, minAngle (int)(6.75 + 3.0) /
        // 2 = 4 and maxAngle 356. The arc then spans at most 352 degrees and leaves an 8-degree
        // gap across the top between its ends.
        maxAngle = 360 - minAngle;
        // Sets progress straight to the target angle, so a view laid out after changePercentage
        // still shows the value. Before layout both angles are 0, so the worker found its target
        // equal to progress and exited at once.
        progress = angleForPercentage(percentage);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);

        canvas.save();
        // Both angles are shifted by -90 because canvas angle 0 points to three o'clock. The arc
        // starts minAngle degrees past twelve o'clock and sweeps progress - minAngle degrees
        // clockwise, which is a sweep of zero at 0 percent.
        canvas.drawArc(circleBounds, minAngle - 90,  progress - minAngle , false, maskPaint);
        canvas.restore();
    }

    private void setUpPaints()
    {



        backgroundPaint.setColor(backgroundCircleColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(strokeWidth);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);

        // colors is a field initialised during construction after super(), so it is filled by the
        // time the first size change calls this.
        SweepGradient sweepGradient = new SweepGradient(getWidth()/2.0f, getHeight()/2.0f,colors, null);
        Matrix gradientMatrix = new Matrix();
        // A SweepGradient begins its colours at three o'clock; rotating it 269 degrees about the
        // centre moves that start to just before twelve o'clock, where the arc begins.
        gradientMatrix.preRotate(269.0f, getWidth()/2.0f, getHeight()/2.0f);
        sweepGradient.setLocalMatrix(gradientMatrix);
        maskPaint.setShader(sweepGradient);

    }

    private int angleForPercentage(int percentage)
    {
        // Maps 0 to 100 linearly onto minAngle..maxAngle, truncating the fraction. For example, 50
        // percent with minAngle 4 and maxAngle 356 gives (int)(352 * 0.5) + 4 = 180.
        return (int)((maxAngle - minAngle ) * percentage * 0.01) + minAngle;
    }


    public void changePercentage(int percentage)
    {
        // A call made while an animation is running is ignored entirely, including its percentage.
        if(!running)
        {
            // Restarts from the empty position each time, so the arc grows from the top to the new
            // value instead of moving from the old one.
            progress = minAngle;
            if(percentage < 0)
            {
                this.percentage = 0;
            }
            else if(percentage > 100)
            {
                this.percentage = 100;
            }
            else
            {
                this.percentage = percentage;
            }
            invalidate();
            running = true;
            // The worker requests redraws through postInvalidate, because invalidate may only be
            // called on the UI thread.
            new Thread(runnable).start();
        }
    }



    final Runnable runnable = new Runnable()
    {


        public void run()
        {
            running = true;
            if(percentage >= 0)
            {
                int finalAngle = angleForPercentage(percentage);

                // Happens at 0 percent, or before the first layout while both angles are still 0.
                if(finalAngle == progress)
                {
                    running = false;
                    return;
                }

                // After changePercentage resets progress to minAngle, the upward loop is the one
                // that runs, with one redraw request and one sleep of duration ms per degree.
                while(progress < finalAngle)
                {
                    postInvalidate();
                    progress++;
                    try
                    {
                        Thread.sleep(duration);
                    } catch (InterruptedException e)
                    {

                        e.printStackTrace();
                    }
                }
                while(progress > finalAngle)
                {
                    postInvalidate();
                    progress--;
                    try
                    {
                        Thread.sleep(duration);
                    } catch (InterruptedException e)
                    {

                        e.printStackTrace();
                    }
                }
            }
            running = false;

        }
    };


    private     int[]  colors = {
            ContextCompat.getColor(getContext(), R.color.color1),
            ContextCompat.getColor(getContext(), R.color.color2),
            ContextCompat.getColor(getContext(), R.color.color3),
            ContextCompat.getColor(getContext(), R.color.color4),
            ContextCompat.getColor(getContext(), R.color.color5),
    };

}
