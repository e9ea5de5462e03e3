/*
 * Slides a bar from the container's left edge to its right edge and back, one sweep per interval,
 * fading it out toward the middle of the track. The animator is rebuilt in onLayout from measured
 * widths, so startAnimation does nothing before the first layout. setInterval changes the duration
 * of the current animator and of later rebuilds.
 */
package com.talsadex.patient.UI.CustomViews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talsadex.patient.R;

public class MetronomeSlidingBarView extends LinearLayout {
    
    private LinearLayout container;
    private View bar;
    private ObjectAnimator objectAnimator;
    /**
     * Sweep duration in milliseconds; 0 until setInterval is called.
     */
    private long interval;
    /**
     * Alpha falls from 1 at the start to 0 at the midpoint and back to 1 at the end, e.g. fraction
     * 0.25 or 0.75 gives 0.5; the formula is symmetric, so both sweep directions fade the same
     * way.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Fraction
            double fraction = animation.getAnimatedFraction();
            // Alpha
            if (fraction >= 0.5) {
                bar.setAlpha((float) ((fraction - 0.5) * 2));
            } else {
                bar.setAlpha((float) ((0.5 - fraction) * 2));
            }
        }
    };

    public MetronomeSlidingBarView(Context context) {
        super(context);
        inflateChildViews(context);
    }

    public MetronomeSlidingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateChildViews(context);
    }

    public MetronomeSlidingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        // Init layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.metronome_sliding_bar_view, this);
        // Init view
        container = view.findViewById(R.id.metronome_sliding_container);
        bar = view.findViewById(R.id.metronome_bar);
    }

    /**
     * Rebuilt on every layout because the travel distance depends on measured widths; a running
     * animator is replaced and restarted, otherwise a new animator is not started until
     * startAnimation is called.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Prop
        float endX = (float) container.getWidth() - bar.getWidth();
        boolean wasRunning = false;
        if (objectAnimator != null) {
            wasRunning = objectAnimator.isStarted();
            objectAnimator.cancel();
        }
        // Animator
        objectAnimator = ObjectAnimator.ofFloat(bar, "x", 0f, endX);
        objectAnimator.setDuration(interval);
        // Infinite repeats in REVERSE mode make alternate repeats run right to left, so each
        // interval covers one edge-to-edge sweep.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.addUpdateListener(animatorUpdateListener);
        if (wasRunning) {
            objectAnimator.start();
        }
    }

    public void startAnimation() {

        // Before the first layout the animator is null, so the call does nothing, and the animator
        // built later does not start until startAnimation is called again.
        if (objectAnimator != null) {
            objectAnimator.start();
        }
    }

    public void stopAnimation() {

        if (objectAnimator != null) {
            objectAnimator.end();
            objectAnimator.cancel();
        }
    }

    public void setInterval(long interval) {

        this.interval = interval;
        // Animator
        if (objectAnimator != null) {
            objectAnimator.setDuration(interval);
        }
    }

}
