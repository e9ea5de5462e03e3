/*
 * Keeps a reference to the single ImageView of the pager_item layout. The inflate overloads
 * inflate the layout, add it to the parent only when asked, and call bind. bind does one lookup
 * and throws NullPointerException with the resource name if the image is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class PagerItemBinding implements ViewBinding {
    /**
     * This is the root, cast to LinearLayout in bind. A different root type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    private PagerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is hard-coded false so that the view is added at most once, by addView below. A
        // true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagerItemBinding bind(@NonNull View rootView) {
        // With a single lookup, the check throws directly and needs no labeled block.
        int id = R.id.imageView;
        ImageView imageView = rootView.findViewById(id);
        if (imageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PagerItemBinding((LinearLayout) rootView, imageView);
    }
}
