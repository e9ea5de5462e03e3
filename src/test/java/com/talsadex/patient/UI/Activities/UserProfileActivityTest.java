/*
 * Tests the profile screen against the person and account records in the test server's store.
 * openProfile signs in and opens the profile from Home's menu, row builds a row view from the
 * list's adapter, and fragmentDialog finds a dialog fragment's dialog by its tag. The tests edit
 * the name and phones, crop and upload a gallery picture, answer the gallery with nothing, and
 * change the password. Outside activities are not run: AppHost.external records the intents
 * started, and their answers are fed back through the activity shadow's receiveResult.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Home must be on top after sign-in, since its menu handler is called directly. Returns the
     * profile once it is on top.
     */
    private static UserProfileActivity openProfile() {
        HomeActivity home = LoginActivityTest.signInToHome();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_profile));
        AppHost.settle();
        return AppHost.top(UserProfileActivity.class);
    }

    /** Row views as the profile list builds them: 0 details, then one per phone, then add, save, reset password. */
    private static View row(UserProfileActivity profile, int position) {
        // No view is passed for reuse, so every call returns a newly built row.
        ListView list = profile.findViewById(R.id.activity_profile_listview_details);
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /**
     * findFragmentByTag returns null when no fragment has that tag, so a dialog that was never
     * shown fails here.
     */
    private static Dialog fragmentDialog(UserProfileActivity profile, String tag) {
        return ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The person with id p-1 as the server store holds it at the time of the call.
     */
    private static JsonObject person() {
        return AccountSupport.store().person("p-1");
    }

    /** Name and phones are edited, an invalid phone is refused, and the saved person comes back on the next load. */
    @Test
    public void nameAndPhonesAreSavedAndReloaded() {
        UserProfileActivity profile = openProfile();
        ((EditText) row(profile, 0).findViewById(R.id.profile_row_edittext_firstname)).setText("Patricia");

        // the seeded number has 7 digits: saving is refused until it has 10
        row(profile, 3).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        // The refused save shows the invalid-phone dialog and must leave the server's first name
        // unchanged.
        assertEquals(profile.getString(R.string.alert_dialog_message_invalid_phone), AppHost.dialogMessage());
        assertEquals("Pat", person().get("firstName").getAsString());
        // The dialog is dismissed so the next AppHost.dialog() lookup finds the next dialog, not
        // this one.
        AppHost.dialog().dismiss();

        ((EditText) row(profile, 1).findViewById(R.id.profile_row_edittext_phone_number)).setText("5555550100");
        row(profile, 3).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        assertEquals("Patricia", person().get("firstName").getAsString());
        // Non-digits are stripped before comparing, so the stored number may carry formatting.
        assertEquals("5555550100", person().getAsJsonArray("phones").get(0).getAsJsonObject().get("number").getAsString().replaceAll("[^0-9]", ""));

        row(profile, 2).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        Dialog add = fragmentDialog(profile, "AddPhoneDialogFragment");
        ((EditText) add.findViewById(R.id.fragment_add_phone_edittext_type)).setText("Home");
        ((EditText) add.findViewById(R.id.fragment_add_phone_edittext_number)).setText("5555550111");
        // The added phone must come second on the server, with the type typed into the dialog.
        add.findViewById(R.id.fragment_add_phone_button_add).performClick();
        AppHost.settle();
        assertEquals(2, person().getAsJsonArray("phones").size());
        assertEquals("Home", person().getAsJsonArray("phones").get(1).getAsJsonObject().get("type").getAsString());

        // Row 1 is the first phone, and its delete needs a positive answer. Only the added Home
        // phone is left, now at index 0.
        row(profile, 1).findViewById(R.id.profile_row_imagebutton_phone_number_delete).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(1, person().getAsJsonArray("phones").size());
        assertEquals("Home", person().getAsJsonArray("phones").get(0).getAsJsonObject().get("type").getAsString());

        // Finishing and reopening the profile from Home builds the list again. The name and the
        // remaining phone's type must show on the new rows.
        profile.finish();
        AppHost.settle();
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_profile));
        AppHost.settle();
        profile = AppHost.top(UserProfileActivity.class);
        assertEquals("Patricia", ((EditText) row(profile, 0).findViewById(R.id.profile_row_edittext_firstname)).getText().toString());
        assertEquals("Home", ((android.widget.TextView) row(profile, 1).findViewById(R.id.profile_row_textview_phone_type)).getText().toString());
    }

    /** Yes on Home's picture offer opens the profile; choosing a photo asks the gallery. */
    private static Intent choosePhotoFromHomesOffer() {
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        AppHost.top(UserProfileActivity.class);
        AppHost.dialog().findViewById(R.id.dialog_choose_image_button_choose_photo).performClick();
        AppHost.settle();
        // The gallery itself is not run. Its intent is the last one recorded and is returned so an
        // answer can be fed back against it.
        Intent pick = AppHost.external.get(AppHost.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        return pick;
    }

    /** A gallery image is cropped (the crop screen answers as UCrop does), uploaded and named as the thumbnail. */
    @Test
    public void croppedPictureIsUploadedAsTheThumbnail() throws Exception {
        LoginActivityTest.signInToHome();
        // Home offers a picture to a person without one
        assertEquals(AppHost.app().getString(R.string.message_profile_picture), AppHost.dialogMessage());
        Intent pick = choosePhotoFromHomesOffer();
        UserProfileActivity profile = AppHost.top(UserProfileActivity.class);

        // A 300 × 300 PNG is written to the cache directory, and the gallery answer points to it
        // by file URI.
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppHost.settle();

        // Once the picked image comes back, the profile starts the crop, which must be the last
        // recorded intent. The test writes a 150 × 150 JPEG to the crop's output URI itself, then
        // answers OK with that same URI.
        Intent crop = AppHost.external.get(AppHost.external.size() - 1);
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertNotNull(output);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        AppHost.settle();

        ((EditText) row(profile, 1).findViewById(R.id.profile_row_edittext_phone_number)).setText("5555550100");
        row(profile, 3).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        // The saved thumbnail name must start with profile_image_, and the server must hold media
        // under the person's media path with that name.
        String thumbnail = person().get("thumbnail").getAsString();
        assertTrue(thumbnail, thumbnail.startsWith("profile_image_"));
        assertNotNull(AccountSupport.store().media("persons/p-1/media/" + thumbnail));
    }

    /** Profile picture: a gallery answer with neither an image nor extras leaves the profile open and starts no crop. */
    @Test
    public void emptyGalleryAnswerStartsNoCrop() {
        LoginActivityTest.signInToHome();
        Intent pick = choosePhotoFromHomesOffer();
        UserProfileActivity profile = AppHost.top(UserProfileActivity.class);

        // The count of recorded intents is taken before the empty answer, so any crop started
        // afterwards would raise it.
        int started = AppHost.external.size();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent());
        AppHost.settle();

        assertEquals(profile, AppHost.top());
        assertEquals(started, AppHost.external.size());
    }

    /** The current password is checked by the server; a right one is replaced and signs in from then on. */
    @Test
    public void passwordIsChangedFromTheProfile() {
        UserProfileActivity profile = openProfile();
        // Row 4 opens the reset-password dialog fragment.
        row(profile, 4).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        Dialog reset = fragmentDialog(profile, "ResetPasswordDialogFragment");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_current_password)).setText("Wrong#1");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_new_password)).setText("Fresh#2025");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_confirm_password)).setText("Fresh#2025");
        reset.findViewById(R.id.fragment_reset_password_button_reset).performClick();
        AppHost.settle();
        // A wrong current password shows the incorrect-password dialog and leaves the server
        // account's password unchanged.
        assertEquals(profile.getString(R.string.message_password_incorrct), AppHost.dialogMessage());
        assertEquals("Secret#2024", AccountSupport.account().get("password").getAsString());
        AppHost.dialog().dismiss();

        row(profile, 4).findViewById(R.id.profile_row_button).performClick();
        AppHost.settle();
        // The dialog is opened again and looked up anew before the second try.
        reset = fragmentDialog(profile, "ResetPasswordDialogFragment");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_current_password)).setText("Secret#2024");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_new_password)).setText("Fresh#2025");
        ((EditText) reset.findViewById(R.id.fragment_reset_password_edittext_confirm_password)).setText("Fresh#2025");
        reset.findViewById(R.id.fragment_reset_password_button_reset).performClick();
        AppHost.settle();
        // A right current password shows the success toast, and the server account then holds the
        // new password.
        assertEquals(profile.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Fresh#2025", AccountSupport.account().get("password").getAsString());
    }
}
