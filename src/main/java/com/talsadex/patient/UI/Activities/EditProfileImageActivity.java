/*
 * Lets the user place a chosen photo under a square crop frame, then returns the path of a 150x150
 * JPEG cut from it. onCreate wires the Cancel and Done buttons and decodes the source image from
 * the launching intent. It then waits for the first layout of the clipping FrameLayout to learn
 * its size and centre. Only then is the image scaled to fit that frame and shown in a
 * CustomImageView under a screen-wide square CropView. Done renders that view to a bitmap, cuts
 * the square around the frame centre, downscales it, writes it to the app's files directory and
 * returns the path as the activity result.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CropView;
import com.talsadex.patient.UI.CustomViews.CustomImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditProfileImageActivity extends AppCompatActivity {

    /**
     * Callers put a Bundle under IMAGE_BUNDLE_INTENT_KEY; inside it, the image Uri goes under
     * IMAGE_URI_INTENT_KEY. The saved file path comes back under CROPED_IMAGE_INTENT_KEY.
     */
    public static String IMAGE_URI_INTENT_KEY = "ImageUri";
    public static String IMAGE_BUNDLE_INTENT_KEY = "ImageBundle";
    public static String CROPED_IMAGE_INTENT_KEY = "CropedImage";
    /**
     * Stays null if decoding fails or the bundle holds no image; calculateAspectRatio then returns
     * early and no image view is ever added.
     */
    Bitmap originalPic;

    /**
     * Set only in the first onGlobalLayout callback, together with the frame size, and before
     * mCustomImageView is created.
     */
    Point centre;
    private FrameLayout imageClippingView;

    private CustomImageView mCustomImageView;
    private CropView cropView;

    int frameLayoutWidth;
    int frameLayoutHeight;

    int usableBitmapWidth;
    int usableBitmapHeight;

    private float aspectRatio;

    private Bitmap usableBitmap;
    /**
     * Side length in pixels of the square crop area, taken from the screen width so the square
     * spans the full display width.
     */
    private int cropRectangleSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_image);

        cropRectangleSize = getScreenWidth();

        this.imageClippingView = (FrameLayout) findViewById(R.id.activity_edit_pic_main_frameLayout_clip);

        LinearLayout cancelDoneButtonLayout = (LinearLayout) findViewById(R.id.activity_edit_profile_layout_buttons);

        Button cancelButton = cancelDoneButtonLayout.findViewById(R.id.activity_edit_profile_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button doneButton = cancelDoneButtonLayout.findViewById(R.id.activity_edit_profile_button_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mCustomImageView is only created after centre is set, so this check also
                // guarantees centre is non-null below; with no image, Done just closes without a
                // result.
                if (mCustomImageView == null) {
                    finish();
                    return;
                }

                Bitmap returnedBitmap;

                // Before API 26 the view is read through its drawing cache; from API 26 on, the
                // view is drawn into a new bitmap of its own size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    returnedBitmap = Bitmap.createBitmap(mCustomImageView.getWidth(), mCustomImageView.getHeight(), Bitmap.Config.ARGB_8888);
                    mCustomImageView.draw(new Canvas(returnedBitmap));
                } else {
                    mCustomImageView.buildDrawingCache();
                    returnedBitmap = mCustomImageView.getDrawingCache();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // Encoding the rendered view at JPEG quality 100 and decoding it back gives a
                // separate bitmap of the same width and height to crop from.
                returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                Bitmap photoBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()));

                // Top-left of a square centred on the frame centre, e.g. frame 1080x1500 with crop
                // 1080 gives x = 540 - 540 = 0 and y = 750 - 540 = 210. The square must lie inside
                // photoBitmap, or createBitmap throws.
                int x = centre.x - cropRectangleSize/2;
                int y = centre.y - cropRectangleSize/2;

                Bitmap croppedImage =  Bitmap.createBitmap(photoBitmap, x, y, cropRectangleSize, cropRectangleSize);

                // The last argument turns off filtering, so the downscale to 150x150 is not
                // smoothed.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedImage, 150, 150, false);

                File croppedImageFile = writeDataToNewFile(scaledBitmap);
                // When writing fails, no result is set, so the caller receives the default
                // RESULT_CANCELED.
                if (croppedImageFile == null) {
                    finish();
                    return;
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra(CROPED_IMAGE_INTENT_KEY, croppedImageFile.getAbsolutePath());
                setResult(Activity.RESULT_OK,returnIntent);

                finish();
            }
        });

        getUriForImage();

        calculateRectangleBounds();
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private void getUriForImage() {
        // Requires the intent to carry extras and a Bundle under IMAGE_BUNDLE_INTENT_KEY; a
        // missing bundle throws a NullPointerException here.
        Bundle bundle = getIntent().getExtras().getBundle(IMAGE_BUNDLE_INTENT_KEY);
        Uri imageUri = bundle.getParcelable(IMAGE_URI_INTENT_KEY);
        if (imageUri != null) {
            // API 29 and later decode with ImageDecoder; its bitmap is immutable, so it is copied
            // into a mutable ARGB_8888 bitmap.
            if (Build.VERSION.SDK_INT > 28) {
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), imageUri);
                try {
                    originalPic = ImageDecoder.decodeBitmap(source);
                    originalPic = originalPic.copy(Bitmap.Config.ARGB_8888, true);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("Exception raised : ", e.toString());
                }
            } else {
                try {
                    originalPic = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("Exception raised : ", e.toString());
                }
            }
        } else {
            // With no Uri, the image is read from a Bitmap stored under "data" in the same bundle.
            originalPic = (Bitmap) bundle.get("data");
        }
    }

    private void calculateRectangleBounds() {
        ViewTreeObserver vto = imageClippingView.getViewTreeObserver();
        // View sizes are zero before layout, so measurement waits for the global layout pass; the
        // listener removes itself so the image view is built only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameLayoutWidth = imageClippingView.getWidth();
                frameLayoutHeight = imageClippingView.getHeight();
                centre = new Point(frameLayoutWidth/2, frameLayoutHeight/2);
                calculateAspectRatio();
                imageClippingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void calculateAspectRatio() {

        if (originalPic == null)
            return;
        // The image is fitted to the frame's width if landscape, else to its height, keeping its
        // ratio. E.g. 4000x3000 gives ratio 1.33, so in a 1080-wide frame it becomes 1080x810.
        // 3000x4000 gives 0.75, so in a 1200-high frame it becomes 900x1200. A square image (ratio
        // exactly 1) takes the height branch.
        aspectRatio = ((float) originalPic.getWidth() / (float) originalPic.getHeight());

        if (aspectRatio > 1) {
            usableBitmapWidth = frameLayoutWidth;
            usableBitmapHeight = (int) (usableBitmapWidth / aspectRatio);
        } else {
            usableBitmapHeight = frameLayoutHeight;
            usableBitmapWidth = (int) (aspectRatio * usableBitmapHeight);
        }

        usableBitmap = scaleBitmap(originalPic, usableBitmapWidth, usableBitmapHeight);

        addCustomImageView();
    }

    /**
     * Returns null for a null input; otherwise builds a matrix-scaled copy with bilinear
     * filtering. E.g. width 4000 to 1080 gives a scale of 0.27.
     */
    private Bitmap scaleBitmap(Bitmap originalImage, float newWidth, float newHeight) {

        if (originalImage == null)
            return null;

        int w = originalImage.getWidth();
        int h = originalImage.getHeight();

        float scaleWidth = newWidth / w;
        float scaleHeight = newHeight / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(),
                originalImage.getHeight(), matrix, true);
    }

    private void addCustomImageView() {

        // Children added later draw on top: the image first, the crop overlay over it, then the
        // help text centred at the top.
        imageClippingView.removeAllViews();

        mCustomImageView = new CustomImageView(this, centre, frameLayoutWidth, frameLayoutHeight);
        mCustomImageView.setImageBitmap(usableBitmap);
        mCustomImageView.setScaleType(ImageView.ScaleType.MATRIX);

        this.cropView = new CropView(this);
        cropView.initCropView(centre, cropRectangleSize);

        imageClippingView.addView(mCustomImageView);
        imageClippingView.addView(cropView);

        TextView helpText = new TextView(this);
        helpText.setText("Move or Scale");
        helpText.setPadding(0, 20, 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);

        helpText.setLayoutParams(params);

        imageClippingView.addView(helpText);
    }

    private File writeDataToNewFile(Bitmap bitmap){
        // The timestamp only goes down to seconds, so two saves within the same second share a
        // name, and the second overwrites the first file.
        String fileName = "IHH_profile" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg";
        File file = new File(getFilesDir(), fileName);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            fout.write(bos.toByteArray());
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The file is returned only if writing succeeded; otherwise null is returned.
        return file;
    }
}
