/*
 * Wraps one inflated episode-messages list row and holds final references to its eight child
 * views, including the app's CircularImageView. inflate inflates the row layout and passes the
 * root to bind; callers holding an existing root call bind directly. bind looks up each child by
 * id in a fixed order and fills the private constructor only once all are found. If any lookup
 * fails, bind reports that id in a NullPointerException. A root of another type than LinearLayout
 * makes the final cast fail.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;

public final class ListviewRowEpisodeMessagesBinding implements ViewBinding {
  /**
   * Row root, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageViewClinicNameTextview;

  @NonNull
  public final TextView messageViewConvDetailTextview;

  @NonNull
  public final TextView messageViewConvTitleTextview;

  @NonNull
  public final TextView messageViewLastMsgTimeTextview;

  @NonNull
  public final ImageView messageViewNextGreyImage;

  @NonNull
  public final View messageViewOnlineButton;

  /**
   * Field of the app's own view type. The view found under its id must be this type, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final CircularImageView messageViewTherapistImage;

  @NonNull
  public final TextView messageViewTherapistNameTextview;

  private ListviewRowEpisodeMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageViewClinicNameTextview,
      @NonNull TextView messageViewConvDetailTextview,
      @NonNull TextView messageViewConvTitleTextview,
      @NonNull TextView messageViewLastMsgTimeTextview,
      @NonNull ImageView messageViewNextGreyImage, @NonNull View messageViewOnlineButton,
      @NonNull CircularImageView messageViewTherapistImage,
      @NonNull TextView messageViewTherapistNameTextview) {
    this.rootView = rootView;
    this.messageViewClinicNameTextview = messageViewClinicNameTextview;
    this.messageViewConvDetailTextview = messageViewConvDetailTextview;
    this.messageViewConvTitleTextview = messageViewConvTitleTextview;
    this.messageViewLastMsgTimeTextview = messageViewLastMsgTimeTextview;
    this.messageViewNextGreyImage = messageViewNextGreyImage;
    this.messageViewOnlineButton = messageViewOnlineButton;
    this.messageViewTherapistImage = messageViewTherapistImage;
    this.messageViewTherapistNameTextview = messageViewTherapistNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewRowEpisodeMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the row's root layout params are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewRowEpisodeMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; adding the root happens below. With
    // attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.listview_row_episode_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewRowEpisodeMessagesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block ends either by returning the finished binding or by breaking out. Breaking
    // out falls through to the throw below.
    missingId: {
      id = R.id.message_view_clinic_name_textview;
      TextView messageViewClinicNameTextview = rootView.findViewById(id);
      if (messageViewClinicNameTextview == null) {
        break missingId;
      }

      id = R.id.message_view_conv_detail_textview;
      TextView messageViewConvDetailTextview = rootView.findViewById(id);
      if (messageViewConvDetailTextview == null) {
        break missingId;
      }

      id = R.id.message_view_conv_title_textview;
      TextView messageViewConvTitleTextview = rootView.findViewById(id);
      if (messageViewConvTitleTextview == null) {
        break missingId;
      }

      id = R.id.message_view_last_msg_time_textview;
      TextView messageViewLastMsgTimeTextview = rootView.findViewById(id);
      if (messageViewLastMsgTimeTextview == null) {
        break missingId;
      }

      id = R.id.message_view_next_grey_image;
      ImageView messageViewNextGreyImage = rootView.findViewById(id);
      if (messageViewNextGreyImage == null) {
        break missingId;
      }

      id = R.id.message_view_online_button;
      View messageViewOnlineButton = rootView.findViewById(id);
      if (messageViewOnlineButton == null) {
        break missingId;
      }

      id = R.id.message_view_therapist_image;
      // findViewById infers its return type from this variable. A view with this id that is not a
      // CircularImageView therefore throws ClassCastException here rather than returning null.
      CircularImageView messageViewTherapistImage = rootView.findViewById(id);
      if (messageViewTherapistImage == null) {
        break missingId;
      }

      id = R.id.message_view_therapist_name_textview;
      TextView messageViewTherapistNameTextview = rootView.findViewById(id);
      if (messageViewTherapistNameTextview == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new ListviewRowEpisodeMessagesBinding((LinearLayout) rootView,
          messageViewClinicNameTextview, messageViewConvDetailTextview,
          messageViewConvTitleTextview, messageViewLastMsgTimeTextview, messageViewNextGreyImage,
          messageViewOnlineButton, messageViewTherapistImage, messageViewTherapistNameTextview);
    }
    // id is the first id that failed, because each check breaks out right after assigning it. For
    // example, if the clinic and time views are both absent, the clinic name id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
