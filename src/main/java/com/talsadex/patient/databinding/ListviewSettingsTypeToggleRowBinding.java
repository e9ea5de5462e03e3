/*
 * Keeps direct references to the views of the listview_settings_type_toggle_row layout, a row with
 * a checkbox, two text views and a separator. Both inflate overloads build the tree without
 * attaching it, add it to the parent only on request, and then call bind. bind resolves four
 * required children in a fixed order and throws NullPointerException naming the first missing one.
 * As a result, a returned binding never holds a null view.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsTypeToggleRowBinding implements ViewBinding {
    /**
     * This is the root, cast to RelativeLayout in bind. A layout with a different root type fails
     * there with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View settingsSeperatorView;

    /**
     * findViewById's result is assigned straight to CheckBox, so a view of another class under
     * this ID fails with a cast error rather than the missing-view message.
     */
    @NonNull
    public final CheckBox settingsToggleCheckbox;

    @NonNull
    public final TextView settingsToggleDescriptionTextview;

    @NonNull
    public final TextView settingsToggleTitleTextview;

    /**
     * The constructor is private so that only bind can build instances, after it has checked each
     * view.
     */
    private ListviewSettingsTypeToggleRowBinding(@NonNull RelativeLayout rootView,
            @NonNull View settingsSeperatorView, @NonNull CheckBox settingsToggleCheckbox,
            @NonNull TextView settingsToggleDescriptionTextview,
            @NonNull TextView settingsToggleTitleTextview) {
        this.rootView = rootView;
        this.settingsSeperatorView = settingsSeperatorView;
        this.settingsToggleCheckbox = settingsToggleCheckbox;
        this.settingsToggleDescriptionTextview = settingsToggleDescriptionTextview;
        this.settingsToggleTitleTextview = settingsToggleTitleTextview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListviewSettingsTypeToggleRowBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListviewSettingsTypeToggleRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView means the row is added once, and
        // only when attachToParent is true. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.listview_settings_type_toggle_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListviewSettingsTypeToggleRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The separator is checked first, so it is the ID reported when it is missing along
            // with later views.
            id = R.id.settings_seperator_view;
            View settingsSeperatorView = rootView.findViewById(id);
            if (settingsSeperatorView == null) {
                break missingId;
            }

            id = R.id.settings_toggle_checkbox;
            CheckBox settingsToggleCheckbox = rootView.findViewById(id);
            if (settingsToggleCheckbox == null) {
                break missingId;
            }

            id = R.id.settings_toggle_description_textview;
            TextView settingsToggleDescriptionTextview = rootView.findViewById(id);
            if (settingsToggleDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.settings_toggle_title_textview;
            TextView settingsToggleTitleTextview = rootView.findViewById(id);
            if (settingsToggleTitleTextview == null) {
                break missingId;
            }

            return new ListviewSettingsTypeToggleRowBinding((RelativeLayout) rootView,
                    settingsSeperatorView, settingsToggleCheckbox, settingsToggleDescriptionTextview,
                    settingsToggleTitleTextview);
        }
        // The int ID is resolved to its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
