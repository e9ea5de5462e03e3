/*
 * Lists the cadence-for-reps choices from UserAppSettingsManager in a section list and saves the
 * user's pick. The adapter reports a selection through settingsChanged, which maps the chosen item
 * id to a stored value of 0, 1 or 2. The list is then rebuilt from the manager and the adapter
 * refreshed, so the screen shows the new selection.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.SettingsDetailsListAdapter;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class CadenceForRepsActivity extends IHH_BaseActivity implements SettingsDetailsListAdapter.SettingsDetailsChangeInterface {

    private SectionHeaderListView cadenceForRepsListview;
    private SettingsDetailsListAdapter settingsListAdapter;
    private static final String screenTitle ="Cadence For Reps View";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadence_for_reps);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cadenceForRepsListview = (SectionHeaderListView) findViewById(R.id.list_exercise_cadence_for_reps);
        cadenceForRepsListview.setHeaderFreeze(false);

        ArrayList<SettingItem> settingItems = UserAppSettingsManager.getSharedInstance().getCadenceForReps(this);

        // This activity is passed both as the context and as the listener that receives
        // settingsChanged.
        settingsListAdapter = new SettingsDetailsListAdapter(this, settingItems, this, 19);
        cadenceForRepsListview.setAdapter(settingsListAdapter);

        screenName = screenTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if(menu.getItemId() == android.R.id.home){
            finish();
        }
        return(super.onOptionsItemSelected(menu));
    }

    @Override
    public void settingsChanged(int newSetting, int settingGroup) {

        // Map the selected list item to the stored cadence value
        switch (newSetting){
            case Constants.SETTINGS_ID_CADENCE_FOR_REPS_EVERY_REP:
                // Every rep is stored as 0, long rep as 1 and never as 2.
                UserAppSettingsManager.getSharedInstance().setCadenceForReps(0);
                break;
            case Constants.SETTINGS_ID_CADENCE_FOR_REPS_LONG_REP:
                UserAppSettingsManager.getSharedInstance().setCadenceForReps(1);
                break;
            case Constants.SETTINGS_ID_CADENCE_FOR_REPS_NEVER:
                UserAppSettingsManager.getSharedInstance().setCadenceForReps(2);
                break;
        }
        // The list is fetched again from the manager instead of edited in place, so the displayed
        // selection reflects what was just stored.
        ArrayList<SettingItem> settingItems = UserAppSettingsManager.getSharedInstance().getCadenceForReps(this);
        settingsListAdapter.setSettingsItemList(settingItems);
        settingsListAdapter.notifyDataSetChanged();

    }
}
