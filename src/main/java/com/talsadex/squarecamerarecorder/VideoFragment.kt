/*
 * Runs the capture screen on top of CameraVideoFragment. It inflates a view binding, wires the
 * flip, record, close, flash and filter controls, and drives a RecordTimer whose ticks are posted
 * through a main-looper Handler into the timer label. The record button cycles through start,
 * pause and resume by combining isRecording and recordingPaused, and it stores the output file
 * path once recording starts. Close stops recording and replaces this fragment with a
 * VideoReviewFragment on the back stack, handing it that path, the arguments and the statically
 * held processing listener.
 */
package com.talsadex.squarecamerarecorder

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.talsadex.squarecamerarecorder.camera.CameraVideoFragment
import com.talsadex.squarecamerarecorder.databinding.FragmentVideoBinding
import com.talsadex.squarecamerarecorder.listener.VideoProcessingListener
import com.talsadex.squarecamerarecorder.utility.RecordTimer

@Suppress("DEPRECATION")
class VideoFragment : CameraVideoFragment(), RecordTimer.TickListener {

    /**
     * Supplies the base class with the id of the texture view in this fragment's layout.
     */
    override val textureResource: Int
        get() = R.id.mTextureView

    private var _binding: FragmentVideoBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private var handler: Handler? = null
    private var isRecording: Boolean = false
    private var recordTimer: RecordTimer? = null
    private var recordingPaused: Boolean = false
    private val SELECT_VIDEO_ACTIVITY_REQUEST_CODE = 203
    private var mOutputFilePath: String = ""

    companion object {
        private const val TARGET_DIRECTORY_KEY = "targetDirectory"

        val TAG: String = VideoFragment::class.java.simpleName

        /**
         * Kept in the companion, so one listener is shared by every instance and outlives fragment
         * recreation; showVideoReviewFragment passes it on.
         */
        private var videoProcessingListener: VideoProcessingListener? = null

        /**
         * Packs the launch values into the arguments Bundle under the companion keys, so they come
         * back with the fragment after recreation.
         */
        fun newInstance(
            videoTag: String?,
            targetDirectory: String?,
            activityName: String?,
            isOrthodonticsClinic: Boolean?,
            isCustomThemeApplied: Boolean?,
        ): Fragment? {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putString(VIDEO_KEY, videoTag)
            bundle.putString(TARGET_DIRECTORY_KEY, targetDirectory)
            bundle.putString(ACTIVITY_NAME_KEY, activityName)
            bundle.putBoolean(ORTHODONTICS_CLINIC, isOrthodonticsClinic!!)
            bundle.putBoolean(APPLY_THEME, isCustomThemeApplied!!)
            fragment.arguments = bundle
            return fragment
        }

        fun setVideoProcessingListener(videoProcessingListener: VideoProcessingListener) {
            this.videoProcessingListener = videoProcessingListener
        }

        val VIDEO_KEY = "video"
        val ACTIVITY_NAME_KEY = "activity_name"
        private const val ORTHODONTICS_CLINIC = "orthodontics_clinic"
        val CAMERA_ID_KEY = "camera_id"
        private const val APPLY_THEME = "apply_theme"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVideoBinding.inflate(inflater, container, false)
        val mView = binding.root
        setUpViews()

        return mView
    }

    /**
     * Base-class hook: the flip button is enabled only when result is true.
     */
    override fun checkForCameraAvailability(result: Boolean) {
        binding.videoCaptureFlip.isEnabled = result
    }

    override fun disableFlash(result: Boolean) {
        if (result) binding.flash.visibility = View.GONE else binding.flash.visibility = View.VISIBLE
    }

    private fun setUpViews() {
        // The target directory comes from the arguments, or is an empty string when absent.
        VIDEO_DIRECTORY_NAME = requireArguments().getString(TARGET_DIRECTORY_KEY)?:""
        isRecording = false
        recordingPaused = false
        setGrayScaleEnabled(false)
        binding.textActivityName.text = arguments?.getString(ACTIVITY_NAME_KEY)
        binding.videoCaptureFlip.setOnClickListener { toggleCamera() }
        // Trace: the first press starts recording (isRecording true), the second pauses
        // (isRecording false, recordingPaused true), and the third resumes because recordingPaused
        // is still set. Every press hides the flash control and disables flip, filter and recent.
        binding.videoCaptureRecord.setOnClickListener {
            hideFlashButton()
            enableButtons(false)
            if (isRecording) {
                isRecording = false
                recordingPaused = true
                recordTimer!!.stopTimer()
                pauseRecording()
                binding.videoCaptureRecord.setBackgroundResource(R.drawable.exercise_btn_recording_resume)
            } else {
                isRecording = true
                binding.videoTextClickToStart.visibility = View.INVISIBLE
                binding.videoCaptureRecord.setBackgroundResource(R.drawable.exercise_btn_recording_pause)
                recordTimer!!.startTimer(1000)
                if (recordingPaused) {
                    resumeRecording()
                } else
                    startRecordingVideo()
                // Read after start or resume so the path names the file being written. If close is
                // pressed before any recording, the review screen receives an empty path.
                mOutputFilePath = getCurrentFile()!!.absolutePath
            }

        }
        binding.videoCaptureClose.setOnClickListener {
            stopRecordingVideo()
            if (isRecording)
                // Stopped only while recording, since pausing already stopped the timer.
                recordTimer!!.stopTimer()
            showVideoReviewFragment()
        }
        // The label shows the flash state at view creation; the flash button then toggles the
        // state and the label together.
        if (isFlashEnabled()) {
            binding.autoFlashIcon.text = "On"
        } else
            binding.autoFlashIcon.text = "Off"

        binding.flash.setOnClickListener {
            if (isFlashEnabled()) {
                setFlashEnabled(false)
                binding.autoFlashIcon.text = "Off"
            } else {
                setFlashEnabled(true)
                binding.autoFlashIcon.text = "On"
            }
        }
        binding.videoCaptureFilter.setOnClickListener {
            if (isGrayScaleEnabled()) {
                setGrayScaleEnabled(false)
                binding.videoCaptureFilter.setImageResource(R.drawable.camera_filter_color)
                // The preview is refreshed so the filter change shows at once.
                updateFilterPreview()
            } else {
                setGrayScaleEnabled(true)
                binding.videoCaptureFilter.setImageResource(R.drawable.camera_filter_grayscale)
                updateFilterPreview()
            }
        }
    }

    private fun showVideoReviewFragment() {
        // addToBackStack lets VideoActivity.onCancel pop back to this capture screen.
        requireActivity().supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            VideoReviewFragment.newInstance(
                mOutputFilePath,
                requireArguments().getString(VIDEO_KEY),
                videoProcessingListener!!,
                requireArguments().getString(TARGET_DIRECTORY_KEY),
                requireArguments().getBoolean(APPLY_THEME, false)
            )!!,
            VideoReviewFragment.TAG).addToBackStack(null).commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created after setUpViews has installed the click listeners that use it; those listeners
        // only run once the view is shown.
        recordTimer = RecordTimer(this)
        // Handling on the main looper makes the label update run on the UI thread, whatever thread
        // onTick is called from.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                binding.videoCaptureTimer.text = msg.obj as String
            }
        }

    }

    override fun onTick(time: String?) {
        val msg = handler!!.obtainMessage()
        msg.obj = time
        handler!!.sendMessage(msg)
    }
    override fun setUp(view: View) {}

    override fun onResume() {
        super.onResume()
        binding.videoCaptureTimer.text = "00:00:00"
    }

    /**
     * Leaving the screen resets the timer and label, restores the flash control and shows the
     * inactive record button.
     */
    override fun onPause() {
        super.onPause()
        showFlashButton()
        recordTimer!!.resetTimer()
        binding.videoCaptureTimer.text = "00:00:00"
        isRecording = false
        binding.videoCaptureRecord.setBackgroundResource(R.drawable.exercise_btn_recording_inactive)
    }

    private fun enableButtons(isEnabled: Boolean) {
        binding.videoCaptureFlip.isEnabled = isEnabled
        binding.videoCaptureFilter.isEnabled = isEnabled
        binding.videoCaptureRecent.isEnabled = isEnabled
    }

    private fun hideFlashButton() {
        binding.flash.visibility = View.GONE
    }

    private fun showFlashButton() {
        binding.flash.visibility = View.VISIBLE
    }

    /**
     * Ends the host with RESULT_CANCELED and the current file path, or an empty string when there
     * is none. The host must be a VideoActivity.
     */
    fun myOnKeyDown() {
        val videoActivity = activity as VideoActivity?

        videoActivity!!.returnPath(getCurrentFile()?.absolutePath ?: "", Activity.RESULT_CANCELED)
    }
}
