package com.talsadex.patient.Utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

/**
 * Serves files of the app's files directory by name, for reading and writing. The camera app is
 * handed CONTENT_URI as its output, writes the photo to files/newImage.png, and the screens then
 * read that file.
 */
public class FileContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.talsadex.alignflow.patient.filecontentprovider";
    private static final String CAPTURED_IMAGE_FILE_NAME = "newImage.png";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CAPTURED_IMAGE_FILE_NAME);

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Opens files/<last path segment> in the requested mode ("r", "w", "rw", ...); write modes
     * create the file.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
