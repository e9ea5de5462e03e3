/*
 * Gives typed access to the views of the list_item_exercise layout, whose LinearLayout root holds
 * eight required child views. The inflate overloads create the view tree and pass its root to
 * bind. bind finds each child by id and fails with a NullPointerException naming the first missing
 * id; otherwise it builds the immutable binding through the private constructor.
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

public final class ListItemExerciseBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is not searched for by id but taken from the view given to bind
   * and cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView exerciseItemDoneImage;

  @NonNull
  public final TextView exerciseItemName;

  @NonNull
  public final TextView exerciseItemSets;

  @NonNull
  public final LinearLayout exerciseItemStatusBorder;

  @NonNull
  public final ImageView exerciseItemStatusIcon;

  @NonNull
  public final ImageView exerciseItemThumbnail;

  @NonNull
  public final TextView exerciseItemType;

  @NonNull
  public final TextView exerciseResistanceLabel;

  /**
   * Called only from bind, after all eight lookups returned a view.
   */
  private ListItemExerciseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView exerciseItemDoneImage, @NonNull TextView exerciseItemName,
      @NonNull TextView exerciseItemSets, @NonNull LinearLayout exerciseItemStatusBorder,
      @NonNull ImageView exerciseItemStatusIcon, @NonNull ImageView exerciseItemThumbnail,
      @NonNull TextView exerciseItemType, @NonNull TextView exerciseResistanceLabel) {
    this.rootView = rootView;
    this.exerciseItemDoneImage = exerciseItemDoneImage;
    this.exerciseItemName = exerciseItemName;
    this.exerciseItemSets = exerciseItemSets;
    this.exerciseItemStatusBorder = exerciseItemStatusBorder;
    this.exerciseItemStatusIcon = exerciseItemStatusIcon;
    this.exerciseItemThumbnail = exerciseItemThumbnail;
    this.exerciseItemType = exerciseItemType;
    this.exerciseResistanceLabel = exerciseResistanceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root gets no
   * parent-generated layout params.
   */
  @NonNull
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params because attachToRoot is false, which also keeps
    // the return value the layout root. Attaching is done by the explicit addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id first, so a break leaves the failing id behind. The order of the
   * lookups decides which id is reported when several are missing.
   */
  @NonNull
  public static ListItemExerciseBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.exercise_item_done_image;
      ImageView exerciseItemDoneImage = rootView.findViewById(id);
      if (exerciseItemDoneImage == null) {
        break missingId;
      }

      id = R.id.exercise_item_name;
      TextView exerciseItemName = rootView.findViewById(id);
      if (exerciseItemName == null) {
        break missingId;
      }

      id = R.id.exercise_item_sets;
      TextView exerciseItemSets = rootView.findViewById(id);
      if (exerciseItemSets == null) {
        break missingId;
      }

      id = R.id.exercise_item_status_border;
      LinearLayout exerciseItemStatusBorder = rootView.findViewById(id);
      if (exerciseItemStatusBorder == null) {
        break missingId;
      }

      id = R.id.exercise_item_status_icon;
      ImageView exerciseItemStatusIcon = rootView.findViewById(id);
      if (exerciseItemStatusIcon == null) {
        break missingId;
      }

      id = R.id.exercise_item_thumbnail;
      ImageView exerciseItemThumbnail = rootView.findViewById(id);
      if (exerciseItemThumbnail == null) {
        break missingId;
      }

      id = R.id.exercise_item_type;
      TextView exerciseItemType = rootView.findViewById(id);
      if (exerciseItemType == null) {
        break missingId;
      }

      id = R.id.exercise_resistance_label;
      TextView exerciseResistanceLabel = rootView.findViewById(id);
      if (exerciseResistanceLabel == null) {
        break missingId;
      }

      // The cast means a root that is not a LinearLayout throws ClassCastException here, after all
      // child lookups have passed.
      return new ListItemExerciseBinding((LinearLayout) rootView, exerciseItemDoneImage,
          exerciseItemName, exerciseItemSets, exerciseItemStatusBorder, exerciseItemStatusIcon,
          exerciseItemThumbnail, exerciseItemType, exerciseResistanceLabel);
    }
    // Example: with exercise_item_type absent from the layout, the seventh check breaks out with
    // id equal to R.id.exercise_item_type, and the message ends with its resource name, of the
    // form package:id/exercise_item_type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
