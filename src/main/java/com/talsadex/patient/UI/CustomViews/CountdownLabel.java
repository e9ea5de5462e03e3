/*
 * Keeps a seconds counter that a main-thread Handler steps once per second, up or down, and
 * reports each new value to an optional listener. start posts the first tick, and each tick posts
 * the next one. The chain ends when counting down reaches zero or when stop sets the paused flag;
 * removeCallbacks also drops a tick that is already queued. isStarted and countDownPaused together
 * decide whether start may post again and whether a tick reschedules.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class CountdownLabel extends TextView {

    private static final String DEBUG_TAG = "CountdownLabel";

    // Different directions the countdown label can count in - up or down.
    public static final int COUNTDOWN_DIRECTION_UP = 1;
    public static final int COUNTDOWN_DIRECTION_DOWN = 2;

    private boolean isStarted;
    private long currentTimeInSeconds;
    private Handler countDownHandler;
    private Runnable countDownTick;
    private boolean countDownPaused;
    private int countDownDirection;
    private String countDownUnits;
    private CountDownLabelValue countDownLabelValue;

    public CountdownLabel(Context context) {
        super(context);
        init();
    }

    public CountdownLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        countDownDirection = COUNTDOWN_DIRECTION_UP;
        currentTimeInSeconds = 0;
        // Starts paused, so nothing reschedules until start is called.
        countDownPaused = true;
        countDownUnits = "";

        // Bound to the main looper, so ticks and listener calls run on the UI thread whichever
        // thread built the view.
        countDownHandler = new Handler(Looper.getMainLooper());
        countDownTick = new Runnable() {
            @Override
            public void run() {
                countDownTicked();
            }
        };

        Log.d(DEBUG_TAG, "Countdown Label initialised.");
    }

    /**
     * Tick happens once a second
     */
    private void countDownTicked() {
        Log.d(DEBUG_TAG, "tick:" + currentTimeInSeconds);

        // Step timer time either up or down.
        switch (countDownDirection) {
            case COUNTDOWN_DIRECTION_UP:
                currentTimeInSeconds++;
                updateLabel();
                break;
            case COUNTDOWN_DIRECTION_DOWN:
                currentTimeInSeconds--;
                // When counting down, reaching zero pauses the timer, so this tick is the last
                // one. Counting up has no limit.
                if (currentTimeInSeconds <= 0) {
                    countDownPaused = true;
                }
                updateLabel();
                break;
        }

        if (!countDownPaused) //order here matters, do not reschedule if paused.
        {
            countDownHandler.postDelayed(countDownTick, 1000); //lets do this again soon.
        }
        else
        {
            // Clearing isStarted lets start run again after the countdown ends or after stop.
            isStarted = false;
        }
    }

    /**
     * Minutes and seconds each get a leading zero below 10. For example, 125 seconds becomes
     * "02:05", while 6000 seconds becomes "100:00".
     */
    private void updateLabel() {

        // Clamp negative time to zero.
        if(currentTimeInSeconds < 0){
            currentTimeInSeconds = 0;
        }

        String timeString = "";

        // Calculate the minutes
        long minutes = currentTimeInSeconds / 60;
        timeString += !(minutes < 10) ? "" : "0";
        timeString += minutes;

        // Construct a string for the seconds component of the time string.
        String secondsString = "";
        long seconds = currentTimeInSeconds % 60;
        secondsString += !(seconds < 10) ? "" : "0";
        secondsString += seconds;
        timeString += ":" + secondsString;

        String unitString = countDownUnits;

        // The listener receives the value after clamping, so it never sees a negative number.
        if(countDownLabelValue != null) {
            countDownLabelValue.countdownLabelUpdated(currentTimeInSeconds);
        }


    }

    public void setValue(long seconds) {
        if(seconds < 0) seconds = 0;
        currentTimeInSeconds = seconds;
        updateLabel();
    }

    public void start() {

        if(isStarted) return;

        Log.d(DEBUG_TAG, "started");
        isStarted = true;
        countDownPaused = false;
        // Removing any queued tick first keeps at most one pending tick, so the counter advances
        // only once per second.
        countDownHandler.removeCallbacks(countDownTick);
        countDownHandler.postDelayed(countDownTick, 1000);
    }

    public void stop() {
        // Only the flags change here. A tick already posted still runs once, steps and reports the
        // value, and then ends the chain because it finds the flag set.
        countDownPaused = true;
        isStarted = false;

    }

    public void removeCallbacks()
    {
        stop();
        countDownHandler.removeCallbacks(countDownTick);
    }

    public void setCountDownDirection(int direction) {
        // Any other value is ignored and the current direction is kept.
        if (direction == COUNTDOWN_DIRECTION_UP || direction == COUNTDOWN_DIRECTION_DOWN) {
            countDownDirection = direction;
        }
    }

    public void setUnits(String units)
    {
        countDownUnits = units;
        updateLabel();
    }

    public void setCountdownLabelValueListener(CountDownLabelValue valueChange)
    {
       countDownLabelValue = valueChange;
    }

    public interface CountDownLabelValue
    {
        void countdownLabelUpdated(long newValue);
    }

}
