/*
 * Shows the metronome settings list and acts as its change listener. Each selection stores a tone
 * or style number and plays a preview for tone choices. It then reloads the whole list from the
 * settings manager so the rows come from what was saved.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.SoundEffectsManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.SettingsDetailsListAdapter;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class MetronomeSettingsActivity extends IHH_BaseActivity implements SettingsDetailsListAdapter.SettingsDetailsChangeInterface{

    private SettingsDetailsListAdapter settingsListAdapter;

    /* -------------------------------------------------------------------------------------------
       Activity lifecycle
       ---------------------------------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metronome_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SectionHeaderListView mediaSettingsList = (SectionHeaderListView) findViewById(R.id.list_metronome_settings);
        ArrayList<SettingItem> items = UserAppSettingsManager.getSharedInstance().getMetronomeSettings(this);

        // 25: sound settings details mode
        settingsListAdapter = new SettingsDetailsListAdapter(this, items, this, 25);
        mediaSettingsList.setAdapter(settingsListAdapter);
        mediaSettingsList.setHeaderFreeze(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // No break, so the call continues to the superclass handler after finishing.
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void settingsChanged(int settingsId, int settingValue) {
        switch (settingsId) {
            // Metronome sound type
            case Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_1:
                UserAppSettingsManager.getSharedInstance().setMetronomeTone(1);
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.clap, 1.0f);

                break;
            case Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_2:
                UserAppSettingsManager.getSharedInstance().setMetronomeTone(2);
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.click, 1.0f);

                break;
            case Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_3:
                UserAppSettingsManager.getSharedInstance().setMetronomeTone(3);
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.clack, 1.0f);

                break;
            case Constants.SETTINGS_ID_METRONOME_TONE_AUDIO_4:
                UserAppSettingsManager.getSharedInstance().setMetronomeTone(4);
                SoundEffectsManager.getSharedManager().playMetronomeSound(R.raw.tick, 1.0f);

                break;
            // Metronome sound style
            case Constants.SETTINGS_ID_METRONOME_STYLE_SLIDING_BAR:
                UserAppSettingsManager.getSharedInstance().setMetronomeStyle(1);
                break;
            case Constants.SETTINGS_ID_METRONOME_STYLE_FLASHING_BAR:
                UserAppSettingsManager.getSharedInstance().setMetronomeStyle(2);
                break;
            // Unknown ids change nothing but still fall through to the reload below.
            default:
                // N/A
        }

        // Reload the list
        ArrayList<SettingItem> items = UserAppSettingsManager.getSharedInstance().getMetronomeSettings(this);
        // A fresh list is built after every change, including ignored ids, and swapped into the
        // adapter, so it shows the stored settings rather than its old items.
        settingsListAdapter.setSettingsItemList(items);
        settingsListAdapter.notifyDataSetChanged();

    }
}
