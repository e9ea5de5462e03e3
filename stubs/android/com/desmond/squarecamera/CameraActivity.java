package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

/**
 * Stand-in for SquareCamera's CameraActivity (com.desmond:squarecamera): no camera; it "takes" a
 * small solid picture at once, hands it to UseImageActivity through its static bitmap together
 * with the filename, directory and theme extras, and returns that screen's result to its caller.
 * The "orthodontics_clinic" extra has no use here.
 */
public class CameraActivity extends Activity {

    private static final int USE_IMAGE_REQUEST_CODE = 1;
    private static final int PICTURE_SIZE = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getStringExtra("activity_name") != null) {
            setTitle(intent.getStringExtra("activity_name"));
        }
        if (savedInstanceState == null) {
            takePicture(intent);
        }
    }

    private void takePicture(Intent intent) {
        Bitmap picture = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        UseImageActivity.bitmap = picture;

        Intent useImageIntent = new Intent(this, UseImageActivity.class);
        useImageIntent.putExtra(UseImageActivity.INTENT_EXTRA_FILENAME, intent.getStringExtra("filename"));
        useImageIntent.putExtra(UseImageActivity.INTENT_EXTRA_TARGET_DIRECTORY, intent.getStringExtra("directory"));
        useImageIntent.putExtra(UseImageActivity.INTENT_EXTRA_APPLY_THEME, intent.getBooleanExtra("apply_theme", false));
        startActivityForResult(useImageIntent, USE_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == USE_IMAGE_REQUEST_CODE) {
            // Retake and back give no result there; they close the camera too, as a cancel.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
