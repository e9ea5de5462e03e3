/*
 * Binds the lead-generation map layout, whose CoordinatorLayout root holds a loading image, a
 * reset image, a search button, a header text view and a redo-search container. inflate builds the
 * tree and calls bind, which finds five children by id and uses the root itself as the coordinator
 * field. Any missing child stops the search and raises a NullPointerException that names it, so a
 * returned binding has every field set.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityLeadGenerationMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView activityLeadGenerationMapLoadingIndicatorImage;

  @NonNull
  public final ImageView leadGenerationButtonResetMap;

  @NonNull
  public final Button leadGenerationButtonSearch;

  /**
   * Points to the same object as rootView; bind assigns the cast root here rather than searching
   * for it.
   */
  @NonNull
  public final CoordinatorLayout leadGenerationCoordinator;

  @NonNull
  public final TextView leadGenerationHeader;

  @NonNull
  public final LinearLayout leadGenerationLayoutRedoSearch;

  /**
   * Private; only bind constructs instances, and it passes the root twice, as rootView and as the
   * coordinator.
   */
  private ActivityLeadGenerationMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView activityLeadGenerationMapLoadingIndicatorImage,
      @NonNull ImageView leadGenerationButtonResetMap, @NonNull Button leadGenerationButtonSearch,
      @NonNull CoordinatorLayout leadGenerationCoordinator, @NonNull TextView leadGenerationHeader,
      @NonNull LinearLayout leadGenerationLayoutRedoSearch) {
    this.rootView = rootView;
    this.activityLeadGenerationMapLoadingIndicatorImage = activityLeadGenerationMapLoadingIndicatorImage;
    this.leadGenerationButtonResetMap = leadGenerationButtonResetMap;
    this.leadGenerationButtonSearch = leadGenerationButtonSearch;
    this.leadGenerationCoordinator = leadGenerationCoordinator;
    this.leadGenerationHeader = leadGenerationHeader;
    this.leadGenerationLayoutRedoSearch = leadGenerationLayoutRedoSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadGenerationMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadGenerationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the CoordinatorLayout root, which bind casts.
    View root = inflater.inflate(R.layout.activity_lead_generation_map, parent, false);
    // A null parent with this flag true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadGenerationMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run loading image, reset button, search button, header, redo-search container; the
    // first miss breaks out with its id stored.
    missingId: {
      id = R.id.activity_lead_generation_map_loading_indicator_image;
      ImageView activityLeadGenerationMapLoadingIndicatorImage = rootView.findViewById(id);
      if (activityLeadGenerationMapLoadingIndicatorImage == null) {
        break missingId;
      }

      id = R.id.lead_generation_button_reset_map;
      ImageView leadGenerationButtonResetMap = rootView.findViewById(id);
      if (leadGenerationButtonResetMap == null) {
        break missingId;
      }

      id = R.id.lead_generation_button_search;
      Button leadGenerationButtonSearch = rootView.findViewById(id);
      if (leadGenerationButtonSearch == null) {
        break missingId;
      }

      // No lookup or null check happens here, so id keeps the search button's value, and a root of
      // the wrong type throws ClassCastException at this point rather than at the final cast.
      CoordinatorLayout leadGenerationCoordinator = (CoordinatorLayout) rootView;

      // The header is looked up as a TextView despite sharing its name with an image view in
      // another layout; each layout resolves the id within its own tree.
      id = R.id.lead_generation_header;
      TextView leadGenerationHeader = rootView.findViewById(id);
      if (leadGenerationHeader == null) {
        break missingId;
      }

      id = R.id.lead_generation_layout_redo_search;
      LinearLayout leadGenerationLayoutRedoSearch = rootView.findViewById(id);
      if (leadGenerationLayoutRedoSearch == null) {
        break missingId;
      }

      // The cast here has already succeeded once above, so a return is reached only when all five
      // lookups found views.
      return new ActivityLeadGenerationMapBinding((CoordinatorLayout) rootView,
          activityLeadGenerationMapLoadingIndicatorImage, leadGenerationButtonResetMap,
          leadGenerationButtonSearch, leadGenerationCoordinator, leadGenerationHeader,
          leadGenerationLayoutRedoSearch);
    }
    // Resolves the stored id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
