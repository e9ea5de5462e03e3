/*
 * Keeps direct references to the views of the listview_settings_type_number_picker layout. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to the parent, and
 * then call bind. bind looks up four required children in a fixed order and throws on the first
 * one it cannot find. Because the constructor is private and bind checks every lookup, a returned
 * instance has no null fields.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsTypeNumberPickerBinding implements ViewBinding {
    /**
     * This is the root returned by getRoot. bind casts it to RelativeLayout, so a root of another
     * type throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView settingsNumberPickerDescriptionTextview;

    @NonNull
    public final TextView settingsNumberPickerTitleTextview;

    @NonNull
    public final TextView settingsNumberTextview;

    @NonNull
    public final View settingsSeperatorView;

    /**
     * The constructor only stores views that bind has already found and checked.
     */
    private ListviewSettingsTypeNumberPickerBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView settingsNumberPickerDescriptionTextview,
            @NonNull TextView settingsNumberPickerTitleTextview,
            @NonNull TextView settingsNumberTextview, @NonNull View settingsSeperatorView) {
        this.rootView = rootView;
        this.settingsNumberPickerDescriptionTextview = settingsNumberPickerDescriptionTextview;
        this.settingsNumberPickerTitleTextview = settingsNumberPickerTitleTextview;
        this.settingsNumberTextview = settingsNumberTextview;
        this.settingsSeperatorView = settingsSeperatorView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListviewSettingsTypeNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the no-parent form. The row is inflated without parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListviewSettingsTypeNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is hard-coded to false so the inflater only uses the parent for layout params.
        // The explicit addView below then controls attachment, and it requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.listview_settings_type_number_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListviewSettingsTypeNumberPickerBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The description is looked up first. If it and a later view are both missing, the
            // message reports the description's ID.
            id = R.id.settings_number_picker_description_textview;
            TextView settingsNumberPickerDescriptionTextview = rootView.findViewById(id);
            if (settingsNumberPickerDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.settings_number_picker_title_textview;
            TextView settingsNumberPickerTitleTextview = rootView.findViewById(id);
            if (settingsNumberPickerTitleTextview == null) {
                break missingId;
            }

            id = R.id.settings_number_textview;
            TextView settingsNumberTextview = rootView.findViewById(id);
            if (settingsNumberTextview == null) {
                break missingId;
            }

            id = R.id.settings_seperator_view;
            View settingsSeperatorView = rootView.findViewById(id);
            if (settingsSeperatorView == null) {
                break missingId;
            }

            return new ListviewSettingsTypeNumberPickerBinding((RelativeLayout) rootView,
                    settingsNumberPickerDescriptionTextview, settingsNumberPickerTitleTextview,
                    settingsNumberTextview, settingsSeperatorView);
        }
        // The unchecked cast of findViewById happens when the result is assigned. A view under the
        // right ID but of the wrong class therefore fails with ClassCastException before any null
        // check runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
