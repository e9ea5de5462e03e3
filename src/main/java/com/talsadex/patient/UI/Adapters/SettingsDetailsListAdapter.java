/*
 * Feeds a sectioned settings list: each SettingItem is a section whose header shows its title, and
 * its SettingsDetail entries are that section's rows. One flag, flipped by any header's
 * question-mark button, switches every header to the layout with a description and shows row
 * descriptions. The flip calls notifyDataSetChanged so all headers and rows rebuild with the new
 * state. Toggle rows report changes through the callback given at construction, passing the row's
 * identifier and 1 or 0. The settingsId given at construction picks which description text the
 * headers show.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;
import com.talsadex.patient.Model.SettingItem;
import com.talsadex.patient.Model.SettingsDetail;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Constants;

import java.util.ArrayList;

public class SettingsDetailsListAdapter extends SectionHeaderBaseAdapter {

    private Context context;
    private ArrayList<SettingItem> settingsItemList;
    /**
     * Shared by all sections and rows. It starts false, so descriptions stay hidden until a
     * question mark is tapped.
     */
    private boolean settingsDescriptionShown = false;
    private SettingsDetailsChangeInterface settingsChangeInterface;
    /**
     * Used only to pick header description text in setDescriptionText; it is never sent to the
     * change callback.
     */
    private int settingsId;

    public SettingsDetailsListAdapter(Context context, ArrayList<SettingItem> list, SettingsDetailsChangeInterface interfaceCallback, int settingsId) {
        super();
        this.context = context;
        this.settingsItemList = list;
        this.settingsChangeInterface = interfaceCallback;
        this.settingsId = settingsId;
    }

    public void setSettingsItemList(ArrayList<SettingItem> list) {
        // Swaps the list without notifying; section and row counts read the new list as soon as
        // the view asks.
        this.settingsItemList = list;
    }

    @Override
    public int numberOfSections() {
        return settingsItemList.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return settingsItemList.get(section).getSettingsDetail().size();
    }

    @Override
    public int getRowViewTypeCount() {
        return 1;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // convertView is ignored and a new header is inflated on every call, so the layout always
        // matches the current flag.
        View newView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (settingsDescriptionShown) {
            newView = inflater.inflate(R.layout.listview_settings_section_header_detail, parent, false);
            TextView descriptionTextView = (TextView) newView.findViewById(R.id.settings_toggle_description_textview);

            // Only the detail layout has a description view, so text is filled in just in this
            // branch.
            setDescriptionText(descriptionTextView, settingsId, section);
        } else {
            newView = inflater.inflate(R.layout.listview_settings_section_header, parent, false);
        }

        SettingItem item = (SettingItem) getItem(section);
        TextView textView = (TextView) newView.findViewById(R.id.settings_section_header_textview);
        textView.setText(item.getTitle());

        // An empty title hides the whole header, question-mark button included; getTitle must not
        // return null here.
        if (item.getTitle().equals("")) {
            newView.setVisibility(View.GONE);
        } else {
            newView.setVisibility(View.VISIBLE);
        }

        ImageButton questionMarkButton = (ImageButton) newView.findViewById(R.id.settings_question_mark_button);
        questionMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag for the whole list, not just this section, then rebuilds every
                // header and row so both layouts pick up the change.
                settingsDescriptionShown = !settingsDescriptionShown;
                notifyDataSetChanged();
            }
        });
        return newView;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final SettingsDetail settingsDetail = (SettingsDetail) getRowItem(section, row);

        // Type 0 is a toggle row and type 5 is a divider. Any other type returns an empty
        // view.
        switch (settingsDetail.getType()) {
            case 0:
                // A fresh row is inflated on every call, so the checkbox has no listener yet when
                // setChecked runs below. Restoring the stored value therefore never fires
                // settingsChanged.
                convertView = inflater.inflate(R.layout.listview_settings_type_toggle_row, parent, false);

                TextView textView = (TextView) convertView.findViewById(R.id.settings_toggle_title_textview);
                textView.setText(settingsDetail.getName());

                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.settings_toggle_checkbox);
                checkBox.setChecked(settingsDetail.getValue() == 1);

                if (settingsDetail.getValue() == 1) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Sends the row's own identifier, not the adapter's settingsId, with
                        // checked as 1 and unchecked as 0.
                        settingsChangeInterface.settingsChanged(settingsDetail.getIdentifier(), isChecked ? 1 : 0);
                    }
                });
                TextView descriptionTextView = (TextView) convertView.findViewById(R.id.settings_toggle_description_textview);
                descriptionTextView.setText(settingsDetail.getDescription());

                String description = settingsDetail.getDescription();

                // The description shows only when the flag is on and the text is non-empty;
                // getDescription must not return null here.
                if (settingsDescriptionShown && !description.isEmpty()) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                } else {
                    descriptionTextView.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(null);
                break;
            case 5:
                convertView = inflater.inflate(R.layout.listview_settings_type_divider_row, parent, false);
                convertView.setOnClickListener(null);
                break;
            default:
                // An unknown type gets a bare View, so the row takes its slot but shows nothing.
                convertView = new View(context);
                break;
        }

        return convertView;
    }

    private void setDescriptionText(TextView textView, int settingsId, int section) {
        // For metronome settings, sections 0 and 1 get style and tone text and any later section
        // hides the view. The other two ids set text without changing visibility, and any other id
        // leaves the view as it was inflated.
        switch (settingsId) {
            case Constants.SETTINGS_ID_CADENCE_FOR_REPS:
                textView.setText(context.getResources().getString(R.string.video_settings_description_cadence_for_reps));
                break;
            case Constants.SETTINGS_ID_METRONOME_SETTINGS:
                String description = "";

                if (section == 0) {
                    description = context.getResources().getString(R.string.settings_description_metronome_styles);
                } else if (section == 1) {
                    description = context.getResources().getString(R.string.settings_description_metronome_tones);
                }

                if (description.isEmpty()) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(description);
                }
                break;
            case Constants.SETTINGS_ID_EXERCISE_DIRECTIONS:
                textView.setText(context.getResources().getString(R.string.settings_description_exercise_directions));
                break;
            default:
                break;
        }
    }

    public interface SettingsDetailsChangeInterface {
        void settingsChanged(int settingsId, int value);
    }

    @Override
    public int getRowViewType(int pos, int subpos) {
        return 1;
    }

    @Override
    public Object getRowItem(int pos, int subpos) {
        return settingsItemList.get(pos).getSettingsDetail().get(subpos);
    }

    @Override
    public Object getItem(int pos) {
        return settingsItemList.get(pos);
    }

    @Override
    public int getHeightForHeaderView() {
        // A fixed height used for every section header.
        return 50;
    }
}
