/*
 * Starts and cancels transcoding of a recorded video with the Transcoder library, and deletes
 * files from disk. cropVideo connects the library's callbacks to a VideoProcessingListener and can
 * force the video to a 1:1 aspect ratio. It stores the returned future in companion state shared
 * by every caller, and stopCropping cancels whichever transcode was started last.
 */
package com.talsadex.squarecamerarecorder.utility

import com.talsadex.squarecamerarecorder.listener.VideoProcessingListener
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.resize.AspectRatioResizer
import com.otaliastudios.transcoder.source.FilePathDataSource
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import java.io.File
import java.util.concurrent.Future

class VideoProcessingHelper {

    companion object {
        private var transcoderFuture: Future<Void>? = null

        fun deleteVideo(path: String) {
            // A delete is attempted only when the path exists, and the result of the delete is
            // ignored.
            if (checkIfLocalFile(path))
                File(path).delete()
        }

        private fun checkIfLocalFile(path: String): Boolean {
            return File(path).exists()
        }

        fun cropVideo(inputPath: String, outputPath: String, isVideoCropEnabled:Boolean, videoProcessingHelper: VideoProcessingListener) {

                // Reports not initialized while the wrapped source is still missing
                val inputPath = object : FilePathDataSource(inputPath) {
                    override fun isInitialized(): Boolean {
                        return if (source == null) false else super.isInitialized()
                    }
                }
                val transcoder = Transcoder.into(outputPath)
                    .addDataSource(inputPath)
                    .setListener(
                        object : TranscoderListener {
                            override fun onTranscodeProgress(progress: Double) {
                                videoProcessingHelper.onProgress(progress)
                            }

                            // A completion code of 0 maps to success. Any other code, as well as
                            // cancellation or failure, reaches the listener as
                            // onCompletion(false).
                            override fun onTranscodeCompleted(successCode: Int) {
                                if (successCode == 0) videoProcessingHelper.onCompletion(true)
                                else videoProcessingHelper.onCompletion(false)
                            }

                            override fun onTranscodeCanceled() {
                                videoProcessingHelper.onCompletion(false)
                            }

                            override fun onTranscodeFailed(exception: Throwable) {
                                videoProcessingHelper.onCompletion(false)
                            }
                        }
                    )

                // The resizer scales video frames to a 1:1 aspect ratio. When this flag is off,
                // the library's default video track handling applies.
                if(isVideoCropEnabled) {
                    transcoder.setVideoTrackStrategy(
                        DefaultVideoStrategy.Builder()
                            .addResizer(AspectRatioResizer(1F))
                            .build()
                    )
                }

                // This future replaces any earlier one, so stopCropping acts only on the most
                // recent cropVideo call.
                transcoderFuture = transcoder.transcode()

        }

        fun stopCropping(){
            // Cancels the transcode and allows its thread to be interrupted. Nothing happens if no
            // transcode has been started.
            transcoderFuture?.cancel(true)
        }
    }
}
