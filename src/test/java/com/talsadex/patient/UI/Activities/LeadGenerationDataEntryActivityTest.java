/*
 * Tests the new-user lead form opened from the login screen. It checks email validation, posting
 * with the brand's default campaign code, and, when the brand has no default code, picking a
 * clinic on the map before the lead is posted. It also checks calling that clinic after the call
 * permission was denied. The server data is edited before the form opens, and the device location
 * is simulated so the clinic list can be ordered by distance.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeadGenerationDataEntryActivityTest {

    @Before
    public void device() {
        AppHost.device();
    }

    private static LeadGenerationDataEntryActivity openForm() {
        // Launches the login screen with an empty intent and taps the new-user button to reach the
        // form.
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        login.findViewById(R.id.login_activity_button_new_user).performClick();
        AppHost.settle();
        return AppHost.top(LeadGenerationDataEntryActivity.class);
    }

    /**
     * Only the first name, last name and user name fields are filled, and the email goes into the
     * user name field.
     */
    private static void fill(LeadGenerationDataEntryActivity form, String email) {
        ((EditText) form.findViewById(R.id.lead_generation_edit_first_name)).setText("Nia");
        ((EditText) form.findViewById(R.id.lead_generation_edit_last_name)).setText("Park");
        ((EditText) form.findViewById(R.id.lead_generation_edit_user_name)).setText(email);
    }

    /** An invalid email is refused on the form; with a valid one the lead goes out with the brand's default code. */
    @Test
    public void newUserLeadIsPostedWithTheDefaultCodeAndShowsTheInstructions() {
        LeadGenerationDataEntryActivity form = openForm();
        // The address has nothing after the @, so it must be refused.
        fill(form, "nia.park@");
        form.findViewById(R.id.lead_generation_button_continue).performClick();
        AppHost.settle();
        // The dialog shows the string for the 400 error, and nothing may reach the server.
        assertEquals(AppHost.app().getString(R.string.error_message_lead_generation_400), AppHost.dialogMessage());
        assertTrue(TestIHHPatientApplication.server.store().leads().isEmpty());
        AppHost.dialog().dismiss();

        ((EditText) form.findViewById(R.id.lead_generation_edit_user_name)).setText("nia.park@example.com");
        form.findViewById(R.id.lead_generation_button_continue).performClick();
        AppHost.settle();
        AppHost.top(LeadGenerationInstructionActivity.class);
        List<JsonObject> leads = TestIHHPatientApplication.server.store().leads();
        assertEquals(1, leads.size());
        assertEquals("nia.park@example.com", leads.get(0).get("username").getAsString());
        assertEquals("Nia", leads.get(0).get("firstName").getAsString());
        // The campaign code comes from the brand's defaultCampaignCode in the server data.
        assertEquals("WELCOME", leads.get(0).get("campaignCode").getAsString());
        // _brand names the branded app the lead was posted for.
        assertEquals("com.talsadex.alignflow.patient", leads.get(0).get("_brand").getAsString());
    }

    /**
     * Without a default code the filled lead opens the clinic map, with nothing posted; the list holds a second
     * clinic, nearest the device, and its row is picked.
     */
    private static LeadGenerationMapActivity pickNearestClinicOnTheMap() {
        // Removes the brand's default code, so the form goes to the map. It also adds a second
        // clinic, making two clinics in the list.
        SeedEdits.edit(db -> {
            JsonObject brand = db.getAsJsonObject("brandedApps").getAsJsonObject("com.talsadex.alignflow.patient");
            brand.remove("defaultCampaignCode");
            brand.getAsJsonArray("clinics").add(SeedEdits.json("{\"clinicLocationId\":\"loc-2\",\"name\":\"Westside\","
                    + "\"address1\":\"9 Oak Ave\",\"city\":\"Springfield\",\"state\":\"IL\",\"zip\":\"62704\","
                    + "\"phone\":\"555-0142\",\"latitude\":39.7700,\"longitude\":-89.7100}"));
        });
        // The device is about 0.001° of latitude and 0.01° of longitude from Westside. At latitude
        // 39.77, that is about 0.11 km and 0.86 km, so roughly 0.86 km in all.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.7690);
        device.setLongitude(-89.7200);
        // Simulating a GPS fix lets the map screen read a device location and sort the clinics by
        // distance.
        shadowOf((LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
        LeadGenerationDataEntryActivity form = openForm();
        fill(form, "nia.park@example.com");
        form.findViewById(R.id.lead_generation_button_continue).performClick();
        AppHost.settle();
        LeadGenerationMapActivity map = AppHost.top(LeadGenerationMapActivity.class);
        assertTrue(TestIHHPatientApplication.server.store().leads().isEmpty());

        RecyclerView clinics = map.findViewById(R.id.lead_generation_recycler_view);
        // Two rows: the clinic already in the server data plus Westside.
        assertEquals(2, clinics.getAdapter().getItemCount());
        // Position 0 holds the nearest clinic. Clicking its row selects it and fills the selection
        // panel that the callers read.
        clinics.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle();
        return map;
    }

    /**
     * Without a default code a brand taking leads by clinic sends the filled lead to the clinic map. Nothing is
     * posted until a clinic is picked: the list puts the clinic nearest the device first, and its row's Select posts
     * the lead with that clinic.
     */
    @Test
    public void withoutDefaultCodeTheLeadIsPostedWithTheClinicPickedOnTheMap() {
        LeadGenerationMapActivity map = pickNearestClinicOnTheMap();
        // The selection panel shows the clinic with its list number, here "1. Westside".
        assertEquals("1. Westside", ((TextView) map.findViewById(R.id.lead_generation_layout_select)
                .findViewById(R.id.lead_generation_text_clinic_name)).getText().toString());
        map.findViewById(R.id.lead_generation_button_select).performClick();
        AppHost.settle();

        AppHost.top(LeadGenerationInstructionActivity.class);
        List<JsonObject> leads = TestIHHPatientApplication.server.store().leads();
        assertEquals(1, leads.size());
        assertEquals("nia.park@example.com", leads.get(0).get("username").getAsString());
        // clinicId carries the clinicLocationId of the picked clinic.
        assertEquals("loc-2", leads.get(0).get("clinicId").getAsString());
    }

    /** After an earlier denial, Call on the picked clinic's phone explains why and asks for the permission again. */
    @Test
    public void callingThePickedClinicAfterADenialAsksForThePermissionAgain() {
        // Denying the permission, asking for a rationale and reporting telephony support make the
        // call path ask again instead of failing for lack of a phone.
        shadowOf(AppHost.app()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        LeadGenerationMapActivity map = pickNearestClinicOnTheMap();
        map.findViewById(R.id.lead_generation_text_clinic_phone).performClick();
        AppHost.settle();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertEquals(map.getString(R.string.call_rationale), ShadowToast.getTextOfLatestToast());
        // The permission request recorded last must ask for CALL_PHONE only.
        ShadowActivity.PermissionsRequest request = shadowOf(map).getLastRequestedPermission();
        assertNotNull("call permission not asked for again", request);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
    }
}
