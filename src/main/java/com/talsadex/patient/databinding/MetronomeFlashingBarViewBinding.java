/*
 * Wraps the metronome_flashing_bar_view layout, whose root view is itself the flashing container.
 * bind does no child lookup at all. It checks that the root is non-null and stores that same view
 * in both the root field and metronomeFlashingContainer.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class MetronomeFlashingBarViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as getRoot(), not a separate child.
     */
    @NonNull
    public final LinearLayout metronomeFlashingContainer;

    private MetronomeFlashingBarViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout metronomeFlashingContainer) {
        this.rootView = rootView;
        this.metronomeFlashingContainer = metronomeFlashingContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MetronomeFlashingBarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MetronomeFlashingBarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so that addView below adds the view at most once. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.metronome_flashing_bar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MetronomeFlashingBarViewBinding bind(@NonNull View rootView) {
        // This explicit check fails with the message "rootView" before the cast, because no
        // findViewById call would otherwise hit a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same root is passed twice, so the container and the root are one object. A root that
        // is not a LinearLayout throws ClassCastException here.
        return new MetronomeFlashingBarViewBinding((LinearLayout) rootView,
                (LinearLayout) rootView);
    }
}
