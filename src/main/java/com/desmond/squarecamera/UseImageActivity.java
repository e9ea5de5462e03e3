/*
 * Shows a captured image, lets the user accept or reject it, and on acceptance saves it and
 * returns its URI to the caller. The image comes from the static bitmap field, which onCreate
 * displays and onClick saves, so it must be assigned before this activity starts. The target
 * directory, file name and theme choice come from intent extras, read once in onCreate before
 * setupViews runs. Accepting finishes with RESULT_OK and the file URI only if the saved file
 * exists; otherwise an error dialog appears, and dismissing it finishes without setting a result.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.UUID;

public class UseImageActivity extends Activity
        implements View.OnClickListener {
    public static final String INTENT_EXTRA_TARGET_DIRECTORY = "targetDirectory";

    public static final String INTENT_EXTRA_FILENAME = "filename";

    public static final String INTENT_EXTRA_APPLY_THEME = "apply_theme";

    /**
     * Shared across instances and not cleared here; onCreate shows it and the accept click saves
     * it.
     */
    public static Bitmap bitmap;

    private String targetDirectory;

    private String filename;

    /**
     * Null when the extra is absent; setupViews treats null the same as false and picks the green
     * button.
     */
    private Boolean isCustomThemeApplied;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_image);

        // Each extra is read only when its key is present, so a missing key leaves its field null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(INTENT_EXTRA_TARGET_DIRECTORY)) {
                targetDirectory = getIntent().getStringExtra(INTENT_EXTRA_TARGET_DIRECTORY);
            }
            if (getIntent().getExtras().containsKey(INTENT_EXTRA_FILENAME)) {
                filename = getIntent().getStringExtra(INTENT_EXTRA_FILENAME);
            }
            if (getIntent().getExtras().containsKey(INTENT_EXTRA_APPLY_THEME)) {
                isCustomThemeApplied = getIntent().getBooleanExtra(INTENT_EXTRA_APPLY_THEME, false);
            }
        }
        // Must run after the extras are read, because the button background depends on
        // isCustomThemeApplied.
        setupViews();

        ((SquareImageView) findViewById(R.id.square_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((SquareImageView) findViewById(R.id.square_image)).setImageBitmap(bitmap);
    }

    private void setupViews() {
        Button button = (Button) findViewById(R.id.use_image_button);
        if (Boolean.TRUE.equals(isCustomThemeApplied)) {
            button.setBackgroundResource(R.drawable.squarecamera__pink_button_drawable);
        } else {
            button.setBackgroundResource(R.drawable.squarecamera__green_button_drawable);
        }
        button.setOnClickListener(this);
        TextView textButton = (TextView) findViewById(R.id.use_image_text_retake);
        textButton.setOnClickListener(this);
        SpannableString spannableString = new SpannableString(textButton.getText());
        // Underlines the whole retake label, from index 0 to its full length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textButton.setText(spannableString);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.use_image_button) {
            // The file name is chosen on each click: the filename extra if given, else a fresh
            // random UUID, so two accepts without that extra produce two separate files.
            String mImageUri = ImageUtility.savePicture(UseImageActivity.this, bitmap, generateFilename(), targetDirectory);
            Log.d("Image Uri", mImageUri);
            Uri uri = Uri.parse(mImageUri);
            // Success is judged by the saved file actually existing at the URI's path, not by
            // savePicture having returned.
            if(ImageUtility.checkIfLocalFileExist(uri.getPath())) {
                Intent returnIntent = new Intent();
                returnIntent.setData(uri);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }else {
                ImageUtility.createAlertDialog(this, "", getString(R.string.squarecamera__error_message_invalid_photo), "Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, null, null, null).show();
            }
        }
        // Retake just closes the activity without setting a result, so the caller receives the
        // default RESULT_CANCELED.
        if (viewId == R.id.use_image_text_retake) {
            finish();
        }
    }

    /**
     * Returns the caller-supplied filename when set; otherwise it returns a new UUID string on
     * every call.
     */
    private String generateFilename() {
        if (filename == null) {
            return generateUUID();
        } else {
            return filename;
        }
    }

    private String generateUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
