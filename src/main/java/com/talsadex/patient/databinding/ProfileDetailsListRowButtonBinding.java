/*
 * Keeps references to the views of the profile_details_list_row_button layout: a text view and a
 * button. Both inflate overloads build the tree without attaching it, add it to the parent only on
 * request, and pass it to bind. bind looks up the text view and then the button, and throws
 * NullPointerException naming the first one missing. So a returned binding holds both views.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ProfileDetailsListRowButtonBinding implements ViewBinding {
    /**
     * This is the root, cast to LinearLayout in bind. A layout with a different root type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView profileDetalisButtonRowTextView;

    /**
     * This is assigned from findViewById as a Button, so a view of another class under this ID
     * fails the cast instead of the null check.
     */
    @NonNull
    public final Button profileRowButton;

    private ProfileDetailsListRowButtonBinding(@NonNull LinearLayout rootView,
            @NonNull TextView profileDetalisButtonRowTextView, @NonNull Button profileRowButton) {
        this.rootView = rootView;
        this.profileDetalisButtonRowTextView = profileDetalisButtonRowTextView;
        this.profileRowButton = profileRowButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileDetailsListRowButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no parent layout params are applied and the row is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileDetailsListRowButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView adds the row once, only when
        // attachToParent is true. That path needs a non-null parent.
        View root = inflater.inflate(R.layout.profile_details_list_row_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileDetailsListRowButtonBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The text view is checked first. If both views are missing, the error names the text
            // view's ID.
            id = R.id.profile_detalis_button_row_textView;
            TextView profileDetalisButtonRowTextView = rootView.findViewById(id);
            if (profileDetalisButtonRowTextView == null) {
                break missingId;
            }

            id = R.id.profile_row_button;
            Button profileRowButton = rootView.findViewById(id);
            if (profileRowButton == null) {
                break missingId;
            }

            return new ProfileDetailsListRowButtonBinding((LinearLayout) rootView,
                    profileDetalisButtonRowTextView, profileRowButton);
        }
        // The failed int ID is resolved to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
