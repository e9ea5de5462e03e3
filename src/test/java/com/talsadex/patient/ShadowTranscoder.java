/*
 * Stands in for the library's transcode under Robolectric: it reads the first video source's path
 * and the data sink's muxer by reflection, then writes the whole source file into the muxer as one
 * AVC sample. The copy runs on the calling thread before transcode returns, so the returned future
 * is already done. The listener is told of success, or of the task's exception, only after a 1000
 * ms post on the listener's handler.
 */
package com.talsadex.patient;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.TranscoderOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Plays the device's video codecs, which Robolectric lacks: the clip goes to the sink's muxer as it was recorded. */
@Implements(Transcoder.class)
public class ShadowTranscoder {

    @Implementation
    protected Future<Void> transcode(TranscoderOptions options) {
        // Only the first video data source is read; any further sources are ignored.
        String source = ReflectionHelpers.getField(options.getVideoDataSources().get(0), "mPath");
        // The sink's muxer is driven to the end here, from addTrack through start, write, stop and
        // release, so the sink must not have started it already.
        MediaMuxer muxer = ReflectionHelpers.getField(options.getDataSink(), "mMuxer");
        TranscoderListener listener = options.getListener();
        Handler handler = options.getListenerHandler();
        FutureTask<Void> task = new FutureTask<>(() -> {
            byte[] clip = Files.readAllBytes(Paths.get(source));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The sample covers the whole file (offset 0, size clip.length) at presentation time 0
            // and is flagged as a key frame.
            info.set(0, clip.length, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            // The track format is fixed at 720x720 AVC; the clip's bytes are never parsed to learn
            // its real format.
            int track = muxer.addTrack(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 720));
            muxer.start();
            muxer.writeSampleData(track, ByteBuffer.wrap(clip), info);
            muxer.stop();
            muxer.release();
            return null;
        });
        // Running the task here captures any read or muxer exception inside the future instead of
        // throwing it from transcode.
        task.run();
        // transcoding takes the device a while: the listener hears of it after the screen that asked is back
        handler.postDelayed(() -> {
            try {
                // A failure inside the task comes back as an ExecutionException, which is passed
                // on to onTranscodeFailed.
                task.get();
                listener.onTranscodeCompleted(Transcoder.SUCCESS_TRANSCODED);
            } catch (Exception e) {
                listener.onTranscodeFailed(e);
            }
        }, 1000);
        return task;
    }
}
