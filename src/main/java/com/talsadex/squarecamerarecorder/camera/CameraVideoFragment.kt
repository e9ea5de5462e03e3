/*
 * Drives the camera2 API through a fixed life cycle: onResume starts a background handler thread
 * and opens the chosen camera once the texture view's surface exists, and the device callback then
 * builds a preview-only capture session. Recording replaces that session with one feeding both the
 * preview surface and MediaRecorder; stopping resets the recorder and rebuilds the preview
 * session. onPause ends any recording, closes session, device and recorder, and stops the thread.
 * A one-permit semaphore keeps opening and closing the device from overlapping: openCamera takes
 * it and the device callbacks give it back.
 */
package com.talsadex.squarecamerarecorder.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Base fragment that previews the camera in an AutoFitTextureView and records video with
 * MediaRecorder into VIDEO_DIRECTORY_NAME under the app's files directory. The video is recorded
 * at 3:2 (720x1080 upright) and cropped to a square afterwards.
 */
@Suppress("DEPRECATION")
abstract class CameraVideoFragment : Fragment() {

    /** Id of the AutoFitTextureView in the subclass's layout. */
    abstract val textureResource: Int

    /** Called once the view exists and the texture view has been found. */
    abstract fun setUp(view: View)

    /** False when the camera cannot be switched: fewer than two cameras, or none can be used. */
    abstract fun checkForCameraAvailability(result: Boolean)

    /** True when the current camera has no flash. */
    abstract fun disableFlash(result: Boolean)

    /** Directory, relative to the files directory, that recordings go to. */
    protected var VIDEO_DIRECTORY_NAME: String = ""

    /**
     * Null until onViewCreated finds it; every use returns early while it is missing.
     */
    private var textureView: AutoFitTextureView? = null
    /**
     * Set only by onOpened and cleared on close, disconnect and error; preview and recording do
     * nothing while it is null.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    /**
     * The request for the current session; updatePreview adds control and effect settings to it
     * and repeats it, so it must belong to captureSession.
     */
    private var requestBuilder: CaptureRequest.Builder? = null
    /**
     * Created lazily by setUpMediaRecorder, reset after each recording and released only in
     * closeCamera, so one instance serves several recordings while the camera stays open.
     */
    private var mediaRecorder: MediaRecorder? = null
    private var backgroundThread: HandlerThread? = null
    /**
     * Camera callbacks and sessions run on this handler; it is null between onPause and onResume.
     */
    private var backgroundHandler: Handler? = null
    /**
     * One permit: taken in openCamera before the open request and in closeCamera, and released by
     * whichever device callback fires, so closeCamera waits for a pending open to finish.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * Chosen in openCamera for the current camera; it sets the texture buffer size.
     */
    private var previewSize: Size? = null
    /**
     * The encoder's frame size, chosen in openCamera before the preview size because the preview
     * must match its ratio.
     */
    private var videoSize: Size? = null
    /**
     * Rotation of the sensor image in degrees, combined with the display rotation into the
     * recorder's orientation hint.
     */
    private var sensorOrientation = 0
    /**
     * Chooses the lens for the next openCamera; when that lens is missing, the first listed camera
     * is used.
     */
    private var useFrontCamera = false
    /**
     * Set true only on the UI thread after the recorder starts; recordingPaused means something
     * only while this is true.
     */
    private var isRecordingVideo = false
    private var recordingPaused = false
    private var flashOn = false
    private var grayScaleOn = false
    /**
     * The file of the latest recording, kept after stop so callers can read it through
     * getCurrentFile.
     */
    private var currentFile: File? = null

    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            // The size the texture reports first is the one the preview size is fitted to.
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

        // Returning true lets the texture view release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // The permit taken in openCamera is returned on each outcome of the open, so
            // closeCamera can proceed.
            cameraOpenCloseLock.release()
            cameraDevice = camera
            startPreview()
        }

        override fun onDisconnected(camera: CameraDevice) {
            cameraOpenCloseLock.release()
            // The device is closed here and cleared, so later preview and recording calls skip
            // camera work.
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            camera.close()
            cameraDevice = null
            Log.e(TAG, "Camera error $error")
            // The callback runs on the camera thread, so the report moves to the UI thread and is
            // dropped when the fragment's view is already gone.
            activity?.runOnUiThread { if (view != null) checkForCameraAvailability(false) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textureView = view.findViewById(textureResource)
        setUp(view)
        val manager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val backId = findCameraId(manager, CameraCharacteristics.LENS_FACING_BACK)
            val frontId = findCameraId(manager, CameraCharacteristics.LENS_FACING_FRONT)
            // Switching needs both a back and a front lens, so either one missing reports false.
            checkForCameraAvailability(backId != null && frontId != null)
            // An empty camera list means no flash; otherwise flash is reported per camera in
            // openCamera.
            if (manager.cameraIdList.isEmpty()) disableFlash(true)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot list cameras", e)
            checkForCameraAvailability(false)
            disableFlash(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The thread must run before openCamera, since the camera callbacks are posted to its
        // handler.
        startBackgroundThread()
        val texture = textureView ?: return
        // After a pause the texture may already be available, and then onSurfaceTextureAvailable
        // does not fire again, so the camera is opened directly.
        if (texture.isAvailable) openCamera(texture.width, texture.height)
        else texture.surfaceTextureListener = surfaceTextureListener
    }

    override fun onPause() {
        // A recording still running is finished so that its file stays playable.
        stopRecordingVideo()
        // The camera is closed while the background thread still runs, since its callbacks are
        // delivered on that thread's handler.
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    fun getCurrentFile(): File? = currentFile

    fun isFlashEnabled(): Boolean = flashOn

    /** Takes effect from the next recording, which runs with the torch on. */
    fun setFlashEnabled(enabled: Boolean) {
        flashOn = enabled
    }

    fun isGrayScaleEnabled(): Boolean = grayScaleOn

    /** Call updateFilterPreview afterwards to apply it to the running preview. */
    fun setGrayScaleEnabled(enabled: Boolean) {
        grayScaleOn = enabled
    }

    fun updateFilterPreview() {
        updatePreview()
    }

    fun toggleCamera() {
        // The flag flips before closing, so the reopen picks the other lens; if the texture is not
        // ready, the listener opens it later.
        useFrontCamera = !useFrontCamera
        closeCamera()
        val texture = textureView ?: return
        if (texture.isAvailable) openCamera(texture.width, texture.height)
        else texture.surfaceTextureListener = surfaceTextureListener
    }

    /**
     * Picks the next output file, then records into it once the camera session is configured.
     * Without an open camera only the file is picked.
     */
    fun startRecordingVideo() {
        currentFile = getOutputMediaFile()
        val device = cameraDevice ?: return
        val texture = textureView?.surfaceTexture ?: return
        val size = previewSize ?: return
        try {
            // The preview session is closed first, because the new session with the recorder
            // surface replaces it.
            closeCaptureSession()
            setUpMediaRecorder()
            texture.setDefaultBufferSize(size.width, size.height)
            val previewSurface = Surface(texture)
            // The recorder's surface exists only after prepare, which setUpMediaRecorder has just
            // called.
            val recorderSurface = mediaRecorder!!.surface
            // TEMPLATE_RECORD with both targets sends each frame to the screen and the encoder.
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
                set(CaptureRequest.FLASH_MODE,
                    if (flashOn) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
            }
            device.createCaptureSession(listOf(previewSurface, recorderSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        // updatePreview also sets auto mode and the grayscale effect on this
                        // record request, so the filter is recorded into the file.
                        updatePreview()
                        // The flags change and the recorder starts on the UI thread, after the
                        // session already repeats its request.
                        activity?.runOnUiThread {
                            isRecordingVideo = true
                            recordingPaused = false
                            mediaRecorder?.start()
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        // The recorder then stays prepared but unstarted and isRecordingVideo
                        // stays false, so stopRecordingVideo does nothing for this attempt.
                        Log.e(TAG, "Recording session could not be configured")
                    }
                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot start recording", e)
        } catch (e: IOException) {
            Log.e(TAG, "Cannot prepare the recorder", e)
        }
    }

    /** Before API 24 MediaRecorder cannot pause, so pausing ends the recording. */
    fun pauseRecording() {
        // When nothing is recording or it is already paused, the call changes nothing.
        if (!isRecordingVideo || recordingPaused) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder?.pause()
            recordingPaused = true
        } else {
            stopRecordingVideo()
        }
    }

    /** Continues a paused recording, or starts a new one when none is paused. */
    fun resumeRecording() {
        // Only a paused recording on API 24 or later can continue; on older versions pausing has
        // ended the file, so a new recording starts in a new file.
        if (isRecordingVideo && recordingPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaRecorder?.resume()
            recordingPaused = false
        } else {
            startRecordingVideo()
        }
    }

    /** Finishes the file being recorded and goes back to the plain preview. */
    fun stopRecordingVideo() {
        // Returns at once when nothing records, so onPause can call this every time.
        if (!isRecordingVideo) return
        isRecordingVideo = false
        recordingPaused = false
        try {
            // The repeating request is halted first, so no frame reaches the recorder's surface
            // after it stops.
            captureSession?.stopRepeating()
            captureSession?.abortCaptures()
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot stop the capture", e)
        }
        try {
            mediaRecorder?.stop()
        } catch (e: RuntimeException) {
            // MediaRecorder throws when it received no data, as when stopped right after start.
            Log.e(TAG, "Recording stopped without data", e)
        }
        // reset returns the recorder to idle, so setUpMediaRecorder can configure it again for the
        // next file.
        mediaRecorder?.reset()
        // A new preview-only session replaces the recording one.
        startPreview()
    }

    private fun getOutputMediaFile(): File {
        // The name is appended as text, so it must begin with a separator, e.g. "/videos" gives
        // filesDir/videos.
        val directory = File(requireContext().filesDir.toString() + VIDEO_DIRECTORY_NAME)
        directory.mkdirs()
        // Names have one-second resolution: two recordings begun in the same second share one file
        // name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File(directory, "VID_$timeStamp.mp4")
    }

    private fun hasPermissionsGranted(): Boolean = VIDEO_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    private fun findCameraId(manager: CameraManager, facing: Int): String? =
        manager.cameraIdList.firstOrNull {
            // The first id whose lens faces the requested way, or null when none does.
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing
        }

    /**
     * The caller asked for camera and microphone permission before opening this screen, so a
     * missing permission is reported like a missing camera.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(width: Int, height: Int) {
        val activity = activity ?: return
        if (activity.isFinishing) return
        // Camera and microphone are both checked, since setUpMediaRecorder records audio.
        if (!hasPermissionsGranted()) {
            checkForCameraAvailability(false)
            return
        }
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val facing = if (useFrontCamera) CameraCharacteristics.LENS_FACING_FRONT
            else CameraCharacteristics.LENS_FACING_BACK
            // When the wanted lens is missing, any camera is used, e.g. a device with only a front
            // camera opens that one even when back is asked for.
            val cameraId = findCameraId(manager, facing) ?: manager.cameraIdList.firstOrNull()
            if (cameraId == null) {
                checkForCameraAvailability(false)
                disableFlash(true)
                return
            }
            val characteristics = manager.getCameraCharacteristics(cameraId)
            // Without a stream configuration map no size can be chosen, so the camera stays closed
            // and nothing is reported.
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            // Sizes are tested for 3:2 by cross-multiplying, e.g. 1080x720 passes because 1080*2 =
            // 720*3.
            val chosenVideoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
            val chosenPreviewSize = chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java), width, height, chosenVideoSize)
            videoSize = chosenVideoSize
            previewSize = chosenPreviewSize
            // Portrait only: the sensor's landscape size is shown upright.
            textureView?.setAspectRatio(chosenPreviewSize.height, chosenPreviewSize.width)
            // Only an explicit true counts as having a flash; a missing entry disables it.
            disableFlash(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) != true)
            // Waits up to 2.5 s for a close or an earlier open to finish; the permit is then held
            // until stateCallback releases it.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            try {
                manager.openCamera(cameraId, stateCallback, backgroundHandler)
            } catch (e: CameraAccessException) {
                // No callback will follow a thrown openCamera, so the permit is given back here
                // before rethrowing.
                cameraOpenCloseLock.release()
                throw e
            }
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot open the camera", e)
            checkForCameraAvailability(false)
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.", e)
        }
    }

    private fun closeCamera() {
        try {
            // Blocks until any open in progress has reported back, so the device is not closed
            // while it is still opening.
            cameraOpenCloseLock.acquire()
            closeCaptureSession()
            cameraDevice?.close()
            cameraDevice = null
            // The recorder is released only here; after closeCamera, setUpMediaRecorder creates a
            // fresh one.
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun startPreview() {
        val device = cameraDevice ?: return
        val texture = textureView?.surfaceTexture ?: return
        val size = previewSize ?: return
        try {
            // Any recording or earlier preview session is closed first, since a device feeds one
            // session at a time.
            closeCaptureSession()
            // The buffer size is set before the Surface is made, so the camera outputs frames at
            // previewSize.
            texture.setDefaultBufferSize(size.width, size.height)
            val previewSurface = Surface(texture)
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                addTarget(previewSurface)
            }
            device.createCaptureSession(listOf(previewSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        updatePreview()
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Log.e(TAG, "Preview session could not be configured")
                    }
                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot start the preview", e)
        }
    }

    /** Repeats the current request with auto control and the chosen colour effect. */
    private fun updatePreview() {
        // Nothing happens until a session is configured, so calling updateFilterPreview earlier
        // has no effect.
        val builder = requestBuilder ?: return
        val session = captureSession ?: return
        try {
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            builder.set(CaptureRequest.CONTROL_EFFECT_MODE,
                if (grayScaleOn) CaptureRequest.CONTROL_EFFECT_MODE_MONO
                else CaptureRequest.CONTROL_EFFECT_MODE_OFF)
            // The request keeps repeating until stopRepeating is called or the session closes.
            session.setRepeatingRequest(builder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Cannot update the preview", e)
        }
    }

    private fun closeCaptureSession() {
        captureSession?.close()
        captureSession = null
    }

    @Throws(IOException::class)
    private fun setUpMediaRecorder() {
        // The recorder kept after reset is reused; otherwise a new one is created and stored.
        val recorder = mediaRecorder ?: MediaRecorder().also { mediaRecorder = it }
        // Both videoSize and currentFile are set before this runs, by openCamera and
        // startRecordingVideo.
        val size = videoSize!!
        val rotation = when (requireActivity().windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // The setters follow the order MediaRecorder requires: sources, then output format, then
        // file, encoding settings and encoders, with prepare last.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setOutputFile(currentFile!!.absolutePath)
        // 10 Mbit/s at 30 frames per second.
        recorder.setVideoEncodingBitRate(10000000)
        recorder.setVideoFrameRate(30)
        recorder.setVideoSize(size.width, size.height)
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // E.g. a sensor at 90 degrees with the display at rotation 0 gives 90; at rotation 270,
        // (90 - 270 + 360) % 360 = 180.
        recorder.setOrientationHint((sensorOrientation - rotation + 360) % 360)
        recorder.prepare()
    }

    private fun startBackgroundThread() {
        // A new thread starts on each resume, and stopBackgroundThread ends it on pause.
        val thread = HandlerThread("CameraBackground")
        thread.start()
        backgroundThread = thread
        backgroundHandler = Handler(thread.looper)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets messages already due run first, then join waits for the thread to end.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
        } catch (e: InterruptedException) {
            Log.e(TAG, "Interrupted while stopping the camera thread", e)
        }
        backgroundThread = null
        backgroundHandler = null
    }

    companion object {
        private const val TAG = "CameraVideoFragment"

        private val VIDEO_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        /** The largest 3:2 size up to 1080 wide, else the largest size up to 1080 wide. */
        private fun chooseVideoSize(choices: Array<Size>): Size =
            choices.filter { it.width * 2 == it.height * 3 && it.width <= 1080 }.maxByOrNull { it.width }
                ?: choices.filter { it.width <= 1080 }.maxByOrNull { it.width * it.height }
                ?: choices[0]

        /**
         * The smallest size of the video's aspect ratio that covers the view, else the largest of
         * that ratio, else the first size offered.
         */
        private fun chooseOptimalSize(choices: Array<Size>, width: Int, height: Int, aspectRatio: Size): Size {
            // Camera sizes are landscape, so the view's long side is compared with widths, e.g. a
            // 1080x1920 view gives longSide 1920 and shortSide 1080.
            val longSide = Math.max(width, height)
            val shortSide = Math.min(width, height)
            // Exact ratio test, e.g. 1440x960 matches a 1620x1080 video because 1440*1080 =
            // 960*1620.
            val matching = choices.filter { it.width * aspectRatio.height == it.height * aspectRatio.width }
            // Covering means both sides reach the view's, e.g. 1920x1280 covers a 1920x1080 need
            // but 1620x1080 does not.
            return matching.filter { it.width >= longSide && it.height >= shortSide }
                .minByOrNull { it.width * it.height }
                ?: matching.maxByOrNull { it.width * it.height }
                ?: choices[0]
        }
    }
}
