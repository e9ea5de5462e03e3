/*
 * Checks that the settings screen's sectioned list maps each flat position to a header or a row in
 * the order of the app's own settings sections. The test signs a patient up, opens the settings
 * screen and walks the adapter position by position against the sections list, checking each
 * position's type, section and shown text. It ends by clicking the toggle found at one row's
 * position and checking that the matching setting flips.
 */
package com.talsadex.custommessenger.customeview.SectionHeaderListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.Model.SettingsDetail;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.SettingsActivity;
import com.talsadex.patient.Utility.AppError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The section list's position rule, through the settings screen's list with the settings the app builds: each
 * section takes a header position followed by its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionHeaderBaseAdapterTest {

    /**
     * Runs before each test, resetting the host's activity stack and granting the permissions and
     * service binding the app expects.
     */
    @Before
    public void device() {
        AppHost.device();
    }

    @Test
    public void settingsListMapsEachPositionToItsSectionHeaderOrRow() {
        List<AppError> done = new ArrayList<>();
        SignInManager.getSharedInstance().registerIHHPatient("pat@example.com", "Secret#2024", done::add);
        // Registration answers through a callback, so the main looper is stepped until the
        // callback has run once, whatever AppError it passes.
        AppHost.waitFor(() -> !done.isEmpty(), Duration.ofSeconds(20));
        SettingsActivity screen = (SettingsActivity) AppHost.start(new Intent(AppHost.app(), SettingsActivity.class));
        SectionHeaderListView list = screen.findViewById(R.id.list_settings);
        SectionHeaderBaseAdapter adapter = (SectionHeaderBaseAdapter) list.mListView.getAdapter();
        // The sections are rebuilt from the settings manager, and the walk below relies on their
        // order matching the adapter's.
        ArrayList<SettingItem> sections = UserAppSettingsManager.getSharedInstance().getSettings(screen);
        assertTrue(sections.size() > 2);

        // Flat position: for sections of 3 and 2 rows, the headers sit at 0 and 4, the rows at 1–3
        // and 5–6, and the count is 7.
        int position = 0;
        int remindersToggle = -1;
        for (int section = 0; section < sections.size(); section++) {
            assertTrue(adapter.isSectionHeader(position));
            assertEquals(section, adapter.getSectionForPosition(position));
            // Headers use view type 0 and rows use view type 1, which is why exactly two view
            // types are expected after the loop.
            assertEquals(0, adapter.getItemViewType(position));
            View header = adapter.getView(position, null, list.mListView);
            assertEquals(sections.get(section).getTitle(),
                    ((TextView) header.findViewById(R.id.settings_section_header_textview)).getText().toString());
            position++;
            for (SettingsDetail row : sections.get(section).getSettingsDetail()) {
                assertEquals(section, adapter.getSectionForPosition(position));
                assertEquals(1, adapter.getItemViewType(position));
                View rowView = adapter.getView(position, null, list.mListView);
                // every section ends with an untitled divider row
                assertTrue(row.getName() + " at " + position, row.getName().isEmpty() || texts(rowView).contains(row.getName()));
                // The position of the row with identifier 0 is kept for the click at the end.
                if (row.getIdentifier() == 0) {
                    remindersToggle = position;
                }
                position++;
            }
        }
        // After the last row, the position counter equals the total of headers plus rows.
        assertEquals(position, adapter.getCount());
        assertEquals(position, list.mListView.getCount());
        assertEquals(2, adapter.getViewTypeCount());

        // the row found at its position acts on its own setting
        boolean reminders = UserAppSettingsManager.getSharedInstance().remindersEnabled();
        ((CheckBox) adapter.getView(remindersToggle, null, list.mListView).findViewById(R.id.settings_toggle_checkbox)).performClick();
        // The click's effect may run on the looper, so the app is settled before the setting is
        // read.
        AppHost.settle();
        assertNotEquals(reminders, UserAppSettingsManager.getSharedInstance().remindersEnabled());
    }

    /**
     * Gathers the text of this view and every descendant depth-first, empty ones included, so a
     * row's name can be searched anywhere in its layout.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
