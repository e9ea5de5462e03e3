/*
 * Binds the list_item_episode_empty layout, whose root is a LinearLayout holding two required
 * TextViews. inflate creates the tree and passes its root to bind, which casts the root, looks up
 * both labels by ID and returns a binding only if both exist. Otherwise it throws, naming the
 * missing ID.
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

public final class ListItemEpisodeEmptyBinding implements ViewBinding {
  /**
   * Same object as episodeItemEmptyRootContainer; both come from the single root passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout episodeItemEmptyRootContainer;

  @NonNull
  public final TextView episodeItemNoTherapiesLabel;

  @NonNull
  public final TextView episodeItemPullToRefreshLabel;

  private ListItemEpisodeEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout episodeItemEmptyRootContainer,
      @NonNull TextView episodeItemNoTherapiesLabel,
      @NonNull TextView episodeItemPullToRefreshLabel) {
    this.rootView = rootView;
    this.episodeItemEmptyRootContainer = episodeItemEmptyRootContainer;
    this.episodeItemNoTherapiesLabel = episodeItemNoTherapiesLabel;
    this.episodeItemPullToRefreshLabel = episodeItemPullToRefreshLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEpisodeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEpisodeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment, when requested, happens just below, so
    // bind receives this layout's root; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.list_item_episode_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEpisodeEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one jumps to the error below.
    int id;
    missingId: {
      // A cast rather than a lookup, done before id is ever set: a root that is not a LinearLayout
      // fails here with ClassCastException.
      LinearLayout episodeItemEmptyRootContainer = (LinearLayout) rootView;

      id = R.id.episode_item_no_therapies_label;
      TextView episodeItemNoTherapiesLabel = rootView.findViewById(id);
      if (episodeItemNoTherapiesLabel == null) {
        break missingId;
      }

      id = R.id.episode_item_pull_to_refresh_label;
      TextView episodeItemPullToRefreshLabel = rootView.findViewById(id);
      if (episodeItemPullToRefreshLabel == null) {
        break missingId;
      }

      // Reached only when both labels were found; the root fills both the rootView and
      // episodeItemEmptyRootContainer slots.
      return new ListItemEpisodeEmptyBinding((LinearLayout) rootView,
          episodeItemEmptyRootContainer, episodeItemNoTherapiesLabel, episodeItemPullToRefreshLabel);
    }
    // If only episode_item_pull_to_refresh_label is missing, the first lookup passed, id holds the
    // second constant, and the message ends in id/episode_item_pull_to_refresh_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
