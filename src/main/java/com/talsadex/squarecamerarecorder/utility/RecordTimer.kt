/*
 * Counts recording time on a background java.util.Timer and passes each tick to an optional
 * listener as an HH:MM:SS string. startTimer schedules a fixed-rate task that adds the interval to
 * a shared elapsed total under the instance lock. stopTimer cancels and discards the timer, and
 * the next startTimer builds a new one. Elapsed time therefore carries over a stop unless
 * resetTimer zeroes it; below API 24, stopTimer zeroes it itself.
 */
package com.talsadex.squarecamerarecorder.utility

import android.os.Build
import java.util.Timer
import java.util.TimerTask

class RecordTimer(
    private val tickListener: TickListener?
) {

    private var timer: Timer? = Timer(TIMER_NAME)
    private val timeFormatter: TimeFormatter = TimeFormatter()
    private var elapsedTime: Long = 0
    private var timerCancelled = false

    fun startTimer(repeatInterval: Long) {
        if (timerCancelled) {
            timer = Timer(TIMER_NAME)
        }
        val owner = timer
        timer!!.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    val time = synchronized(this@RecordTimer) {
                        // A task belonging to a timer that has since been stopped or replaced
                        // skips its tick. This keeps a run already in progress from adding time
                        // after stopTimer.
                        if (timer !== owner) return
                        elapsedTime += repeatInterval
                        elapsedTime
                    }
                    // The listener runs on the timer thread and outside the lock, and it receives
                    // the total captured inside the lock.
                    if (tickListener != null) {
                        tickListener.onTick(timeFormatter.formatTime(time))
                    }
                }
            },
            repeatInterval,
            repeatInterval
        )
    }

    fun stopTimer() = synchronized(this) {
        if (Build.VERSION.SDK_INT < 24) {
            elapsedTime = 0
        }

        timerCancelled = true
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    fun resetTimer() {
        stopTimer()
        synchronized(this) { elapsedTime = 0 }
    }

    interface TickListener {
        fun onTick(time: String?)
    }

    private class TimeFormatter {
        private val builder = StringBuilder()

        fun formatTime(time: Long): String {
            builder.setLength(0)
            // For example, 3,725,000 ms gives 3725 s, 62 min and 1 h, which prints as 01:02:05.
            // Hours are not wrapped, so they can exceed two digits.
            val seconds = getSeconds(time)
            val minutes = getMinutes(seconds)
            val hours = getHours(minutes)
            builder.append(getFormattedHours(hours))
                .append(COLON)
                .append(getFormattedMinutes(minutes))
                .append(COLON)
                .append(getFormattedSeconds(seconds))
            return builder.toString()
        }

        private fun getSeconds(millis: Long) = millis / 1000
        private fun getMinutes(seconds: Long) = seconds / 60
        private fun getHours(minutes: Long) = minutes / 60
        private fun getFormattedSeconds(seconds: Long) = String.format("%02d", seconds % 60)
        private fun getFormattedMinutes(minutes: Long) = String.format("%02d", minutes % 60)
        private fun getFormattedHours(hours: Long) = String.format("%02d", hours)

        companion object {
            private const val COLON = ":"
        }
    }

    companion object {
        private const val TIMER_NAME = "audioTimer"
    }
}
