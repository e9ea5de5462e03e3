package com.twilio.video;

import android.content.Context;

/**
 * Stand-in for Twilio Video's CameraCapturer (com.twilio:video-android): opens no camera; keeps
 * the id of the camera it stands for.
 */
public class CameraCapturer implements VideoCapturer {

    private String cameraId;

    public CameraCapturer(Context context, String cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized String getCameraId() {
        return cameraId;
    }

    public synchronized void switchCamera(String cameraId) {
        this.cameraId = cameraId;
    }
}
