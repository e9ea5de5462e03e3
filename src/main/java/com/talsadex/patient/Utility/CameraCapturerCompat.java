/*
 * Finds the first front-facing and the first back-facing camera id once through the camera2
 * manager, then opens a Twilio capturer on the id for the starting side. switchCamera flips to the
 * other side, and cameraSource changes only when that side has an id, so it follows the id last
 * given to the capturer.
 */
package com.talsadex.patient.Utility;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

/**
 * Wraps Twilio's camera capturer so the video chat can choose and switch between the front and
 * back camera by Source instead of by camera id.
 */
public class CameraCapturerCompat {
    private static final String TAG = "CameraCapturerCompat";

    public enum Source {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private final CameraCapturer cameraCapturer;
    /**
     * Either id is null when the device has no camera facing that way.
     */
    private final String frontCameraId, backCameraId;
    private Source cameraSource;

    public CameraCapturerCompat(Context context, Source cameraSource) {
        frontCameraId = findCameraId(context, CameraCharacteristics.LENS_FACING_FRONT);
        backCameraId = findCameraId(context, CameraCharacteristics.LENS_FACING_BACK);
        this.cameraSource = cameraSource;
        // If the starting side has no camera, the id handed to the capturer here is null.
        cameraCapturer = new CameraCapturer(context, getCameraId(cameraSource));
    }

    public Source getCameraSource() {
        return cameraSource;
    }

    public VideoCapturer getVideoCapturer() {
        return cameraCapturer;
    }

    public void switchCamera() {
        Source newSource = cameraSource == Source.FRONT_CAMERA ? Source.BACK_CAMERA : Source.FRONT_CAMERA;
        String newCameraId = getCameraId(newSource);
        // On a device with a single camera, the current side and the capturer are both left
        // unchanged.
        if (newCameraId == null) {
            return;
        }
        cameraSource = newSource;
        cameraCapturer.switchCamera(newCameraId);
    }

    private String getCameraId(Source source) {
        return source == Source.FRONT_CAMERA ? frontCameraId : backCameraId;
    }

    /**
     * The first camera facing the given way, or null when the device has none.
     */
    private static String findCameraId(Context context, int lensFacing) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                // The null check must come before the comparison, because unboxing a null Integer
                // would throw.
                if (facing != null && facing == lensFacing) {
                    return cameraId;
                }
            }
        } catch (CameraAccessException e) {
            // The catch is outside the loop, so an access failure ends the whole search and the
            // method returns null, as if no such camera existed.
            Log.e(TAG, "Could not list cameras", e);
        }
        return null;
    }
}
