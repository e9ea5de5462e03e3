/*
 * Checks that resources are found where the app reads them, by driving real screens. The first
 * test launches the login screen and follows its logo animation to the end. The second signs in
 * through LoginActivityTest.signInToHome and then checks the home toolbar menu and its message
 * badge, a custom episode font, the settings list, the metronome's click sound and the raw sound
 * files.
 */
package com.talsadex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.MetronomeSettingsActivity;
import com.talsadex.patient.UI.Activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The resources and assets load where the app reads them: theme, menu, fonts, string arrays, sounds, animation. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void loginLogoAnimationEndsAndStartsTheSignInCheck() {
        AppHost.device();
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        Animation logo = login.findViewById(R.id.activity_login_ihh_logo).getAnimation();
        // The animation has already ended by the time launch returns.
        assertTrue(logo.hasEnded());
        // what onAnimationEnd starts: the lead generation check, whose answer shows the new-user button
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_activity_layout_new_user).getVisibility());
    }

    @Test
    public void homeShowsThemeMenuFontsAndSettingsArraysAndSounds() throws Exception {
        HomeActivity home = LoginActivityTest.signInToHome();
        assertTrue(home.getSupportActionBar().isShowing());

        // The toolbar is found by appcompat's own action_bar id, not by an id of the app's.
        Toolbar bar = home.findViewById(androidx.appcompat.R.id.action_bar);
        Menu menu = bar.getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        // The list comparison also fixes the order the inflated menu holds its items in.
        assertEquals(List.of(R.id.menu_home_item_messages, R.id.menu_home_item_alerts, R.id.menu_home_item_settings,
                R.id.menu_home_item_profile, R.id.menu_home_item_about, R.id.menu_home_item_clinic_info), ids);
        // The badge is a TextView inside the messages item's action view, and it must show 2.
        TextView messageBadge = (TextView) menu.findItem(R.id.menu_home_item_messages).getActionView().findViewById(R.id.action_bar_message_badge);
        assertEquals("2", messageBadge.getText().toString());

        Typeface episodeFont = ((TextView) home.findViewById(R.id.episode_item_episode_name)).getTypeface();
        assertNotNull(episodeFont);
        // Not DEFAULT shows a font asset was set on the episode name instead of the default face.
        assertNotSame(Typeface.DEFAULT, episodeFont);

        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        // Lets the settings screen start before the top activity is read as SettingsActivity.
        AppHost.settle();
        // each settings row as the list makes it; the exercise directions row shows a value of that string array
        ListView settings = ((SectionHeaderListView) AppHost.top(SettingsActivity.class).findViewById(R.id.list_settings)).mListView;
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row fresh; texts then collects every
            // TextView in the row, nested ones included.
            texts(settings.getAdapter().getView(i, null, settings), shown);
        }
        List<String> directions = List.of(home.getResources().getStringArray(R.array.exercise_directions));
        // One shown text equal to any entry of the array is enough; on failure the message lists
        // every text that was shown.
        assertTrue(shown.toString(), shown.stream().anyMatch(directions::contains));

        AppHost.start(new Intent(home, MetronomeSettingsActivity.class));
        ((MetronomeSettingsActivity) AppHost.top()).settingsChanged(34, 1);
        // soundPool is private, so it is read by reflection to hand it to the Robolectric shadow.
        Field pool = SoundEffectsManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(SoundEffectsManager.getSharedManager())).wasResourcePlayed(R.raw.click));
        // the 13 sounds that the manager loads are WAV files
        for (Field sound : SoundEffectsManager.class.getFields()) {
            try (InputStream in = home.getResources().openRawResource(sound.getInt(null))) {
                byte[] head = new byte[12];
                assertEquals(12, in.read(head));
                // Bytes 0 to 3 and 8 to 11 are joined and compared, and the field name labels a
                // failure.
                assertEquals(sound.getName(), "RIFFWAVE", new String(head, 0, 4) + new String(head, 8, 4));
            }
        }
    }

    /**
     * Depth-first: a view's own text comes before its children's, in child order.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
