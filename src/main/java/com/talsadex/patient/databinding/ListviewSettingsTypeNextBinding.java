/*
 * Keeps direct references to the views of the listview_settings_type_next layout, so callers do
 * not have to look them up again. Both inflate overloads build the view tree and pass it to bind.
 * bind finds five required children by ID and wraps them, with the root, in an immutable instance.
 * bind can also be called on a tree that was inflated elsewhere. A missing child makes bind throw,
 * so any instance that is returned has every field non-null.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsTypeNextBinding implements ViewBinding {
    /**
     * This is the root of the row, returned by getRoot. bind casts the root to RelativeLayout, so
     * a layout whose root is another type fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView reminderNextArrow;

    @NonNull
    public final TextView settingsNextDescriptionTextview;

    @NonNull
    public final TextView settingsNextTitleTextview;

    @NonNull
    public final TextView settingsNextValue;

    @NonNull
    public final View settingsSeperatorView;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every view it passes in.
     */
    private ListviewSettingsTypeNextBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView reminderNextArrow, @NonNull TextView settingsNextDescriptionTextview,
            @NonNull TextView settingsNextTitleTextview, @NonNull TextView settingsNextValue,
            @NonNull View settingsSeperatorView) {
        this.rootView = rootView;
        this.reminderNextArrow = reminderNextArrow;
        this.settingsNextDescriptionTextview = settingsNextDescriptionTextview;
        this.settingsNextTitleTextview = settingsNextTitleTextview;
        this.settingsNextValue = settingsNextValue;
        this.settingsSeperatorView = settingsSeperatorView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListviewSettingsTypeNextBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload gives no parent and no attach, so the inflated row gets no layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListviewSettingsTypeNextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives the parent but attach is always false here. The parent is used
        // only to build layout params, and the row is added at most once, just below.
        // attachToParent true needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.listview_settings_type_next, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListviewSettingsTypeNextBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The lookups run in a fixed order. When several views are missing, the error names
            // the first one, the arrow.
            id = R.id.reminder_next_arrow;
            ImageView reminderNextArrow = rootView.findViewById(id);
            if (reminderNextArrow == null) {
                break missingId;
            }

            id = R.id.settings_next_description_textview;
            TextView settingsNextDescriptionTextview = rootView.findViewById(id);
            if (settingsNextDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.settings_next_title_textview;
            TextView settingsNextTitleTextview = rootView.findViewById(id);
            if (settingsNextTitleTextview == null) {
                break missingId;
            }

            id = R.id.settings_next_value;
            TextView settingsNextValue = rootView.findViewById(id);
            if (settingsNextValue == null) {
                break missingId;
            }

            id = R.id.settings_seperator_view;
            View settingsSeperatorView = rootView.findViewById(id);
            if (settingsSeperatorView == null) {
                break missingId;
            }

            return new ListviewSettingsTypeNextBinding((RelativeLayout) rootView, reminderNextArrow,
                    settingsNextDescriptionTextview, settingsNextTitleTextview, settingsNextValue,
                    settingsSeperatorView);
        }
        // getResourceName turns the int ID into its readable resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
