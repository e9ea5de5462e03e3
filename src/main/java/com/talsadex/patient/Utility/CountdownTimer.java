package com.talsadex.patient.Utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Date;

public class CountdownTimer
{

    private static final String DEBUG_TAG = "CountdownTimer";

    private Handler   countDownHandler;
    private Runnable  countDownTick   ;

    public interface CountDownTimerValue
    {
        void countdownTimerUpdated( long seconds );
        void countdownTimerCompleted();
    }

    //input parameter
    private long startValue ;
    private long resetValue ;

    //State Values
    private long startTime    ;
    private long currentValue ;

    //state
    private boolean running;

    //secondsValue
    private long secondsValue = 0;

    //CountDownTimer delegate
    private CountDownTimerValue countDownTimerValue  ;


    public CountdownTimer(Context ctx)
    {
        init();
    }


    private void init()
    {
        countDownHandler = new Handler( Looper.getMainLooper() );


        countDownTick = new Runnable() {
            @Override
            public void run() {
                countDownTicked();
            }
        };
    }

    /**
     * Sets the startValue  from where the timer should start ticking downards
     * @param startValue the value from where the timer should start ticking
     */
    public void setStartValue( long startValue ) {

        this.startValue = startValue;
        this.currentValue = startValue;
        this.resetValue = startValue;
    }

    /**
     * Starts the Countdown Timer
     */
    public void start()
    {
        if (running == true)
        {
            return;
        }

        //Record the time the countdown starts from
        startTime = new Date().getTime();
        running = true;

        // Ticks run every 100 ms on the main thread, so the listener callbacks run on the UI
        // thread.
        countDownHandler.postDelayed( countDownTick, 100 );
    }

    /**
     * Pauses the Countdown Timer
     */
    public void stop()
    {
        Log.d(DEBUG_TAG, "pause " + String.valueOf( currentValue ));


        //Get the Current Value as the value to restart the timer from
        this.startValue = currentValue;
        this.running = false;

        Log.d(DEBUG_TAG, "pause end " + String.valueOf(currentValue));
    }

    private void countDownTicked()
    {
        if( running == false )
            return;

        //Calculate the difference between current Time and Start Time
        long currentTime = new Date().getTime();
        long difference  = (currentTime - startTime);

        //Calculate the actual remaining time
        currentValue = startValue - difference;

        Log.d(DEBUG_TAG, String.valueOf(currentValue) + " " + String.valueOf(startValue) + " " + String.valueOf(difference) );

        //Time is up
        if( currentValue <= 0 )
        {
            // stop() clears running, so the delegate may still get one final seconds update below,
            // but no further tick is posted.
            this.stop();
            if( this.countDownTimerValue != null )
            {
                this.countDownTimerValue.countdownTimerCompleted();
            }
        }

        //Inform the delegate whenever the whole seconds value changes
        if( secondsValue != (currentValue / 1000)  )
        {
            this.secondsValue = currentValue / 1000;
            if( this.countDownTimerValue != null )
            {
                // One is added so the display rounds up. For example, 3800 ms gives 3, shown as 4.
                this.countDownTimerValue.countdownTimerUpdated( secondsValue + 1 );
            }
        }

        //Queue up the next tick after 100 milliseconds
        if( running == true )
        {
            countDownHandler.postDelayed( countDownTick, 100 );
        }


    }

    /**
     * Stops and resets the counter to the value it started the countdown with
     */
    public void reset()
    {
        // This does not notify the delegate; a tick that is still queued exits because running is
        // false.
        this.running        = false;
        this.currentValue   = this.resetValue;
        this.startValue     = this.resetValue;
    }

    public void setCountdownTimerValueListener( CountDownTimerValue countDownTimerValue )
    {
        this.countDownTimerValue = countDownTimerValue;
    }

}
