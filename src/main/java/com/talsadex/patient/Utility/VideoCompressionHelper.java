/*
 * Keeps a true/false flag in the private "Video_Compression" preferences. setBinaryLoadedStatus
 * sets the flag to true, and isBinaryLoaded reads it, returning false until it is set. The class
 * also declares success and failure status codes and an abstract callback class for compression
 * results.
 */
package com.talsadex.patient.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoCompressionHelper {


    public static final int VIDEO_COMPRESSION_SUCCESS = 0;
    public static final int VIDEO_COMPRESSION_FAILURE = 1;

    private static int status;

    public static void setBinaryLoadedStatus(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Video_Compression", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // commit writes the value at once, so an isBinaryLoaded call right after this returns
        // true. No method here ever sets the flag back to false.
        editor.putBoolean("ffmpeg_binary_loaded", true);
        editor.commit();
    }

    public static boolean isBinaryLoaded(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Video_Compression", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ffmpeg_binary_loaded", false);
    }

    public static void loadBinary(Context context) {
    }

    public static  void compressVideo(final Context context, String inputFileName, String outputDirPath, final VideoCompressedInteface callback){
    }

    public abstract static class VideoCompressedInteface{
        public abstract void videoCompressionDone(int status);
    }
}
