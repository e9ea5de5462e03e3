/*
 * Binds the custom_list_item_episode layout, a RelativeLayout holding four text views and one
 * CircularImageView. inflate builds the hierarchy and passes it to bind. bind finds each child by
 * ID in a fixed order and builds the binding only after all five are found. The private
 * constructor only stores references, so an instance cannot exist with a missing child.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;

public final class CustomListItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView episodeItemClinicName;

  @NonNull
  public final TextView episodeItemEpisodeGoal;

  @NonNull
  public final TextView episodeItemEpisodeName;

  /**
   * CircularImageView is a view class of this app; findViewById's generic return type lets bind
   * assign it with no explicit cast.
   */
  @NonNull
  public final CircularImageView episodeItemTherapistImage;

  @NonNull
  public final TextView episodeItemTherapistName;

  private CustomListItemEpisodeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView episodeItemClinicName, @NonNull TextView episodeItemEpisodeGoal,
      @NonNull TextView episodeItemEpisodeName,
      @NonNull CircularImageView episodeItemTherapistImage,
      @NonNull TextView episodeItemTherapistName) {
    this.rootView = rootView;
    this.episodeItemClinicName = episodeItemClinicName;
    this.episodeItemEpisodeGoal = episodeItemEpisodeGoal;
    this.episodeItemEpisodeName = episodeItemEpisodeName;
    this.episodeItemTherapistImage = episodeItemTherapistImage;
    this.episodeItemTherapistName = episodeItemTherapistName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_list_item_episode, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so that
    // case requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListItemEpisodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    // Checks go clinic name, goal, episode name, therapist image, therapist name, and id always
    // holds the ID being tried. If both the goal and the therapist name are absent, the block
    // breaks at the goal, so only that ID appears in the message.
    missingId: {
      id = R.id.episode_item_clinic_name;
      TextView episodeItemClinicName = rootView.findViewById(id);
      if (episodeItemClinicName == null) {
        break missingId;
      }

      id = R.id.episode_item_episode_goal;
      TextView episodeItemEpisodeGoal = rootView.findViewById(id);
      if (episodeItemEpisodeGoal == null) {
        break missingId;
      }

      id = R.id.episode_item_episode_name;
      TextView episodeItemEpisodeName = rootView.findViewById(id);
      if (episodeItemEpisodeName == null) {
        break missingId;
      }

      id = R.id.episode_item_therapist_image;
      CircularImageView episodeItemTherapistImage = rootView.findViewById(id);
      if (episodeItemTherapistImage == null) {
        break missingId;
      }

      id = R.id.episode_item_therapist_name;
      TextView episodeItemTherapistName = rootView.findViewById(id);
      if (episodeItemTherapistName == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null.
      return new CustomListItemEpisodeBinding((RelativeLayout) rootView, episodeItemClinicName,
          episodeItemEpisodeGoal, episodeItemEpisodeName, episodeItemTherapistImage,
          episodeItemTherapistName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; an ID
    // unknown to the resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
