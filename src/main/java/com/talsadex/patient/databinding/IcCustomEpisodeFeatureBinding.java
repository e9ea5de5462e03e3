/*
 * Binds a LinearLayout that nests four copies of the episode-feature row, reached through the
 * include ids for messages, scans, resources and stats. bind finds each included root by id and
 * passes it to IcIncludeEpisodeFeatureBinding.bind, so each of the four fields is itself a binding
 * over that row's child views. The inflate overloads produce the root and pass it to bind. A
 * missing include, or a missing child inside one, surfaces as a NullPointerException.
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

public final class IcCustomEpisodeFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each include field is a separate binding over its own subtree, so the same child field name in
   * the four bindings refers to different views.
   */
  @NonNull
  public final IcIncludeEpisodeFeatureBinding includeMessages;

  @NonNull
  public final IcIncludeEpisodeFeatureBinding includeMyScans;

  @NonNull
  public final IcIncludeEpisodeFeatureBinding includeResources;

  @NonNull
  public final IcIncludeEpisodeFeatureBinding includeStats;

  private IcCustomEpisodeFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull IcIncludeEpisodeFeatureBinding includeMessages,
      @NonNull IcIncludeEpisodeFeatureBinding includeMyScans,
      @NonNull IcIncludeEpisodeFeatureBinding includeResources,
      @NonNull IcIncludeEpisodeFeatureBinding includeStats) {
    this.rootView = rootView;
    this.includeMessages = includeMessages;
    this.includeMyScans = includeMyScans;
    this.includeResources = includeResources;
    this.includeStats = includeStats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcCustomEpisodeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcCustomEpisodeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches through addView after inflation, so the returned root is the inflated LinearLayout
    // and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ic_custom_episode_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcCustomEpisodeFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.includeMessages;
      View includeMessages = rootView.findViewById(id);
      if (includeMessages == null) {
        break missingId;
      }
      // The nested bind throws on its own if the included row lacks a child. That message names
      // the child's id, not includeMessages, and the outer lookups after it never run.
      IcIncludeEpisodeFeatureBinding binding_includeMessages = IcIncludeEpisodeFeatureBinding.bind(includeMessages);

      id = R.id.includeMyScans;
      View includeMyScans = rootView.findViewById(id);
      if (includeMyScans == null) {
        break missingId;
      }
      IcIncludeEpisodeFeatureBinding binding_includeMyScans = IcIncludeEpisodeFeatureBinding.bind(includeMyScans);

      id = R.id.includeResources;
      View includeResources = rootView.findViewById(id);
      if (includeResources == null) {
        break missingId;
      }
      IcIncludeEpisodeFeatureBinding binding_includeResources = IcIncludeEpisodeFeatureBinding.bind(includeResources);

      id = R.id.includeStats;
      View includeStats = rootView.findViewById(id);
      if (includeStats == null) {
        break missingId;
      }
      IcIncludeEpisodeFeatureBinding binding_includeStats = IcIncludeEpisodeFeatureBinding.bind(includeStats);

      // Lookups run in the order messages, scans, resources, stats. For example, if
      // includeResources is absent, the first two nested bindings are already built when the
      // method breaks out and throws.
      return new IcCustomEpisodeFeatureBinding((LinearLayout) rootView, binding_includeMessages,
          binding_includeMyScans, binding_includeResources, binding_includeStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
