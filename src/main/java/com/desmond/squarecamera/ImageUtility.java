package com.desmond.squarecamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File and dialog helpers for the square camera screens.
 */
public class ImageUtility {

    private static final String TAG = "ImageUtility";

    /**
     * Saves the bitmap as PNG to filesDir + targetDirectory + "/" + filename + ".png" (no target
     * directory saves to filesDir itself) and returns that file's URI. The URI is returned even if
     * saving failed, so callers check that the file exists.
     */
    public static String savePicture(Context context, Bitmap bitmap, String filename, String targetDirectory) {
        File directory = new File(context.getFilesDir().toString() + (targetDirectory == null ? "" : targetDirectory));
        File file = new File(directory, filename + ".png");
        directory.mkdirs();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            Log.e(TAG, "Could not save picture " + file, e);
            file.delete();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Uri.fromFile(file).toString();
    }

    public static boolean checkIfLocalFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Builds, but does not show, a dialog. A button is added only when its text is not null.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message,
                                                String positiveText, DialogInterface.OnClickListener positiveListener,
                                                String negativeText, DialogInterface.OnClickListener negativeListener,
                                                String neutralText, DialogInterface.OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        return builder.create();
    }
}
