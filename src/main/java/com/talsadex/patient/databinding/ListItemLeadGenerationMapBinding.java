/*
 * Wraps the list_item_lead_generation_map layout in typed references to its LinearLayout root and
 * seven required children. An inflate overload creates the views and forwards the root to bind.
 * bind resolves the children by id in a fixed order and either builds the binding through the
 * private constructor or throws a NullPointerException naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListItemLeadGenerationMapBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view passed to bind and cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button leadGenerationButtonShowMore;

  @NonNull
  public final LinearLayout leadGenerationLayoutTitle;

  @NonNull
  public final TextView leadGenerationTextClinicAddress;

  @NonNull
  public final TextView leadGenerationTextClinicDistance;

  @NonNull
  public final TextView leadGenerationTextClinicName;

  @NonNull
  public final TextView leadGenerationTextClinicZip;

  @NonNull
  public final ImageView leadGenerationThumbnail;

  /**
   * Used only by bind, after every one of the seven lookups has returned a non-null view.
   */
  private ListItemLeadGenerationMapBinding(@NonNull LinearLayout rootView,
      @NonNull Button leadGenerationButtonShowMore,
      @NonNull LinearLayout leadGenerationLayoutTitle,
      @NonNull TextView leadGenerationTextClinicAddress,
      @NonNull TextView leadGenerationTextClinicDistance,
      @NonNull TextView leadGenerationTextClinicName,
      @NonNull TextView leadGenerationTextClinicZip, @NonNull ImageView leadGenerationThumbnail) {
    this.rootView = rootView;
    this.leadGenerationButtonShowMore = leadGenerationButtonShowMore;
    this.leadGenerationLayoutTitle = leadGenerationLayoutTitle;
    this.leadGenerationTextClinicAddress = leadGenerationTextClinicAddress;
    this.leadGenerationTextClinicDistance = leadGenerationTextClinicDistance;
    this.leadGenerationTextClinicName = leadGenerationTextClinicName;
    this.leadGenerationTextClinicZip = leadGenerationTextClinicZip;
    this.leadGenerationThumbnail = leadGenerationThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false, so the root is neither given parent layout
   * params nor attached to anything.
   */
  @NonNull
  public static ListItemLeadGenerationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeadGenerationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root, which bind needs. The addView
    // below does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_lead_generation_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the field order; id is assigned before each search, so whichever check fails
   * leaves its id for the message. findViewById also checks rootView itself.
   */
  @NonNull
  public static ListItemLeadGenerationMapBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.lead_generation_button_show_more;
      Button leadGenerationButtonShowMore = rootView.findViewById(id);
      if (leadGenerationButtonShowMore == null) {
        break missingId;
      }

      id = R.id.lead_generation_layout_title;
      LinearLayout leadGenerationLayoutTitle = rootView.findViewById(id);
      if (leadGenerationLayoutTitle == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_address;
      TextView leadGenerationTextClinicAddress = rootView.findViewById(id);
      if (leadGenerationTextClinicAddress == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_distance;
      TextView leadGenerationTextClinicDistance = rootView.findViewById(id);
      if (leadGenerationTextClinicDistance == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_name;
      TextView leadGenerationTextClinicName = rootView.findViewById(id);
      if (leadGenerationTextClinicName == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_zip;
      TextView leadGenerationTextClinicZip = rootView.findViewById(id);
      if (leadGenerationTextClinicZip == null) {
        break missingId;
      }

      id = R.id.lead_generation_thumbnail;
      ImageView leadGenerationThumbnail = rootView.findViewById(id);
      if (leadGenerationThumbnail == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a LinearLayout fails at
      // this cast with ClassCastException.
      return new ListItemLeadGenerationMapBinding((LinearLayout) rootView,
          leadGenerationButtonShowMore, leadGenerationLayoutTitle, leadGenerationTextClinicAddress,
          leadGenerationTextClinicDistance, leadGenerationTextClinicName, leadGenerationTextClinicZip,
          leadGenerationThumbnail);
    }
    // Example: if only lead_generation_thumbnail is missing, the first six lookups pass, the
    // seventh breaks out, and getResourceName turns its id into the full name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
