/*
 * Hosts the video capture flow. onCreate builds a VideoFragment from the launching intent's extras
 * and places it in the fragment container. The fragments later end the activity through
 * returnVideoUri or returnPath, each of which hands a result Intent back to the caller. Back
 * presses and the volume and enter keys are forwarded to whichever fragment currently fills the
 * container.
 */
package com.talsadex.squarecamerarecorder

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.talsadex.squarecamerarecorder.listener.VideoProcessingListener

@Suppress("DEPRECATION")
class VideoActivity : AppCompatActivity() {
    private var videoFragment: VideoFragment? = null
    private var videoDirectory: String = ""

    companion object {
        val INTENT_EXTRA_VIDEO_TAG: String = "video_tag"

        val INTENT_EXTRA_DIRECTORY: String = "video_directory"

        val INTENT_EXTRA_ACTIVITY_NAME: String = "activity_name"

        val INTENT_EXTRA_ORTHODONTICS_CLINIC: String = "orthodontics_clinic"

        val INTENT_EXTRA_APPLY_CUSTOM_THEME: String = "apply_theme"

        fun setVideoProcessingListener(videoProcessingListener: VideoProcessingListener?) {
            VideoFragment.setVideoProcessingListener(videoProcessingListener!!)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        val extras = intent.extras

        // With no extras at all, onCreate returns after setting the layout, so no fragment is
        // added and videoDirectory stays empty.
        if (extras != null) {
            videoDirectory = extras.getString(INTENT_EXTRA_DIRECTORY, "")
        } else
            return

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so videoFragment stays null here.
        if (null == savedInstanceState) {

            videoFragment = VideoFragment.newInstance(
                extras.getString(INTENT_EXTRA_VIDEO_TAG, ""),
                extras.getString(INTENT_EXTRA_DIRECTORY, videoDirectory),
                extras.getString(INTENT_EXTRA_ACTIVITY_NAME, ""),
                extras.getBoolean(INTENT_EXTRA_ORTHODONTICS_CLINIC, false),
                extras.getBoolean(INTENT_EXTRA_APPLY_CUSTOM_THEME, false)
            ) as VideoFragment

            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, videoFragment!!, VideoFragment.TAG)
                    .commit()
        }
    }

    fun returnVideoUri(uri: Uri?, isCaptured: Boolean, isAspectFit: Boolean) {
        val intent = Intent()
        intent.data = uri
        intent.putExtra("isCaptured", isCaptured)
        intent.putExtra("isAspectFit", isAspectFit)
        // When this activity is embedded in a parent activity, the result is set on the parent
        // instead.
        if (this.parent == null) {
            setResult(RESULT_OK, intent)
        } else {
            this.parent.setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Unlike returnVideoUri, the result code comes from the caller; VideoFragment.myOnKeyDown
     * passes RESULT_CANCELED.
     */
    fun returnPath(videoPath: String, result: Int) {
        val data = Intent()
        data.putExtra("videoPath", videoPath)
        setResult(result, data)
        finish()
    }

    /**
     * The only transaction VideoFragment adds to the back stack is the one opening the review
     * screen, so popping it returns to capture.
     */
    fun onCancel(view: View?) {
        supportFragmentManager.popBackStack()
    }

    /**
     * super is not called, so back never pops the stack or finishes by itself. The visible
     * fragment decides, and any other fragment type makes back do nothing.
     */
    public override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is VideoReviewFragment) {
            val videoReviewFragment = fragment as VideoReviewFragment?
            videoReviewFragment!!.myOnKeyDown()
        } else if (fragment is VideoFragment) {
            val videoFragment = fragment as VideoFragment
            videoFragment.myOnKeyDown()
        }
    }

    // Volume and enter keys are consumed; on key down they end the capture screen
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val action = event.action
        // ACTION_UP of these keys also returns true without any action, so neither half of the
        // press reaches super and the system volume stays unchanged.
        return when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (fragment is VideoFragment) {
                        val videoFragment = fragment
                        videoFragment.myOnKeyDown()
                    }
                }
                true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (fragment is VideoFragment) {
                        val videoFragment = fragment
                        videoFragment.myOnKeyDown()
                    }
                }
                true
            }
            KeyEvent.KEYCODE_ENTER -> {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (fragment is VideoFragment) {
                        val videoFragment = fragment
                        videoFragment.myOnKeyDown()
                    }
                }
                true
            }
            else -> super.dispatchKeyEvent(event)
        }
    }
}
