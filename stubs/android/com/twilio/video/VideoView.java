package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for Twilio Video's VideoView (com.twilio:video-android): a surface that shows no
 * frames; keeps whether it is mirrored.
 */
public class VideoView extends SurfaceView {

    private boolean mirror;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
