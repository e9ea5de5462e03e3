/*
 * Shows the exercise-directions setting as a list of choices and saves the user's pick. The items
 * come from the shared UserAppSettingsManager instance. The adapter reports a selection through
 * settingsChanged, which stores a numeric level, re-reads the items from the manager and refreshes
 * the list.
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

public class ExerciseDirectionsActivity extends IHH_BaseActivity implements SettingsDetailsListAdapter.SettingsDetailsChangeInterface {


    private SectionHeaderListView exerciseDirectionsListview;
    private SettingsDetailsListAdapter settingsListAdapter;
    private static final String screenTitle = "Exercise Directions View";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exercise_directions);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        exerciseDirectionsListview = findViewById(R.id.list_exercise_directions_settings);
        exerciseDirectionsListview.setHeaderFreeze(false);

        ArrayList<SettingItem> itemsList = UserAppSettingsManager.getSharedInstance().getExerciseDirections(this);
        // This activity is passed in as the adapter's SettingsDetailsChangeInterface, so
        // selections call back into settingsChanged.
        settingsListAdapter = new SettingsDetailsListAdapter(this, itemsList, this, 15);

        exerciseDirectionsListview.setAdapter(settingsListAdapter);

        screenName = screenTitle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // The home item closes the screen and is still handed to the superclass.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void settingsChanged(int sectionId, int settingId) {
        // Only sectionId is read; settingId is not. ONCE maps to 0, SELDOM to 1 and FREQUENT to 2.
        // Any other section saves nothing, yet the list below is still rebuilt.
        switch (sectionId) {
            case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_ONCE:
                UserAppSettingsManager.getSharedInstance().setExerciseDirections(0);
                break;
            case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_SELDOM:
                UserAppSettingsManager.getSharedInstance().setExerciseDirections(1);
                break;
            case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS_FREQUENT:
                UserAppSettingsManager.getSharedInstance().setExerciseDirections(2);
                break;
            default:
                break;
        }
        // A new list is fetched rather than edited in place, so the adapter gets fresh items
        // before notifyDataSetChanged redraws.
        ArrayList<SettingItem> itemsList = UserAppSettingsManager.getSharedInstance().getExerciseDirections(this);
        settingsListAdapter.setSettingsItemList(itemsList);
        settingsListAdapter.notifyDataSetChanged();
    }
}
