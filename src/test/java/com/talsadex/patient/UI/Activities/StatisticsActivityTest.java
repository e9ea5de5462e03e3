/*
 * Marks the first episode's first two measures as a bar and a doughnut, and adds a second finished
 * workout. Statistics is then opened from Home's stats button with the all-time range. The bar
 * container must hold two views, and the private dataPoints of its BarGraphView are read by
 * reflection. The single doughnut's value, maximum and percentage are also checked.
 */
package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.UI.CustomViews.BarGraphView;
import com.talsadex.patient.UI.CustomViews.DoughnutGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /** From Home's Stats, all of the episode: one bar per finished workout for a bar measure, the newest value as a doughnut. */
    @Test
    public void graphsDrawTheServersMeasuresOfFinishedWorkouts() throws Exception {
        SeedEdits.edit(db -> {
            // Measure 0 is pain, set to draw as bars, and measure 1 is set to draw as a doughnut.
            JsonObject type = db.getAsJsonArray("episodes").get(0).getAsJsonObject().getAsJsonObject("type");
            JsonObject pain = type.getAsJsonArray("measures").get(0).getAsJsonObject();
            pain.addProperty("detailFormat", "bar");
            type.getAsJsonArray("measures").get(1).getAsJsonObject().addProperty("detailFormat", "doughnut");
            // The added workout records m-pain 0.6 and m-effort 0.8. Together with the seeded
            // workout, it gives two finished workouts for the graphs.
            db.getAsJsonArray("workouts").add(SeedEdits.json("{\"id\":\"w-2\",\"_person\":\"p-1\",\"_episode\":\"ep-1\",\"_set\":\"es-1\","
                    + "\"started\":1700200000000,\"finished\":1700200600000,\"forcedFinished\":false,\"satisfied\":true,"
                    + "\"exerciseIds\":[\"ex-1\"],\"created\":1700200000000,\"edited\":1700200600000,"
                    + "\"measures\":[{\"measureId\":\"m-pain\",\"value\":0.6},{\"measureId\":\"m-effort\",\"value\":0.8}]}"));
        });
        LoginActivityTest.signInToHome();
        AppHost.top().findViewById(R.id.episode_item_stats_btn_view).performClick();
        AppHost.settle();
        StatisticsActivity stats = AppHost.top(StatisticsActivity.class);
        stats.findViewById(R.id.stats_duration_all_btn).performClick();
        AppHost.settle();

        ViewGroup bars = stats.findViewById(R.id.stats_bar_graph_container);
        // The container must have two children, and the bar graph checked below is child 1.
        assertEquals(2, bars.getChildCount());
        assertTrue(AppHost.shownTexts().contains("Pain"));
        // The field is private and read by reflection. Renaming dataPoints makes getDeclaredField
        // throw.
        Field points = BarGraphView.class.getDeclaredField("dataPoints");
        points.setAccessible(true);
        java.util.List<?> drawn = (java.util.List<?>) points.get(bars.getChildAt(1));
        assertEquals(2, drawn.size());
        // The added workout's pain of 0.6 is drawn as 6.0 in the later slot, so points run from
        // oldest to newest and values are scaled by 10.
        assertEquals(3.0, (Double) drawn.get(0), 1e-4);
        assertEquals(6.0, (Double) drawn.get(1), 1e-4);

        ViewGroup doughnuts = stats.findViewById(R.id.stats_doughnut_graph_container);
        assertEquals(1, doughnuts.getChildCount());
        DoughnutGraphView effort = (DoughnutGraphView) doughnuts.getChildAt(0);
        // Effort 0.8 shows as 4 out of 5 and 80 percent, since 0.8 × 5 = 4 and 4 / 5 = 80%.
        assertEquals(Integer.valueOf(4), effort.getDoughnutValue());
        assertEquals(Integer.valueOf(5), effort.getDoughnutMaxValue());
        assertEquals(Integer.valueOf(80), effort.getDoughnutPercentage());
    }
}
