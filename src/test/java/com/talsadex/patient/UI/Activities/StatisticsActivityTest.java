package com.talsadex.patient.UI.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.AppHost;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.BarGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Test
    public void statsButtonOnHomeShowsTheEpisodesMeasuresAsAGraph() {
        HomeActivity home = LoginActivityTest.signInToHome();
        home.findViewById(R.id.episode_item_stats_btn_view).performClick();
        AppHost.settle();
        StatisticsActivity stats = AppHost.top(StatisticsActivity.class);
        assertEquals("ep-1", stats.getIntent().getStringExtra("episode_id"));

        // the seeded workout is older than the last weeks: the whole episode shows its effort as bars
        stats.findViewById(R.id.stats_duration_all_btn).performClick();
        AppHost.settle();
        LinearLayout bars = stats.findViewById(R.id.stats_bar_graph_container);
        assertEquals(View.VISIBLE, bars.getVisibility());
        assertEquals("Effort", ((TextView) bars.getChildAt(0)).getText().toString());
        assertTrue(bars.getChildAt(1) instanceof BarGraphView);
        assertTrue(stats.findViewById(R.id.stats_duration_all_btn).isSelected());
    }
}
