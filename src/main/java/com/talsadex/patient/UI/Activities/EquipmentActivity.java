/*
 * Lists the equipment names passed in the launching intent, sorted without regard to case. It
 * takes two optional string arrays: every equipment entry is kept, and resistance items are added
 * only when no equipment entry equals them exactly. The merged, sorted names feed a simple
 * ListView, and a close menu item finishes the screen.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EquipmentActivity extends IHH_BaseActivity {

    /**
     * Each array stays null when its extra is absent; getListData treats null as empty.
     */
    String[] equipmentsArray;
    String[] resistanceItemsArray;
    private static final String screenTitle = "Equipments View";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);

        ListView listView = findViewById(R.id.activity_equipment_listview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("equipment_array")) {
            equipmentsArray = getIntent().getStringArrayExtra("equipment_array");
        }
        if (bundle != null && bundle.containsKey("resistance_items_array")) {
            resistanceItemsArray = getIntent().getStringArrayExtra("resistance_items_array");
        }

        String[] listData = getListData();

        // With no names, no adapter is set and the list stays empty.
        if (listData != null && listData.length > 0) {

            ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_dropdown_item_1line, android.R.id.text1, listData);
            listView.setAdapter(adapter);
        }

        Fonts.setFont(this, (TextView) findViewById(R.id.equipment_needed_textview), 0);
        screenName = screenTitle;
    }

    /**
     * Duplicates within equipmentsArray are all kept, and the match against it is case-sensitive.
     * E.g. equipment ["Mat", "band"] and resistance ["Band", "Mat"] skip "Mat" but add "Band". The
     * list then sorts to ["band", "Band", "Mat"]: the two compare equal, so the stable sort keeps
     * insertion order.
     */
    private String[] getListData() {
        List<String> list = new ArrayList<>();

        if (equipmentsArray != null) {
            for (String equipment : equipmentsArray) {
                list.add(equipment);
            }
        }

        if (resistanceItemsArray != null) {
            for (String itemName : resistanceItemsArray) {
                boolean found = false;
                if (equipmentsArray != null) {
                    for (String name : equipmentsArray) {
                        if (name.equals(itemName)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    list.add(itemName);
                }
            }
        }

        // Sorting does not change the size, so this array fits the list exactly and toArray fills
        // it.
        String[] equipmentNames = new String[list.size()];
        sortList(list);
        return list.toArray(equipmentNames);
    }

    private void sortList(List<String> list) {

        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String item1, String item2) {
                return item1.compareToIgnoreCase(item2);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_equipments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Close finishes the screen, but the item is still passed on to the superclass.
        if (id == R.id.menu_equipment_close) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
