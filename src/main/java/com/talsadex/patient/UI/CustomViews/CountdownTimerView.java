/*
 * Shows a whole-second countdown in a TextView inflated from a layout, replaying a fade-and-scale
 * animation for each shown value. start posts a tick to a main-thread Handler once per second.
 * Each tick decrements the counter, updates the text while the count is above zero, reports to the
 * listener, and reschedules until the count reaches zero or stop runs.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class CountdownTimerView extends RelativeLayout {


    private boolean isStarted;
    private int currentTimeInSeconds;
    private Handler countDownHandler;
    private Runnable countDownTick;
    private boolean countDownPaused;
    private CountdownListener countdownListener;
    private LayoutInflater layoutInflater;
    private Animation fadeInAndScaleAnimation;



    private TextView timerTextview;
    public CountdownTimerView(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        init(context);
    }

    public CountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);

        init(context);
    }

    public CountdownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);

        init(context);
    }


    private void init(Context context) {

        countDownHandler = new Handler(Looper.getMainLooper());
        countDownTick = new Runnable() {
            @Override
            public void run() {
                countDownTicked();
            }
        };

        // Must come before findViewById, since timerTextview lives in the layout attached to this
        // view here.
        layoutInflater.inflate(R.layout.countdown_timer_view, this,true);

        timerTextview = findViewById(R.id.timerTextview);
        Fonts.setFont(context,timerTextview,4);

        fadeInAndScaleAnimation = AnimationUtils.loadAnimation(context,R.anim.countdown_fade_out);


    }


    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    private void countDownTicked() {


        currentTimeInSeconds--;

        // Example: after setValue(3) and start, the listener gets 3 at once, then 2, 1 and 0 a
        // second apart. The final 0 pauses the timer without updating the label, so the text still
        // shows 1.
        if (currentTimeInSeconds <= 0 ) {
            countDownPaused = true;
        }
        else
        {
            updateLabel();
        }

        if(countdownListener != null)
        {
            countdownListener.countdownTicked(currentTimeInSeconds);
        }

        if (!countDownPaused) //order here matters, do not reschedule if paused.
        {
            countDownHandler.postDelayed(countDownTick, 1000); //lets do this again soon.
        }
        else
        {
            isStarted = false;
        }
    }
    public void start() {
        if(isStarted) return;
        isStarted = true;
        countDownPaused = false;
        countDownHandler.postDelayed(countDownTick, 1000);
        // The listener hears the starting value immediately, a second before the first tick.
        if(countdownListener != null)
        {
            countdownListener.countdownTicked(currentTimeInSeconds);
        }

    }

    public void stop() {
        // The pending tick is only removed when the timer was started. Both flags are reset either
        // way, so start can post again.
        if(isStarted) {
            countDownHandler.removeCallbacks(countDownTick);
        }
        countDownPaused = true;
        isStarted = false;
    }

    /**
     * No range check: a value of 1 or less makes the first tick stop the timer.
     */
    public void setValue(int seconds) {
        currentTimeInSeconds = seconds;
        updateLabel();
    }

    private void updateLabel() {
        timerTextview.setText(String.valueOf(currentTimeInSeconds));
        timerTextview.startAnimation(fadeInAndScaleAnimation);
    }

    public interface CountdownListener
    {
        void countdownTicked(int seconds);
    }
}
