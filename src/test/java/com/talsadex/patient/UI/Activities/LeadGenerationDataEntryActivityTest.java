package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeadGenerationDataEntryActivityTest {

    @Before
    public void device() {
        AppHost.device();
    }

    private static LeadGenerationDataEntryActivity openForm() {
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        login.findViewById(R.id.login_activity_button_new_user).performClick();
        AppHost.settle();
        return AppHost.top(LeadGenerationDataEntryActivity.class);
    }

    private static void fill(LeadGenerationDataEntryActivity form, String email) {
        ((EditText) form.findViewById(R.id.lead_generation_edit_first_name)).setText("Nia");
        ((EditText) form.findViewById(R.id.lead_generation_edit_last_name)).setText("Park");
        ((EditText) form.findViewById(R.id.lead_generation_edit_user_name)).setText(email);
    }

    /** J33: an invalid email is refused on the form; with a valid one the lead goes out with the brand's default code. */
    @Test
    public void newUserLeadIsPostedWithTheDefaultCodeAndShowsTheInstructions() {
        LeadGenerationDataEntryActivity form = openForm();
        fill(form, "nia.park@");
        form.findViewById(R.id.lead_generation_button_continue).performClick();
        AppHost.settle();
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
        assertEquals("WELCOME", leads.get(0).get("campaignCode").getAsString());
        assertEquals("com.talsadex.alignflow.patient", leads.get(0).get("_brand").getAsString());
    }

    /** J33: without a default code a brand taking leads by clinic sends the filled lead to the clinic map; nothing is posted yet. */
    @Test
    public void withoutDefaultCodeTheLeadGoesToTheClinicMap() {
        SeedEdits.edit(db -> db.getAsJsonObject("brandedApps").getAsJsonObject("com.talsadex.alignflow.patient").remove("defaultCampaignCode"));
        LeadGenerationDataEntryActivity form = openForm();
        fill(form, "nia.park@example.com");
        form.findViewById(R.id.lead_generation_button_continue).performClick();
        AppHost.settle();
        LeadGenerationMapActivity map = AppHost.top(LeadGenerationMapActivity.class);
        IHHAPI_LeadResource lead = map.getIntent().getParcelableExtra("leadResource");
        assertNotNull(lead);
        assertEquals("nia.park@example.com", lead.getUsername());
        assertTrue(TestIHHPatientApplication.server.store().leads().isEmpty());
    }
}
