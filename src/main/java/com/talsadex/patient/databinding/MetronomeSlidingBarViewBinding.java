/*
 * Wraps the metronome_sliding_bar_view layout, whose root is itself the sliding container and
 * which holds one required child, the bar view. The inflate overloads build the tree and hand it
 * to bind. bind looks up the bar, throws with its resource name if it is absent, and then stores
 * the root as both the root and metronomeSlidingContainer.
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

public final class MetronomeSlidingBarViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is typed as a plain View, so any view class under this ID is accepted without a cast
     * error.
     */
    @NonNull
    public final View metronomeBar;

    /**
     * This is the same object as getRoot(); bind passes the root for both.
     */
    @NonNull
    public final LinearLayout metronomeSlidingContainer;

    private MetronomeSlidingBarViewBinding(@NonNull LinearLayout rootView,
            @NonNull View metronomeBar, @NonNull LinearLayout metronomeSlidingContainer) {
        this.rootView = rootView;
        this.metronomeBar = metronomeBar;
        this.metronomeSlidingContainer = metronomeSlidingContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MetronomeSlidingBarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MetronomeSlidingBarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here. addView below attaches the view when asked,
        // and it needs a non-null parent.
        View root = inflater.inflate(R.layout.metronome_sliding_bar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MetronomeSlidingBarViewBinding bind(@NonNull View rootView) {
        // The bar is the only view that is looked up. The container needs no lookup because it is
        // the root.
        int id = R.id.metronome_bar;
        View metronomeBar = rootView.findViewById(id);
        if (metronomeBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout twice, for the root and for the container. A different
        // root type throws ClassCastException.
        return new MetronomeSlidingBarViewBinding((LinearLayout) rootView, metronomeBar,
                (LinearLayout) rootView);
    }
}
