/*
 * Binds the single feature row used by IcCustomEpisodeFeatureBinding: a LinearLayout root holding
 * a RelativeLayout, a badge text, an icon, a label, a plain View and a trailing image. bind is the
 * shared entry point for both inflate overloads and for the parent binding, which hands it each
 * included subtree. Every child is required, so lookups stop at the first absent id and throw
 * naming it.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class IcIncludeEpisodeFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout exerciseSetLayoutMessages;

  @NonNull
  public final TextView featureBadgeView;

  @NonNull
  public final ImageView featureImageView;

  @NonNull
  public final TextView featureTextView;

  /**
   * Typed as a plain View, so any widget class may carry this id without breaking the lookup.
   */
  @NonNull
  public final View featureView;

  @NonNull
  public final ImageView nextImageview;

  private IcIncludeEpisodeFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout exerciseSetLayoutMessages, @NonNull TextView featureBadgeView,
      @NonNull ImageView featureImageView, @NonNull TextView featureTextView,
      @NonNull View featureView, @NonNull ImageView nextImageview) {
    this.rootView = rootView;
    this.exerciseSetLayoutMessages = exerciseSetLayoutMessages;
    this.featureBadgeView = featureBadgeView;
    this.featureImageView = featureImageView;
    this.featureTextView = featureTextView;
    this.featureView = featureView;
    this.nextImageview = nextImageview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcIncludeEpisodeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcIncludeEpisodeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView, so the returned view stays the row's
    // LinearLayout. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.ic_include_episode_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcIncludeEpisodeFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Lookups search only the subtree under rootView. When this row is nested several times,
      // each bind finds the children of its own copy.
      id = R.id.exercise_set_layout_messages;
      RelativeLayout exerciseSetLayoutMessages = rootView.findViewById(id);
      if (exerciseSetLayoutMessages == null) {
        break missingId;
      }

      id = R.id.feature_badge_view;
      TextView featureBadgeView = rootView.findViewById(id);
      if (featureBadgeView == null) {
        break missingId;
      }

      id = R.id.featureImageView;
      ImageView featureImageView = rootView.findViewById(id);
      if (featureImageView == null) {
        break missingId;
      }

      id = R.id.featureTextView;
      TextView featureTextView = rootView.findViewById(id);
      if (featureTextView == null) {
        break missingId;
      }

      id = R.id.featureView;
      View featureView = rootView.findViewById(id);
      if (featureView == null) {
        break missingId;
      }

      id = R.id.nextImageview;
      ImageView nextImageview = rootView.findViewById(id);
      if (nextImageview == null) {
        break missingId;
      }

      // The cast requires the row root to be a LinearLayout. A different root type throws
      // ClassCastException here, after every child has been found.
      return new IcIncludeEpisodeFeatureBinding((LinearLayout) rootView,
          exerciseSetLayoutMessages, featureBadgeView, featureImageView, featureTextView,
          featureView, nextImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
