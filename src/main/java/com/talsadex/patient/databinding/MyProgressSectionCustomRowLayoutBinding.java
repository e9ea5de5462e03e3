/*
 * Keeps references to the views of the my_progress_section_custom_row_layout layout: a nested
 * RecyclerView for items and a section label. The inflate overloads build the tree without
 * attaching it, optionally add it to the parent, and call bind. bind finds the RecyclerView and
 * then the label. If either is missing, it throws NullPointerException with its resource name, so
 * a returned binding has both views set.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class MyProgressSectionCustomRowLayoutBinding implements ViewBinding {
    /**
     * This is the root, cast to LinearLayout in bind. Any other root type fails with
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is assigned from findViewById as a RecyclerView, so a view of another class under this
     * ID fails the cast.
     */
    @NonNull
    public final RecyclerView itemRecyclerView;

    @NonNull
    public final TextView sectionLabel;

    private MyProgressSectionCustomRowLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView itemRecyclerView, @NonNull TextView sectionLabel) {
        this.rootView = rootView;
        this.itemRecyclerView = itemRecyclerView;
        this.sectionLabel = sectionLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyProgressSectionCustomRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so the section row is inflated without parent layout params
        // and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyProgressSectionCustomRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The addView below attaches the view when
        // requested and requires a non-null parent.
        View root = inflater.inflate(R.layout.my_progress_section_custom_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyProgressSectionCustomRowLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The RecyclerView is checked before the label. When both are missing, the
            // RecyclerView's ID is reported.
            id = R.id.item_recycler_view;
            RecyclerView itemRecyclerView = rootView.findViewById(id);
            if (itemRecyclerView == null) {
                break missingId;
            }

            id = R.id.section_label;
            TextView sectionLabel = rootView.findViewById(id);
            if (sectionLabel == null) {
                break missingId;
            }

            return new MyProgressSectionCustomRowLayoutBinding((LinearLayout) rootView,
                    itemRecyclerView, sectionLabel);
        }
        // The ID left in id is the one that failed, resolved to a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
