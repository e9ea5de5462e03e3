package com.talsadex.custommessenger.customeview.SectionHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter for a list split into sections. Every section takes one list position for its header,
 * followed by one position per row, so sections of 2 and 0 rows give the positions header 0,
 * row 0/0, row 0/1, header 1. Headers use view type 0; rows use the type the subclass returns.
 */
public abstract class SectionHeaderBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;

    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public abstract int getRowViewType(int section, int row);

    public abstract int getRowViewTypeCount();

    /**
     * Height in dp of the header pinned by SectionHeaderListView.
     */
    public abstract int getHeightForHeaderView();

    @Override
    public int getCount() {
        int count = 0;
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            count += 1 + numberOfRowsInSection(section);
        }
        return count;
    }

    /**
     * Returns {section, row} for a list position; row is -1 for the section header.
     */
    private int[] locate(int position) {
        int remaining = position;
        int sections = numberOfSections();
        for (int section = 0; section < sections; section++) {
            if (remaining == 0) {
                return new int[]{section, -1};
            }
            remaining--;
            int rows = numberOfRowsInSection(section);
            if (remaining < rows) {
                return new int[]{section, remaining};
            }
            remaining -= rows;
        }
        throw new IndexOutOfBoundsException("No list position " + position);
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    public boolean isSectionHeader(int position) {
        return locate(position)[1] == -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sectionAndRow = locate(position);
        if (sectionAndRow[1] == -1) {
            return getSectionHeaderView(sectionAndRow[0], convertView, parent);
        }
        return getRowView(sectionAndRow[0], sectionAndRow[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        int[] sectionAndRow = locate(position);
        if (sectionAndRow[1] == -1) {
            return HEADER_VIEW_TYPE;
        }
        return getRowViewType(sectionAndRow[0], sectionAndRow[1]);
    }

    /**
     * The subclasses number their row types from 1 up to getRowViewTypeCount, leaving 0 to the
     * headers.
     */
    @Override
    public int getViewTypeCount() {
        return getRowViewTypeCount() + 1;
    }
}
