/*
 * Keeps references to the views of the my_progress_item_custom_row_layout layout: a video icon, an
 * image and a label. The inflate overloads inflate the layout without attaching it, add it to the
 * parent only on request, and call bind. bind resolves the three children in a fixed order and
 * throws NullPointerException naming the first missing ID. So a returned binding holds all three
 * views and its root.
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

public final class MyProgressItemCustomRowLayoutBinding implements ViewBinding {
    /**
     * This is the root, cast to RelativeLayout in bind. A layout with another root type throws
     * ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * findViewById's result is assigned as ImageView, so a view of another class under this ID
     * fails the cast rather than the null check.
     */
    @NonNull
    public final ImageView itemIconVideo;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemLabel;

    /**
     * The constructor is private, so instances only come from bind after all three lookups
     * succeed.
     */
    private MyProgressItemCustomRowLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView itemIconVideo, @NonNull ImageView itemImage,
            @NonNull TextView itemLabel) {
        this.rootView = rootView;
        this.itemIconVideo = itemIconVideo;
        this.itemImage = itemImage;
        this.itemLabel = itemLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyProgressItemCustomRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyProgressItemCustomRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and then calling addView adds the row once, only when
        // attachToParent is true. That path needs a non-null parent.
        View root = inflater.inflate(R.layout.my_progress_item_custom_row_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyProgressItemCustomRowLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The video icon is checked first. If it and the label are both missing, the error
            // names the video icon.
            id = R.id.item_icon_video;
            ImageView itemIconVideo = rootView.findViewById(id);
            if (itemIconVideo == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = rootView.findViewById(id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_label;
            TextView itemLabel = rootView.findViewById(id);
            if (itemLabel == null) {
                break missingId;
            }

            return new MyProgressItemCustomRowLayoutBinding((RelativeLayout) rootView, itemIconVideo,
                    itemImage, itemLabel);
        }
        // The failed int ID becomes its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
