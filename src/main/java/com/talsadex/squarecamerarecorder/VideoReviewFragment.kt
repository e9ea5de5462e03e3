/*
 * Shows a recorded clip for review so it can be accepted or retaken. newInstance stores the clip
 * path, tag, target directory and theme flag as arguments, and every later step reads them back
 * from there. onResume loads the path into the VideoView and starts playback. The use button gives
 * VideoActivity a destination under the app's files directory and then crops the recording to it.
 * Crop progress goes to a listener held in the companion object, which every instance shares and
 * each newInstance call replaces.
 */
package com.talsadex.squarecamerarecorder

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView

import androidx.fragment.app.Fragment

import com.talsadex.squarecamerarecorder.databinding.FragmentVideoReviewBinding
import com.talsadex.squarecamerarecorder.listener.VideoProcessingListener
import com.talsadex.squarecamerarecorder.utility.VideoProcessingHelper

import java.io.File

class VideoReviewFragment : Fragment() {

    /**
     * Non-null only from onCreateView to onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentVideoReviewBinding? = null

    private val binding get() = _binding!!
    /**
     * Assigned in refreshVideoView, so the use button's crop source exists only after onResume has
     * run.
     */
    private var videoUri: Uri? = null
    private var mediaController: MediaController? = null
    /**
     * Captured from the VideoView's prepared callback; null before preparation and after
     * onDestroyView.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var volumeMute = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVideoReviewBinding.inflate(inflater, container, false)
        val root: View = binding.root
        initializeViews()
        return root
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initializeViews() {
        // A missing flag counts as false, which selects the green button.
        if (requireArguments().getBoolean(APPLY_THEME, false)) {
            binding.videoReviewUse.setBackgroundResource(R.drawable.video_pink_button_drawable)
        } else {
            binding.videoReviewUse.setBackgroundResource(R.drawable.video_green_button_drawable)
        }

        // Wraps the label text from the layout, so the underline spans whatever that text is.
        val retakeText = SpannableString(binding.videoReviewRetake.text)
        retakeText.setSpan(
            UnderlineSpan(),
            0,
            retakeText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.videoReviewRetake.text = retakeText
        // Zero gives the media controller no bottom margin.
        initializeVideoView(0)
        setDimension()
        binding.volumeButton.setImageResource(R.drawable.ic_volume_up_24)
        binding.volumeButton.setOnClickListener {
            if (!volumeMute) {
                binding.volumeButton.setImageResource(R.drawable.ic_volume_off_24)
                volumeMute = true
                mute()
            } else {
                binding.volumeButton.setImageResource(R.drawable.ic_volume_up_24)
                volumeMute = false
                unMute()
            }
        }
        // Each preparation replaces the stored player. Re-applying mute here covers a toggle made
        // before playback was ready.
        binding.videoView.setOnPreparedListener { mp ->
            mediaPlayer = mp
            if (volumeMute) mute()
        }
        // A touch toggles the volume button, and each show schedules a hide 3000 ms later.
        // Returning false passes the touch on to the VideoView itself.
        binding.videoView.setOnTouchListener { view, motionEvent ->
            if (binding.volumeButton.visibility == View.VISIBLE) {
                binding.volumeButton.visibility = View.GONE
            } else {
                binding.volumeButton.visibility = View.VISIBLE
                // Uses _binding rather than binding, so a hide that runs after the view is
                // destroyed does nothing instead of throwing.
                binding.volumeButton.postDelayed({ _binding?.volumeButton?.visibility = View.GONE }, 3000)
            }
            false
        }
        // Destination is filesDir + targetDirectory + "/" + tag + ".mp4". For example,
        // "/data/files" with "/clips" and "a1" gives "/data/files/clips/a1.mp4". The target
        // directory is joined without a separator, so it needs its own leading slash.
        binding.videoReviewUse.setOnClickListener {
            var videoActivity = (activity as VideoActivity?)!!
            // The activity receives the destination before the crop is started.
            videoActivity.returnVideoUri(
                Uri.parse(
                    requireActivity().filesDir.toString() + requireArguments().getString(
                        TARGET_DIRECTORY_KEY
                    ) + "/" + requireArguments().getString(VIDEO_KEY) + ".mp4"
                ), true, false
            )
            VideoProcessingHelper.cropVideo(
                videoUri!!.path!!,
                requireActivity().filesDir.toString() + requireArguments().getString(TARGET_DIRECTORY_KEY) + "/" + requireArguments().getString(
                    VIDEO_KEY
                ) + ".mp4",
                true,
                object : VideoProcessingListener {
                    // Both callbacks forward to the listener stored by the most recent newInstance
                    // call.
                    override fun onCompletion(success: Boolean) {
                        videoProcessingListener!!.onCompletion(success)
                    }

                    override fun onProgress(percentage: Double) {
                        videoProcessingListener!!.onProgress(percentage)
                    }
                })
        }
        binding.videoReviewRetake.setOnClickListener { view -> onRetakeClicked(view) }
    }

    /**
     * Notifies the activity first, then deletes the recording at VIDEO_PATH, which falls back to
     * an empty string when the argument is absent.
     */
    private fun onRetakeClicked(v : View){
        var preview = (activity as VideoActivity?)!!
        preview.onCancel(v)
        VideoProcessingHelper.deleteVideo(requireArguments().getString(VIDEO_PATH, ""))
    }

    /**
     * Sizes the view so it covers the screen in both directions, letting one side extend past it.
     * With a ratio of 1.5 on a 1080x2340 screen, 2340/1080 ≈ 2.17 exceeds 1.5, giving a 1560x2340
     * view. On a 1080x1440 screen (ratio 1.33), the view becomes 1080x1620.
     */
    private fun setDimension() {
        val videoProportion = getVideoProportion()
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val surfaceView: VideoView = binding.videoView
        val lp: ViewGroup.LayoutParams = surfaceView.layoutParams
        if (videoProportion < screenHeight.toFloat() / screenWidth.toFloat()) {
            lp.height = screenHeight
            lp.width = (screenHeight / videoProportion).toInt()
        } else {
            lp.width = screenWidth
            lp.height = (screenWidth * videoProportion).toInt()
        }
        surfaceView.layoutParams = lp
    }

    // Fixed height-to-width ratio of the recorded video
    private fun getVideoProportion(): Float {
        val videoWidth = 720
        val videoHeight = 1080
        return videoHeight.toFloat() / videoWidth.toFloat()
    }

    /**
     * paddingBottom becomes the bottom margin of the controller, which is anchored to the video
     * view.
     */
    private fun initializeVideoView(paddingBottom: Int) {
        mediaController = MediaController(activity)
        binding.videoView.setMediaController(mediaController)
        mediaController!!.setAnchorView(binding.videoView)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.setMargins(0, 0, 0, paddingBottom)
        mediaController!!.layoutParams = lp
    }

    private fun mute() {
        setVolume(0)
    }

    private fun unMute() {
        setVolume(100)
    }

    /**
     * Examples: 0 gives 1 - ln(100)/ln(100) = 0, silent; 100 skips the log and gives 1, full
     * volume; 50 gives 1 - ln(50)/ln(100) ≈ 0.15.
     */
    private fun setVolume(volume: Int) {
        // Maps 0..100 onto a logarithmic volume scale
        val logVolume = 1 - (if (100 - volume > 0) Math.log((100 - volume).toDouble()) else 0.0) / Math.log(
            100.0
        )
        // mediaPlayer is only set once the prepared listener fires, so until then this does
        // nothing and the prepared listener applies the mute state.
        mediaPlayer?.setVolume(logVolume.toFloat(), logVolume.toFloat())
    }

    /**
     * start is called before the video is prepared; the VideoView begins playing once preparation
     * completes.
     */
    private fun refreshVideoView() {
        videoUri = Uri.parse(requireArguments().getString(VIDEO_PATH, ""))
        binding.videoView.setVideoURI(videoUri)
        binding.videoView.requestFocus()
        binding.videoView.start()
    }

    /**
     * Looks up a MediaStore video row whose DATA equals the file's absolute path and returns its
     * content URI. When no row matches and the file exists, it inserts a row with that path and
     * returns the insert result; otherwise it returns null. The cursor is closed on both branches.
     */
    fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media._ID),
            MediaStore.Video.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.DATA, filePath)
                context.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
            } else {
                null
            }
        }
    }

    /**
     * Each resume reloads the clip from the arguments, so playback starts from the beginning.
     */
    override fun onResume() {
        super.onResume()
        refreshVideoView()
        // Playback restarts unmuted, so the volume button is reset to match
        binding.volumeButton.setImageResource(R.drawable.ic_volume_up_24)
        volumeMute = false
    }

    /**
     * Clearing both references stops later callbacks from reaching a destroyed view or a stale
     * player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer = null
        _binding = null
    }

    /**
     * Deletes the recording and then reports its path to the activity with 0, reading VIDEO_PATH
     * both times.
     */
    fun myOnKeyDown() {
        VideoProcessingHelper.deleteVideo(requireArguments().getString(VIDEO_PATH, ""))
        var videoActivity = (activity as VideoActivity?)!!
        videoActivity.returnPath(requireArguments().getString(VIDEO_PATH, ""), 0);

    }
    companion object {
        private const val APPLY_THEME = "apply_theme"
        const val VIDEO_PATH = "videoPath"
        const val VIDEO_KEY = "video"
        private const val TARGET_DIRECTORY_KEY = "targetDirectory"

        /**
         * Class simple name, kept for use as a tag.
         */
        val TAG = VideoReviewFragment::class.java.simpleName

        /**
         * The listener is stored statically rather than in the arguments, so it outlives this
         * instance and is overwritten by the next call. A null isCustomThemeApplied throws at the
         * !! assertion.
         */
        fun newInstance(
            videoPath: String,
            videoTag: String?,
            videoProcessingListener: VideoProcessingListener,
            targetDirectory: String?,
            isCustomThemeApplied: Boolean?
        ): Fragment {
            val videoReviewFragment = VideoReviewFragment()
            this.videoProcessingListener = videoProcessingListener
            val args = Bundle()
            args.putString(VIDEO_PATH, videoPath)
            args.putString(VIDEO_KEY, videoTag)
            args.putString(TARGET_DIRECTORY_KEY, targetDirectory)
            args.putBoolean(APPLY_THEME, isCustomThemeApplied!!)
            videoReviewFragment.arguments = args
            return videoReviewFragment
        }

        private var videoProcessingListener: VideoProcessingListener? = null
    }

}
