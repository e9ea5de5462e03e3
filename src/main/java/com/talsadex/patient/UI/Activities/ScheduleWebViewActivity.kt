/*
 * Shows a web page in a WebView for the exercise set named by the "exercise_set_id" extra, and
 * records a finished workout for that set once the user confirms. onCreate looks up the set
 * through TherapyManager and clears WebStorage. loadWebView then sets up the view, shows the
 * loading indicator and loads the page; the indicator stops when the page finishes or fails. The
 * Done item and back navigation each go through a confirmation dialog. Confirming Done runs
 * didScheduleAppointment, which submits the workout and reacts to the result after a 1.5-second
 * delay on the main-thread handler.
 */
package com.talsadex.patient.UI.Activities

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.talsadex.patient.Utility.AppError
import com.talsadex.patient.Manager.TherapyManager
import com.talsadex.patient.Manager.UserAppSettingsManager
import com.talsadex.patient.Model.IHHAPI_ExerciseSet
import com.talsadex.patient.Model.IHHAPI_Workout
import com.talsadex.patient.R
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog
import com.talsadex.patient.Utility.Common
import com.talsadex.patient.databinding.ActivityScheduleWebViewBinding

import java.util.Date

class ScheduleWebViewActivity : IHH_BaseActivity() {

    private lateinit var binding: ActivityScheduleWebViewBinding
    /**
     * Stays null when the intent has no extras; exerciseSet then stays null too, so no page loads
     * and confirming Done does nothing.
     */
    private var exerciseSetId: String? = null
    private var exerciseSet: IHHAPI_ExerciseSet? = null

    /**
     * Assigned in onCreate before any menu action can show it; shown during submission and
     * dismissed in the delayed callback.
     */
    private lateinit var finishProgressDialog: CustomProgressDialog
    /**
     * Bound to the main looper so the delayed result handling can touch dialogs and finish the
     * activity.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScheduleWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = getString(R.string.schedule_appointment_title)

        intent.extras?.let {
            exerciseSetId = it.getString("exercise_set_id")
            exerciseSet = TherapyManager.getSharedInstance().getExerciseSet(exerciseSetId)
        }

        finishProgressDialog = CustomProgressDialog.init(
            this,
            "Please wait..."
        )
        // Clears stored web data for all origins before the load, so the page never sees DOM
        // storage from earlier visits.
        WebStorage.getInstance().deleteAllData();
        loadWebView()
    }

    private fun loadWebView() {
        // This must run before any dismissProgressBar call because it initialises the lateinit
        // loadingAnimation. The client callbacks can only fire after the loadUrl below.
        showProgressBar()
        binding.cogsworthWebview.settings.javaScriptEnabled = true
        binding.cogsworthWebview.settings.builtInZoomControls = true
        binding.cogsworthWebview.settings.domStorageEnabled = true
        binding.cogsworthWebview.settings.setSupportZoom(true)
        binding.cogsworthWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                dismissProgressBar()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load every navigated link itself instead of
                // handing it to another app.
                return false
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                dismissProgressBar()
                // Replaces the error page with a blank one. That load fires onPageFinished, so
                // dismissProgressBar runs again, and its isRunning check makes the second call a
                // no-op stop.
                binding.cogsworthWebview.loadUrl("about:blank");
            }
        }

        exerciseSet?.let {
            // A page loads only when the first exercise is present and its feedbackData is null or
            // non-empty. An empty feedbackData string loads nothing.
            if (it.exercises[0] != null && (it.exercises[0].feedbackData == null || it.exercises[0].feedbackData.length > 0)) {
                binding.cogsworthWebview.loadUrl(Common.getCogsWorthURl(it.exercises[0].feedbackData))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_alerts, menu)
        // Reuses the alerts menu but shows only its Done item.
        menu?.findItem(R.id.menu_alerts_edit)?.isVisible = false
        menu?.findItem(R.id.menu_alerts_done)?.isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routes the Up button through the same confirmation dialog as the back button.
                onBackPressed()
            }
            R.id.menu_alerts_done -> {
                Common.customAlertDialog(
                    this@ScheduleWebViewActivity,
                    null,
                    getString(R.string.confirm_schedule_appointment_text),
                    "Yes",
                    { dialog, which ->
                        dialog.dismiss()
                        // The dialog is dismissed before submission, so the progress dialog is the
                        // only one on screen.
                        didScheduleAppointment()
                    },
                    "Cancel",
                    { dialog, which ->
                        dialog.cancel()
                    },
                    null,
                    null,
                    false
                ).show()
            }
        }
        // The super result is returned for every item, handled ones included.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Taken from the indicator's background in showProgressBar; the cast throws if that background
     * is not an AnimationDrawable.
     */
    private lateinit var loadingAnimation: AnimationDrawable

    private fun showProgressBar() {
        binding.cogsworthWebviewLoadingIndicator.visibility = View.VISIBLE
        loadingAnimation = (binding.cogsworthWebviewLoadingIndicator.background as AnimationDrawable)
        loadingAnimation.start()
    }

    private fun dismissProgressBar() {
        if (loadingAnimation.isRunning) {
            loadingAnimation.stop()
        }
        // INVISIBLE rather than GONE keeps the indicator's layout space.
        binding.cogsworthWebviewLoadingIndicator.visibility = View.INVISIBLE
    }

    /**
     * Replaces the default back behaviour: only "Yes" finishes the activity, and
     * super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        Common.customAlertDialog(
            this@ScheduleWebViewActivity,
            null,
            getString(R.string.cancel_schedule_appointment_text),
            "Yes",
            { _, _ ->
                finish()
            },
            "No",
            { dialog, _ ->
                dialog.cancel()
            }, null, null, false
        ).show()
    }

    private fun didScheduleAppointment() {
        exerciseSet?.let {
            // Uses the set's current workout, or a new empty one if there is none, and stamps its
            // finish time with the current moment.
            val workoutToComplete = it.currentWorkout ?: IHHAPI_Workout()
            workoutToComplete.finished = Date()
            finishProgressDialog.show()
            TherapyManager.getSharedInstance()
                .createWorkoutForExerciseSet(exerciseSet, workoutToComplete) { appError ->
                    Log.d("WorkoutActivity", "Workout created.")
                    // Each result waits 1500 ms before the progress dialog closes. Error code 0
                    // finishes the activity, 1118482 shows the failure toast, and any other code
                    // opens a generic error dialog that leaves the screen open.
                    handler.postDelayed(
                        {
                            finishProgressDialog.dismiss()
                            when (appError.errorCode) {
                                AppError.WEBSERVICE_ERROR_NETWORK -> {
                                    Toast.makeText(
                                        applicationContext,
                                        resources.getString(R.string.finish_workout_failure_msg),
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                                0 -> {
                                    // Records the set's objectId, which may be null, as completed
                                    // in the user settings.
                                    UserAppSettingsManager.getSharedInstance().addExerciseSetCompleted(exerciseSet?.objectId)
                                    finish()
                                }
                                else -> {
                                    Common.createAlertDialog(
                                        this@ScheduleWebViewActivity,
                                        "",
                                        getString(R.string.error_message),
                                        "Ok",
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                    ).show()
                                }
                            }
                        }, 1500
                    )
                }
            // This runs right after createWorkoutForExerciseSet returns, whatever error code later
            // reaches the callback.
            TherapyManager.getSharedInstance().expireTherapyData()
        }
    }
}
