/*
 * Shows the profile held by ProfileManager's shared instance in a list. The list adapter calls
 * back into this activity to add or delete phone numbers, save details, reset the password and
 * change the profile image. Phone, delete and reload calls finish in listeners that read the
 * person again from ProfileManager and make the adapter redraw. A new image comes from the camera
 * or a content picker and is turned into a source URI. UCrop then crops it into a square file in
 * app storage, onActivityResult decodes that file into ProfileManager's pending image, and onPause
 * clears that image.
 */
package com.talsadex.patient.UI.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.ProfileDetailsListAdapter;
import com.talsadex.patient.UI.Fragments.AddPhoneDialogFragment;
import com.talsadex.patient.UI.Fragments.ResetPasswordDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.FileContentProvider;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserProfileActivity extends IHH_BaseActivity
{
    private ListView profileDetailsListView;

    ProfileDetailsListAdapter profileDetailsListAdapter;
    /**
     * Set to this activity in onCreate; the progress dialogs and toasts in the listeners use it,
     * so those handlers rely on onCreate having run.
     */
    private Context context;
    /**
     * Latest person read from ProfileManager; it is handed to the adapter only when non-null, so a
     * failed reload keeps the rows already shown.
     */
    private IHHAPI_Person personObject;
    private static final String screenTitle = "Profile View";

    /**
     * Reads the cropped file path stored under EditProfileImageActivity.CROPED_IMAGE_INTENT_KEY
     * and makes it ProfileManager's pending profile image; a cancelled result or missing extras
     * change nothing.
     */
    ActivityResultLauncher<Intent> editImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String selectedCroppedImagePath = bundle.getString(EditProfileImageActivity.CROPED_IMAGE_INTENT_KEY);
                            // decodeFile returns null for a path it cannot decode, and that null
                            // is passed on to ProfileManager unchanged.
                            Bitmap updatedImage = BitmapFactory.decodeFile(selectedCroppedImagePath);
                            ProfileManager.getSharedInstance().setUpdatedProfileImage(updatedImage);
                            profileDetailsListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

    /**
     * Camera result: the URI returned in the intent is cropped when present; otherwise
     * newImage.png in the app's files directory is used, and the result is dropped if that file
     * does not exist.
     */
    ActivityResultLauncher<Intent> captureImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getData() != null) {
                        // Result non-null and data is returned. Call the edit Profile Image method.
                        editProfileImage(data.getData());
                    } else {
                        File localFile = new File(getFilesDir(), "newImage.png");
                        if (!localFile.exists()) {
                            // File not found.
                        } else {
                            editProfileImage(Uri.fromFile(new File(localFile.getAbsolutePath())));
                        }
                    }
                }
            });

    /**
     * Picker result: a data URI is cropped directly; without one, the bitmap in the extras bundle
     * is used instead.
     */
    ActivityResultLauncher<Intent> selectImageActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            Bundle bundle = data.getExtras();
                            // The extras can be null here, so editProfileImage(Bundle) is only
                            // called when they are present.
                            if (bundle != null) {
                                editProfileImage(bundle);
                            }
                        }
                        else {
                            editProfileImage(uri);
                        }
                    }
                }
            });

    /**
     * Identifies the camera permission request in onRequestPermissionsResult; any other request
     * code is passed to the superclass.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    public final static String DEBUG_TAG = "UserProfileActivity";
    public final static int REQUEST_CROP_IMAGE = 3;
    private final static int REQUEST_IMAGE_CAPTURE_CAMERA = 1;
    private final static int REQUEST_IMAGE_FROM_GALLERY = 2;

    /**
     * Passed to the adapter in onCreate; each method runs the action behind a control in the
     * profile list.
     */
    ProfileDetailsListAdapter.ProfileDetailsListAdapterDelegate profileDetailsListAdapterDelegate = new ProfileDetailsListAdapter.ProfileDetailsListAdapterDelegate()
    {

        @Override
        public void addPhone()
        {
            AddPhoneDialogFragment addPhoneDialogFragment = new AddPhoneDialogFragment();
            // The listener must be set before show, otherwise the dialog has no way to report the
            // new phone back here.
            addPhoneDialogFragment.addPhoneDialogFragmentListener = addPhoneDialogFragmentListener;
            addPhoneDialogFragment.show(getSupportFragmentManager(), "AddPhoneDialogFragment");
        }

        @Override
        public void saveProfile()
        {
            // The progress dialog is closed in onCompletion for every result; the list itself is
            // not reloaded after saving.
            Common.showProgressDialog(context, getResources().getString(R.string.profile_message_saving_details));
            ProfileManager.getSharedInstance().updateProfileData(new ProfileManager.ProfileManagerListener()
            {
                @Override
                public void onCompletion(AppError error)
                {
                    Common.hideProgressDialog();
                    // A zero error code means success, which is only logged; any other code shows
                    // the general error toast.
                    if (error.getErrorCode() == 0)
                    {
                        Log.d(DEBUG_TAG, "User profile updated.");
                    }
                    else
                    {
                        Toast.makeText(context, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void resetPassword()
        {
            ResetPasswordDialogFragment resetPasswordDialogFragment = new ResetPasswordDialogFragment();
            resetPasswordDialogFragment.resetPasswordDelegate = resetPasswordDelegate;
            resetPasswordDialogFragment.show(getSupportFragmentManager(), "ResetPasswordDialogFragment");
        }

        @Override
        public void updateProfileImage()
        {
            // The request uses CAMERA_PERMISSION_REQUEST_CODE, so a later grant in
            // onRequestPermissionsResult opens the dialog. If the permissions are already granted,
            // the check below opens it at once.
            RuntimePermissionManager.getInstance().
                    checkPermissions(UserProfileActivity.this, Constants.CAMERA_PERMISSIONS, Constants.CAMERA_PERMISSION_NAMES, CAMERA_PERMISSION_REQUEST_CODE);
            if (RuntimePermissionManager.getInstance().hasGrantedPermissions(UserProfileActivity.this, Constants.CAMERA_PERMISSIONS)) {
                showImageOptionDialog();
            }
        }

        @Override
        public void phoneNumberDeleted(String phoneNumberId)
        {
            Log.d(DEBUG_TAG, "Deleting phone number with ID:" + phoneNumberId);
            Common.showProgressDialog(context, getResources().getString(R.string.profile_message_saving_details));
            // On success the person is read again and the list redrawn; on failure only the
            // progress dialog closes and the rows stay as they were.
            ProfileManager.getSharedInstance().removePhoneNumber(phoneNumberId, new ProfileManager.ProfileManagerListener()
            {
                @Override
                public void onCompletion(AppError error)
                {
                    Common.hideProgressDialog();
                    Log.d(DEBUG_TAG, "delete call completed with response:" + error.getErrorCode());
                    if (error.getErrorCode() == 0)
                    {
                        personObject = ProfileManager.getSharedInstance().getPerson();
                        if (personObject != null)
                        {
                            profileDetailsListAdapter.setPersonObject(personObject);
                            profileDetailsListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    };

    AddPhoneDialogFragment.AddPhoneDialogFragmentListener addPhoneDialogFragmentListener = new AddPhoneDialogFragment.AddPhoneDialogFragmentListener()
    {
        @Override
        public void addNewPhone(IHHAPI_Phone phone)
        {
            // The reload runs whatever error comes back and shows a progress dialog, so after an
            // add attempt the list always reflects ProfileManager's current person.
            ProfileManager.getSharedInstance().addPhoneNumber(phone, new ProfileManager.ProfileManagerListener()
            {
                @Override
                public void onCompletion(AppError error)
                {
                    reloadProfileData(true);
                }
            });
        }
    };

    ResetPasswordDialogFragment.ResetPasswordDelegate resetPasswordDelegate = new ResetPasswordDialogFragment.ResetPasswordDelegate()
    {
        @Override
        public void resetPassword(String oldPassword, String newPassword)
        {
            // Each outcome is reported on this activity, which is why the context is taken from
            // UserProfileActivity.this and not from the dialog.
            ProfileManager.getSharedInstance().updatePassword(oldPassword, newPassword, new ProfileManager.ProfileManagerListener()
            {
                @Override
                public void onCompletion(AppError error)
                {
                    // Codes 0, 1118490 and 1118485 get specific feedback. Any other error code
                    // shows the general password failure message.
                    Context context = UserProfileActivity.this;
                    if (error.getErrorCode() == 0)
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.password_change_success), Toast.LENGTH_SHORT).show();
                    }
                    else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_BAD_REQUEST)
                    {
                        Common.createAlertDialog(UserProfileActivity.this, getString(R.string.title_password_failed),
                                getString(R.string.message_password_failed), "Ok",
                                null, null, null, null, null).show();
                    }
                    else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST)
                    {
                        Common.createAlertDialog(UserProfileActivity.this, getString(R.string.title_password_incorrct),
                                getString(R.string.message_password_incorrct), "Ok",
                                null, null, null, null, null).show();
                    }
                    else
                    {
                        // Any unmatched error code gets the same failure alert as the bad-request
                        // case.
                        Common.createAlertDialog(UserProfileActivity.this, getString(R.string.title_password_failed),
                                getString(R.string.message_password_failed), "Ok",
                                null, null, null, null, null).show();
                    }
                }
            });
        }

        // Closing the password dialog needs no work here.
        @Override
        public void changePasswordScreenDismissed()
        {

        }
    };

    /**
     * Fills the list with whatever person ProfileManager already holds, then starts a silent
     * reload that replaces it when newer data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        context = this;
        personObject = ProfileManager.getSharedInstance().getPerson();

        profileDetailsListView = findViewById(R.id.activity_profile_listview_details);
        // personObject may still be null here; the reload below supplies the person to the adapter
        // once one is available.
        profileDetailsListAdapter = new ProfileDetailsListAdapter(this, personObject, profileDetailsListAdapterDelegate);
        profileDetailsListView.setAdapter(profileDetailsListAdapter);

        // No progress dialog on this first load, so opening the screen is not blocked by a
        // spinner.
        reloadProfileData(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            // A true set_profile_image extra starts the image flow right away, the same as the
            // image control in the list.
            if (getIntent().getBooleanExtra("set_profile_image", false)) {
                profileDetailsListAdapterDelegate.updateProfileImage();
            }
        }
        screenName = UserProfileActivity.screenTitle;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Launching the camera, picker or cropper also pauses this screen. The crop result reaches
        // onActivityResult after this reset, so the image set there lasts until the next pause.
        ProfileManager.getSharedInstance().resetUpdatedProfileImage();
    }

    /**
     * Both the show and the hide depend on the same captured flag, so a dialog is hidden only if
     * this call opened one. The person is refreshed whatever error comes back.
     */
    public void reloadProfileData(boolean shouldShowProgressDialog)
    {
        if (shouldShowProgressDialog)
        {
            Common.showProgressDialog(context, getResources().getString(R.string.profile_message_saving_details));
        }
        ProfileManager.getSharedInstance().reloadProfileData(new ProfileManager.ProfileManagerListener()
        {
            @Override
            public void onCompletion(AppError error)
            {
                if (shouldShowProgressDialog)
                {
                    Common.hideProgressDialog();
                }
                personObject = ProfileManager.getSharedInstance().getPerson();
                if (personObject != null)
                {
                    profileDetailsListAdapter.setPersonObject(personObject);
                    profileDetailsListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up arrow closes the screen; the item is still passed on to the superclass
            // afterwards.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * UCrop is started with the activity itself, so its result arrives here rather than through a
     * launcher. A successful crop is decoded into ProfileManager's pending image and the list
     * redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null)
        {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null)
            {
                Bitmap updatedImage = BitmapFactory.decodeFile(resultUri.getPath());
                ProfileManager.getSharedInstance().setUpdatedProfileImage(updatedImage);
                profileDetailsListAdapter.notifyDataSetChanged();
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            final Throwable cropError = UCrop.getError(data);
            Log.d(DEBUG_TAG, "Crop failed: " + cropError);
            Toast.makeText(context, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }
    }

    private void editProfileImage(Uri uri)
    {
        // The name carries the current date and time to the second, so two crops in the same
        // second write to the same file.
        String imageName = "IHH_profile" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg";
        cropProfileImage(uri, Uri.fromFile(new File(getFilesDir(), imageName)));
    }

    /**
     * Used when the picker returns a bitmap under "data" instead of a URI; getImageUri stores it
     * so UCrop has a URI to read from.
     */
    private void editProfileImage(Bundle bundle)
    {
        Bitmap photo = (Bitmap) bundle.get("data");
        String imageName = "IHH_profile" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg";
        Uri uri = Uri.fromFile(new File(getFilesDir(), imageName));
        cropProfileImage(getImageUri(this, photo), uri);
    }

    /**
     * The result is always square and no larger than 150 by 150 pixels, written to uriDestination;
     * the toolbar and status bar use the app bar color.
     */
    public void cropProfileImage(Uri uri, Uri uriDestination)
    {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(this, R.color.app_title_bar_color));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.app_title_bar_color));
        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.colorWhite));

        UCrop.of(uri, uriDestination)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(150, 150)
                .withOptions(options)
                .start(this);
    }

    /**
     * Writes the bitmap to the shared image store through the content resolver, titled "Title",
     * and parses the returned content string into a URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        // insertImage returns null when the insert fails, and Uri.parse throws on a null argument,
        // so a null URI is returned in that case.
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // The dialog opens only when every result in grantResults is a grant; a partial
                // grant does nothing.
                if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults))
                {
                    Log.d(DEBUG_TAG, "ALL PERMISSIONS GRANTED");
                    showImageOptionDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a non-cancelable dialog whose three buttons each dismiss it; only the cancel button
     * ends the flow without launching anything.
     */
    private void showImageOptionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_choose_image, null, false);

        Button cancelButton = popupView.findViewById(R.id.dialog_choose_image_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button takePhotoButton = popupView.findViewById(R.id.dialog_choose_image_button_take_photo);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera is told to write to FileContentProvider.CONTENT_URI; the capture
                // launcher then works from the returned URI or from newImage.png.
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileContentProvider.CONTENT_URI);
                captureImageActivityResultLauncher.launch(takePicture);
                dialog.dismiss();
            }
        });

        Button choosePhotoButton = popupView.findViewById(R.id.dialog_choose_image_button_choose_photo);
        choosePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // Accepts any image MIME type; the chosen item comes back through
                // selectImageActivityResultLauncher.
                imageIntent.setType("image/*");
                selectImageActivityResultLauncher.launch(imageIntent);
                dialog.dismiss();
            }
        });

        dialog.setContentView(popupView);
        dialog.show();
    }
}
