/*
 * Starts the equipment screen and the tips screen directly through AppHost with intent extras,
 * then checks the texts they show, the analytics screen-view count and what the close button does.
 * Before each test runs, device() prepares the device state through AppHost.device().
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EquipmentActivityTest {

    /**
     * Goes through every tracker the GoogleAnalytics instance holds and counts the hits whose
     * screenName equals the given name, but only on the tracker whose id equals the literal below.
     * The test compares the count before and after opening the screen, not an absolute value, so
     * hits recorded earlier do not affect the check.
     */
    private static long screenViews(String screen) {
        long n = 0;
        for (Tracker t : GoogleAnalytics.getInstance(AppHost.app()).getTrackers()) {
            for (Map<String, String> hit : t.getHits()) {
                if (screen.equals(hit.get("screenName")) && "YOUR_GA_TRACKING_ID".equals(t.getTrackingId())) {
                    n++;
                }
            }
        }
        return n;
    }

    @Before
    public void device() {
        AppHost.device();
    }

    /** The set's equipment is listed as the workout passes it, and showing the screen is one screen view. */
    @Test
    public void equipmentIsListedAndItsScreenViewIsTracked() {
        long before = screenViews("Equipments View");
        // The resistance items extra is an empty array, so only the two equipment names are
        // expected among the shown texts.
        EquipmentActivity screen = (EquipmentActivity) AppHost.start(new Intent(AppHost.app(), EquipmentActivity.class)
                .putExtra("equipment_array", new String[]{"Band", "Chair"}).putExtra("resistance_items_array", new String[0]));
        assertTrue(AppHost.shownTexts().containsAll(java.util.Arrays.asList("Band", "Chair")));
        assertEquals(before + 1, screenViews("Equipments View"));
        assertEquals(EquipmentActivity.class, AppHost.top().getClass());
        screen.finish();
    }

    /** The tip type picks the picture (1, the workout tip) and close leaves the tip. */
    @Test
    public void workoutTipShowsItsPictureAndCloses() {
        TipsActivity tips = (TipsActivity) AppHost.start(new Intent(AppHost.app(), TipsActivity.class).putExtra("tipType", 1));
        ImageView image = tips.findViewById(R.id.tips_imageview);
        // Compares the resource the background drawable was created from, so the test fails if tip
        // type 1 maps to any other picture.
        assertEquals(R.drawable.tip2, shadowOf(image.getBackground()).getCreatedFromResId());
        tips.findViewById(R.id.tipsCloseButton).performClick();
        assertTrue(tips.isFinishing());
    }
}
