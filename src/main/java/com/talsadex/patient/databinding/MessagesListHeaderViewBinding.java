/*
 * Keeps a reference to the single title text view in the messages_list_header_view layout. The
 * inflate overloads build the layout and pass it to bind. With only one lookup, bind checks it
 * directly and throws at once if the view is missing, instead of using a labeled block.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class MessagesListHeaderViewBinding implements ViewBinding {
    /**
     * This is the root, cast to LinearLayout in bind. Any other root type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView teatHeaderTextviewTitle;

    private MessagesListHeaderViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView teatHeaderTextviewTitle) {
        this.rootView = rootView;
        this.teatHeaderTextviewTitle = teatHeaderTextviewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessagesListHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no layout params come from a parent and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessagesListHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false here so that addView below adds the view at most once. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.messages_list_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessagesListHeaderViewBinding bind(@NonNull View rootView) {
        int id = R.id.teat_header_textview_title;
        TextView teatHeaderTextviewTitle = rootView.findViewById(id);
        if (teatHeaderTextviewTitle == null) {
            // The ID is turned into its resource name only on failure, for the exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new MessagesListHeaderViewBinding((LinearLayout) rootView,
                teatHeaderTextviewTitle);
    }
}
