/*
 * Drives a sectioned settings list in which each SettingItem is a section with a title header and
 * each SettingsDetail in it becomes one row. The row's integer type picks its layout and controls.
 * User input goes back through SettingsChangeInterface as the row identifier plus an integer
 * value. Counter rows also write the new value into the row object, and details rows report a
 * click instead of a value. A single flag, flipped by the question-mark button in any section
 * header, decides whether descriptions show on toggle, counter, details and number-picker rows,
 * and notifyDataSetChanged rebuilds the rows to apply it.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.Model.SettingsDetail;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Fragments.ChooseNumberDialogFragment;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class SettingsListAdapter extends SectionHeaderBaseAdapter {
    /**
     * Callback to the host screen. settingsChanged carries the row identifier and its new value: 1
     * or 0 for toggles, the new count for counters, 0 for buttons, or the picked number.
     * settingsDetailsClicked fires when a details row is tapped.
     */
    public interface SettingsChangeInterface{
        void settingsChanged(int id,int value);
        void settingsDetailsClicked(int id);
    }
    private Context context;
    private ArrayList<SettingItem> settingItemList;
    private SettingsChangeInterface settingsChangeInterface;
    /**
     * One flag shared by every row in every section. It starts true, so descriptions show until a
     * header's question-mark button is first tapped.
     */
    private boolean isSettingsDescriptionShown = true;
    public SettingsListAdapter(Context context,ArrayList<SettingItem> settingItemList,SettingsChangeInterface settingsChangeInterface)
    {
        this.context = context;
        this.settingItemList = settingItemList;
        this.settingsChangeInterface = settingsChangeInterface;
    }

    /**
     * Replaces the backing list without notifying. Call notifyDataSetChanged afterwards so that
     * section and row counts are read again.
     */
    public void setSettingItemList(ArrayList<SettingItem> settingItemList) {
        this.settingItemList = settingItemList;
    }

    @Override
    public int numberOfSections() {
        // There is one section per SettingItem, so an empty list yields no sections.
        return settingItemList.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // The row count is the size of the section's detail list.
        return settingItemList.get(section).getSettingsDetail().size();
    }

    @Override
    public int getRowViewTypeCount()
    {
        // Every row reports the same single view type. getRowView ignores convertView and inflates
        // a fresh layout for each row, so the type count does not affect what is drawn.
        return 1;
    }

    @Override
    public int getRowViewType(int section, int row) {
        return 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call rather than reusing convertView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sectionHeaderView = inflater.inflate(R.layout.listview_settings_section_header,parent,false);
        SettingItem sectionObject = (SettingItem) getItem(section);
        TextView sectionHeaderTextView = (TextView)sectionHeaderView.findViewById(R.id.settings_section_header_textview);
        sectionHeaderTextView.setText(sectionObject.getTitle());
        // A section with an empty title keeps its place in the list but hides its header view. A
        // null title would throw at this comparison.
        if(sectionObject.getTitle().equals("")){
            sectionHeaderView.setVisibility(View.GONE);

        }else {
            sectionHeaderView.setVisibility(View.VISIBLE);

        }
        ImageButton questionMarkButton = (ImageButton)sectionHeaderView.findViewById(R.id.settings_question_mark_button);
        questionMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter-wide flag, so any section's button shows or hides descriptions
                // in all sections, then redraws every row.
                isSettingsDescriptionShown = !isSettingsDescriptionShown;
                notifyDataSetChanged();
            }
        });
        return sectionHeaderView;
    }

    @Override
    public int getHeightForHeaderView()
    {
        return 50;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row's type selects one of seven layouts: 0 toggle, 1 counter, 4 details, 2 label, 3
        // button, 5 divider and 6 number picker.
        final SettingsDetail settingRowObject = (SettingsDetail) getRowItem(section,row);
        switch (settingRowObject.getType()){
            case 0://toggle
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_toggle_row,parent,false);
                TextView toggleTitleTextView = (TextView) convertView.findViewById(R.id.settings_toggle_title_textview);
                toggleTitleTextView.setText(settingRowObject.getName());
                CheckBox toggleSwitch = (CheckBox) convertView.findViewById(R.id.settings_toggle_checkbox);
                // The check state is set before the listener is attached, so showing the stored
                // value does not report a change back to the host.
                toggleSwitch.setChecked(settingRowObject.getValue() == 1);
                if(settingRowObject.getValue() == 1) {
                    toggleSwitch.setChecked(true);
                }
                else
                {
                    toggleSwitch.setChecked(false);
                }
                toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the host is told here. This code does not write the new state into
                        // the row object.
                        settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),isChecked ? 1:0);
                    }
                });
                TextView descriptionTextView = (TextView)convertView.findViewById(R.id.settings_toggle_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                if (isSettingsDescriptionShown){
                    descriptionTextView.setVisibility(View.VISIBLE);
                }else {
                    descriptionTextView.setVisibility(View.GONE);
                }
                // Leaves the row itself with no click listener, so only the checkbox reacts to
                // taps.
                convertView.setOnClickListener(null);
                break;
            }
            case 1://counter
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_counter_row,parent,false);
                TextView counterTitleTextView = (TextView) convertView.findViewById(R.id.settings_counter_title_textview);
                counterTitleTextView.setText(settingRowObject.getName());
                final TextView counterKeyTextView = (TextView) convertView.findViewById(R.id.settings_counter_value_textview);
                // The current count is shown as plain text and is rewritten by the plus and minus
                // handlers below.
                counterKeyTextView.setText(String.valueOf(settingRowObject.getValue()));
                final Button plusButton = (Button) convertView.findViewById(R.id.settings_counter_plus_button);
                final Button minusButton = (Button) convertView.findViewById(R.id.settings_counter_minus_button);
                plusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any plus click makes decrementing possible again.
                        minusButton.setEnabled(true);
                        // The bound comes from getMaxValue, which returns 10 for every id.
                        // Starting at 9, a click raises the value to 10, stores it in the row
                        // object and reports it. The plus button stays enabled until the next
                        // click finds 10, disables itself and changes nothing.
                        if (settingRowObject.getValue() == getMaxValue(settingRowObject.getIdentifier())) {
                            plusButton.setEnabled(false);
                        }else{
                            plusButton.setEnabled(true);
                            int newValue = settingRowObject.getValue() + 1;
                            settingRowObject.setValue(newValue);
                            counterKeyTextView.setText(String.valueOf(newValue));
                            settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),newValue);
                        }
                    }
                });
                minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the plus handler against getMinValue, which returns 0. Starting
                        // at 1, a click lowers the value to 0 and reports it. The next click at 0
                        // disables minus without reporting.
                        plusButton.setEnabled(true);
                        if (settingRowObject.getValue() == getMinValue(settingRowObject.getIdentifier())) {
                            minusButton.setEnabled(false);
                        }else{
                            minusButton.setEnabled(true);
                            int newValue = settingRowObject.getValue() - 1;
                            settingRowObject.setValue(newValue);
                            counterKeyTextView.setText(String.valueOf(newValue));
                            settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),newValue);
                        }
                    }
                });
                // Sets the initial enabled state. A stored value of exactly 10 starts with plus
                // disabled, and exactly 0 starts with minus disabled. Values outside 0 to 10 leave
                // both buttons enabled.
                if(settingRowObject.getValue() == getMaxValue(settingRowObject.getIdentifier())){
                    plusButton.setEnabled(false);
                }else {
                    plusButton.setEnabled(true);
                }
                if(settingRowObject.getValue() == getMinValue(settingRowObject.getIdentifier())){
                    minusButton.setEnabled(false);
                }else {
                    minusButton.setEnabled(true);
                }
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.settings_counter_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                if (isSettingsDescriptionShown) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                } else {
                    descriptionTextView.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(null);
                break;
            }
            case 4://next
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_next,parent,false);
                TextView nextTitleTextView = (TextView)convertView.findViewById(R.id.settings_next_title_textview);
                nextTitleTextView.setText(settingRowObject.getName());
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.settings_next_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                if (isSettingsDescriptionShown) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                } else {
                    descriptionTextView.setVisibility(View.GONE);
                }
                // Details rows are the only rows where the whole row is clickable. A tap reports
                // the identifier rather than a value.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingsChangeInterface.settingsDetailsClicked(settingRowObject.getIdentifier());
                    }
                });
                // Only the exercise-directions and cadence-for-reps identifiers show a current
                // value. The stored value 0, 1 or 2 picks that entry of the matching string array.
                // Any other value leaves the value text as inflated.
                switch (settingRowObject.getIdentifier()){
                    case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS:
                    {
                        TextView exerciseDirectionValueTextView = (TextView) convertView.findViewById(R.id.settings_next_value);
                        String[] exerciseDirectionItem = context.getResources().getStringArray(R.array.exercise_directions);
                        switch (settingRowObject.getValue()){
                            case 0:
                                exerciseDirectionValueTextView.setText(exerciseDirectionItem[0]);
                                break;
                            case 1:
                                exerciseDirectionValueTextView.setText(exerciseDirectionItem[1]);
                                break;
                            case 2:
                                exerciseDirectionValueTextView.setText(exerciseDirectionItem[2]);
                                break;
                        }
                        break;
                    }
                    case Constants.SETTINGS_ID_CADENCE_FOR_REPS:
                    {
                        TextView cadenceForRepsValueTextView = (TextView) convertView.findViewById(R.id.settings_next_value);
                        String[] cadenceForRepsItem = context.getResources().getStringArray(R.array.cadence_for_reps);
                        switch (settingRowObject.getValue()){
                            case 0:
                                cadenceForRepsValueTextView.setText(cadenceForRepsItem[0]);
                                break;
                            case 1:
                                cadenceForRepsValueTextView.setText(cadenceForRepsItem[1]);
                                break;
                            case 2:
                                cadenceForRepsValueTextView.setText(cadenceForRepsItem[2]);
                                break;
                        }
                        break;
                    }
                }
                break;
            }
            case 2://label
            {
                // Label rows show only their description, and show it regardless of the
                // description flag.
                convertView = inflater.inflate(R.layout.listview_settings_type_label_row,parent,false);
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.settings_label_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                convertView.setOnClickListener(null);
                break;
            }
            case 3://button
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_button_row,parent,false);
                Button rowButton = (Button)convertView.findViewById(R.id.settings_row_button);
                rowButton.setText(settingRowObject.getName());
                rowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A press always reports value 0, so the host tells buttons apart by
                        // identifier alone.
                        settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),0);
                    }
                });
                break;
            }
            case 5://Divider
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_divider_row,parent,false);
                convertView.setOnClickListener(null);
                break;
            }
            case 6: {//number picker
                convertView = inflater.inflate(R.layout.listview_settings_type_number_picker,parent,false);
                TextView pickerTitleTextView = (TextView)convertView.findViewById(R.id.settings_number_picker_title_textview);
                pickerTitleTextView.setText(settingRowObject.getName());
                final TextView numberTextView = (TextView)convertView.findViewById(R.id.settings_number_textview);
                // Only the show-overview identifier gets a displayed value and a click handler. A
                // picker row with any other identifier shows just its title and description.
                switch (settingRowObject.getIdentifier()){
                    case Constants.SETTINGS_ID_SHOW_OVERVIEW:
                    {
                        final String[] inHandOverviewCountItem = context.getResources().getStringArray(R.array.show_overview_count);
                        // Maps the stored value to text. 0 shows the array's second-to-last entry
                        // and 100000 its last entry. 1 shows "1 time", and any other n shows "n
                        // times", so 3 gives "3 times".
                        if(settingRowObject.getValue() == 0){
                            numberTextView.setText(inHandOverviewCountItem[inHandOverviewCountItem.length - 2]);

                            }

                        else if(settingRowObject.getValue() == 100000){
                            numberTextView.setText(inHandOverviewCountItem[inHandOverviewCountItem.length - 1]);

                            }

                        else if(String.valueOf(settingRowObject.getValue()).equals("1")){
                            numberTextView.setText(String.valueOf(settingRowObject.getValue()) + " time");

                        }else  {
                            numberTextView.setText(String.valueOf(settingRowObject.getValue()) + " times");

                            }
                        numberTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the value opens a new ChooseNumberDialogFragment. The
                                // bundle argument configures the dialog, and the chosen array
                                // index comes back through the delegate.
                                ChooseNumberDialogFragment chooseNumberDialogFragment = new ChooseNumberDialogFragment();
                                Bundle chooseNumberDialogFragmentBundle = new Bundle();
                                chooseNumberDialogFragmentBundle.putInt("type",11);
                                chooseNumberDialogFragment.setArguments(chooseNumberDialogFragmentBundle);
                                chooseNumberDialogFragment.setDelegate(new ChooseNumberDialogFragment.NumberSelectedDelegate() {
                                    @Override
                                    public void numberSelected(int inHandOverviewCountIndex) {
                                        // The returned index is read against the same array used
                                        // for display. The last two indices report 0 and 100000,
                                        // the reverse of the mapping above. Any other entry is
                                        // parsed as an integer, so Integer.valueOf throws
                                        // NumberFormatException if that entry is not numeric.
                                        String showOverviewStringSelected = inHandOverviewCountItem[inHandOverviewCountIndex];
                                        if(inHandOverviewCountIndex == inHandOverviewCountItem.length - 2){
                                            settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),0);
                                            numberTextView.setText(showOverviewStringSelected);

                                            }
                                        else if(inHandOverviewCountIndex == inHandOverviewCountItem.length - 1){
                                            settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),100000);
                                            numberTextView.setText(showOverviewStringSelected);
                                        }else {
                                            settingsChangeInterface.settingsChanged(settingRowObject.getIdentifier(),Integer.valueOf(showOverviewStringSelected));
                                            if(showOverviewStringSelected.equals("1")){
                                                numberTextView.setText(showOverviewStringSelected + " time");
                                            }else  {
                                                numberTextView.setText(showOverviewStringSelected + " times");
                                                }
                                            }
                                    }
                                });
                                // Requires the adapter's context to be an AppCompatActivity. Any
                                // other context fails this cast when the value is tapped.
                                chooseNumberDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(),"ChooseNumberDialogFragment");
                            }
                        });
                        break;
                    }
                }
                // Number-picker rows, including those with unhandled identifiers, follow the
                // shared description flag.
                TextView descriptionTextView = (TextView)convertView.findViewById(R.id.settings_number_picker_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                if(isSettingsDescriptionShown){
                    descriptionTextView.setVisibility(View.VISIBLE);
                }else {
                    descriptionTextView.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(null);
                break;
            }
        }
        return convertView;
    }
    @Override
    public Object getRowItem(int section, int row) {
        // Looks up the section, then the row. Out-of-range indices throw from the list's get.
        return settingItemList.get(section).getSettingsDetail().get(row);
    }
    @Override
    public Object getItem(int section) {
        return settingItemList.get(section);
    }

    /**
     * Upper bound for counter rows. It returns 10 for every id, regardless of the argument.
     */
    private int getMaxValue(int id){
        return 10;
    }

    /**
     * Lower bound for counter rows. It returns 0 for every id.
     */
    private int getMinValue(int id){
        return 0;
    }
}
