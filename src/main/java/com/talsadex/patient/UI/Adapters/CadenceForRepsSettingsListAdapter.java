/*
 * Feeds a sectioned settings list for the cadence-for-reps settings, where each SettingItem is a
 * section and its SettingsDetail entries are rows. Headers carry a question button that toggles a
 * single shared flag, and the refresh then re-inflates every header with or without a fixed
 * description text. Toggle rows report checkbox changes as 1 or 0 through
 * CadenceForRepsChangeInterface, keyed by the detail's identifier. Divider rows are plain
 * separators.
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

import java.util.ArrayList;

public class CadenceForRepsSettingsListAdapter extends SectionHeaderBaseAdapter {

    private ArrayList<SettingItem> settingsItemList;
    private Context context;
    /**
     * One flag for all headers, so opening the description from one section opens it on every
     * section.
     */
    private boolean settingsDescriptionShown = false;

    public interface CadenceForRepsChangeInterface {
        void settingsChanged(int identifier, int newvalue);
    }

    private CadenceForRepsChangeInterface settingsChangeInterface;

    public CadenceForRepsSettingsListAdapter(Context context, ArrayList<SettingItem> settingsItemList, CadenceForRepsChangeInterface settingsChangeInterface) {
        this.context = context;
        this.settingsItemList = settingsItemList;
        this.settingsChangeInterface = settingsChangeInterface;
    }

    public void setSettingsItemList(ArrayList<SettingItem> settingsItemList) {
        // Only swaps the reference; no refresh is triggered here.
        this.settingsItemList = settingsItemList;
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
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is always replaced by a fresh inflation because the header layout depends on
        // settingsDescriptionShown, so a recycled view could be the wrong layout.
        if (settingsDescriptionShown) {
            convertView = inflater.inflate(R.layout.listview_settings_section_header_detail, parent, false);
            TextView descriptionText = (TextView) convertView.findViewById(R.id.settings_toggle_description_textview);
            descriptionText.setText(context.getResources().getString(R.string.video_settings_description_cadence_for_reps));
        } else {
            convertView = inflater.inflate(R.layout.listview_settings_section_header, parent, false);
        }


        final SettingItem sectionTitle = (SettingItem) getItem(section);
        TextView title = (TextView) convertView.findViewById(R.id.settings_section_header_textview);
        title.setText(sectionTitle.getTitle());

        // An empty title hides the header. getTitle must not return null, since equals is called
        // on its result.
        if (sectionTitle.getTitle().equals("")) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        ImageButton questionBtn = (ImageButton) convertView.findViewById(R.id.settings_question_mark_button);
        questionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDescriptionShown = !settingsDescriptionShown;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SettingsDetail settingsDetail = (SettingsDetail) getRowItem(section, row);
        // Row type 0 is a toggle and 5 a divider; for any other type the passed convertView is
        // returned unchanged.
        switch (settingsDetail.getType()) {
            // toggle row
            case 0:
                convertView = inflater.inflate(R.layout.listview_settings_type_toggle_row, parent, false);
                TextView title = (TextView) convertView.findViewById(R.id.settings_toggle_title_textview);
                title.setText(settingsDetail.getName());

                CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.settings_toggle_checkbox);
                // The checked state is set before the listener is attached, so binding a row does
                // not report a change back through settingsChangeInterface.
                checkbox.setChecked(settingsDetail.getValue() == 1);
                if (settingsDetail.getValue() == 1) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reports 1 for checked and 0 for unchecked, matching how getValue is read
                        // when the row is bound.
                        settingsChangeInterface.settingsChanged(settingsDetail.getIdentifier(), isChecked ? 1 : 0);
                    }
                });

                TextView description = (TextView) convertView.findViewById(R.id.settings_toggle_description_textview);
                description.setText(settingsDetail.getDescription());
                // The per-row description is always hidden; only the header shows a description.
                description.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
                break;
            // divider row
            case 5:
                convertView = inflater.inflate(R.layout.listview_settings_type_divider_row, parent, false);
                convertView.setOnClickListener(null);
                break;
            default:
                convertView = new View(context);
                break;
        }

        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return settingsItemList.get(section).getSettingsDetail().get(row);
    }

    @Override
    public Object getItem(int section) {
        return settingsItemList.get(section);
    }

    @Override
    public int getHeightForHeaderView() {
        return 50;
    }

    @Override
    public int getRowViewType(int section, int row) {
        // Every row reports the same view type even though toggle and divider layouts differ. This
        // does not mix layouts, because getRowView never reuses convertView.
        return 1;
    }

    @Override
    public int getRowViewTypeCount() {
        return 1;
    }

}
