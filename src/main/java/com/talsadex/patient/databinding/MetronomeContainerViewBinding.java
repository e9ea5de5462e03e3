/*
 * Keeps references to the two required children of the metronome_container_view layout: a
 * LinearLayout container and an ImageView volume button. The inflate overloads inflate the layout
 * without attaching it, optionally add it to the parent, and call bind. bind finds the container
 * first and then the button. If either is missing, it throws NullPointerException with that view's
 * resource name, so a returned binding holds both views.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class MetronomeContainerViewBinding implements ViewBinding {
    /**
     * This is the root, distinct from metronomeContainer. bind casts it to RelativeLayout, so
     * another root type throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * bind assigns this lookup to LinearLayout, so a view of another class under this ID fails
     * with a cast error.
     */
    @NonNull
    public final LinearLayout metronomeContainer;

    @NonNull
    public final ImageView metronomeContainerButtonVolume;

    private MetronomeContainerViewBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout metronomeContainer,
            @NonNull ImageView metronomeContainerButtonVolume) {
        this.rootView = rootView;
        this.metronomeContainer = metronomeContainer;
        this.metronomeContainerButtonVolume = metronomeContainerButtonVolume;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MetronomeContainerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload has no parent, so no parent layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MetronomeContainerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params. The view is attached by addView below when
        // requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.metronome_container_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MetronomeContainerViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID still set.
        int id;
        missingId: {
            // The container is checked before the volume button. If both are missing, the message
            // names the container.
            id = R.id.metronome_container;
            LinearLayout metronomeContainer = rootView.findViewById(id);
            if (metronomeContainer == null) {
                break missingId;
            }

            id = R.id.metronome_container_button_volume;
            ImageView metronomeContainerButtonVolume = rootView.findViewById(id);
            if (metronomeContainerButtonVolume == null) {
                break missingId;
            }

            return new MetronomeContainerViewBinding((RelativeLayout) rootView, metronomeContainer,
                    metronomeContainerButtonVolume);
        }
        // The stored ID is the one that failed, resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
