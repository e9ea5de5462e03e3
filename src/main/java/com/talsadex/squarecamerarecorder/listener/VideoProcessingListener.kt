/*
 * Callback contract through which video transcoding reports its progress and then a single success
 * or failure result.
 */
package com.talsadex.squarecamerarecorder.listener

interface VideoProcessingListener {
    fun onProgress(progress: Double)

    fun onCompletion(success: Boolean)
}
