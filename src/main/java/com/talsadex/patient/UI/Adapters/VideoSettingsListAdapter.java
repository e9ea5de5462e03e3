/*
 * Builds a sectioned list of video settings from SettingItem sections and their SettingsDetail
 * rows, drawing only toggle and divider rows. Each section shows its title in a header, and each
 * toggle reports its identifier with 1 or 0 through VideoSettingsChangeInterface. A question-mark
 * button in any header flips one adapter-wide flag that shows or hides every toggle's description,
 * and notifyDataSetChanged redraws the rows to apply it.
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

public class VideoSettingsListAdapter extends SectionHeaderBaseAdapter {
    public interface VideoSettingsChangeInterface{
        void videoSettingsChanged(int id, int value);
    }
    private Context context;
    private ArrayList<SettingItem> videoSettingItemList;
    private VideoSettingsChangeInterface videoSettingsChangeInterface;
    /**
     * Starts false, so descriptions stay hidden until a header's question-mark button is tapped.
     */
    private boolean isVideoSettingsDescriptionShown = false;
    public VideoSettingsListAdapter(Context context, ArrayList<SettingItem> videoSettingItemList, VideoSettingsChangeInterface videoSettingsChangeInterface)
    {
        this.context = context;
        this.videoSettingItemList = videoSettingItemList;
        this.videoSettingsChangeInterface = videoSettingsChangeInterface;
    }

    @Override
    public int numberOfSections() {
        return videoSettingItemList.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return videoSettingItemList.get(section).getSettingsDetail().size();
    }

    @Override
    public int getRowViewTypeCount()
    {
        return 1;
    }

    @Override
    public int getRowViewType(int section, int row) {
        return 1;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sectionHeaderView = inflater.inflate(R.layout.listview_settings_section_header,parent,false);
        SettingItem sectionObject = (SettingItem) getItem(section);
        TextView sectionHeaderTextView = (TextView)sectionHeaderView.findViewById(R.id.settings_section_header_textview);
        sectionHeaderTextView.setText(sectionObject.getTitle());
        // A section with an empty title keeps its place but hides its header. A null title would
        // throw here.
        if(sectionObject.getTitle().equals("")){
            sectionHeaderView.setVisibility(View.GONE);

        }else {
            sectionHeaderView.setVisibility(View.VISIBLE);

        }
        ImageButton questionMarkButton = (ImageButton)sectionHeaderView.findViewById(R.id.settings_question_mark_button);
        questionMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One flag covers all sections, so any header's button changes every toggle row on
                // the redraw.
                isVideoSettingsDescriptionShown = !isVideoSettingsDescriptionShown;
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
        final SettingsDetail settingRowObject = (SettingsDetail) getRowItem(section,row);
        switch (settingRowObject.getType()){
            case 0://toggle
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_toggle_row,parent,false);
                TextView toggleTitleTextView = (TextView) convertView.findViewById(R.id.settings_toggle_title_textview);
                toggleTitleTextView.setText(settingRowObject.getName());
                CheckBox toggleSwitch = (CheckBox) convertView.findViewById(R.id.settings_toggle_checkbox);
                // The check state is set before the listener is attached, so showing the stored
                // value does not call back into the host.
                toggleSwitch.setChecked(settingRowObject.getValue() == 1);
                if (settingRowObject.getValue() == 1) {
                    toggleSwitch.setChecked(true);
                }
                else
                {
                    toggleSwitch.setChecked(false);
                }
                toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the host is notified. The row object's value is not changed by this
                        // adapter.
                        videoSettingsChangeInterface.videoSettingsChanged(settingRowObject.getIdentifier(), isChecked ? 1 : 0);
                    }
                });
                TextView descriptionTextView = (TextView)convertView.findViewById(R.id.settings_toggle_description_textview);
                descriptionTextView.setText(settingRowObject.getDescription());
                if (isVideoSettingsDescriptionShown){
                    descriptionTextView.setVisibility(View.VISIBLE);
                }else {
                    descriptionTextView.setVisibility(View.GONE);
                }
                convertView.setOnClickListener(null);
                break;
            }
            case 5://Divider
            {
                convertView = inflater.inflate(R.layout.listview_settings_type_divider_row,parent,false);
                convertView.setOnClickListener(null);
                break;
            }
            // Any row type other than 0 or 5 gets an empty View, so the list still has a view for
            // that position.
            default:
                convertView = new View(context);
                break;
        }
        return convertView;
    }
    @Override
    public Object getRowItem(int section, int row) {
        // Out-of-range section or row indices throw from the list's get.
        return videoSettingItemList.get(section).getSettingsDetail().get(row);
    }
    @Override
    public Object getItem(int section) {
        return videoSettingItemList.get(section);
    }
}
