/*
 * Wraps the lead_generation_bottom_sheet layout so callers reach its views through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves each required child by ID and stores them, with the root, in one immutable
 * instance. bind also accepts a tree the caller already inflated, so both paths run the same
 * checks. If any required child is absent, no instance is produced, and the exception names the ID
 * that failed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class LeadGenerationBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind stores this same object in bottomSheet as
   * well.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by ID: bind casts the root view itself, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView leadGenerationButtonClose;

  @NonNull
  public final Button leadGenerationButtonSelect;

  @NonNull
  public final LinearLayout leadGenerationLayoutSelect;

  @NonNull
  public final RecyclerView leadGenerationRecyclerView;

  @NonNull
  public final TextView leadGenerationTextClinicAddress;

  @NonNull
  public final TextView leadGenerationTextClinicName;

  @NonNull
  public final TextView leadGenerationTextClinicPhone;

  @NonNull
  public final TextView leadGenerationTextClinicZip;

  @NonNull
  public final ImageView leadGenerationThumbnail;

  @NonNull
  public final View leadGenerationViewBar;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private LeadGenerationBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView leadGenerationButtonClose,
      @NonNull Button leadGenerationButtonSelect, @NonNull LinearLayout leadGenerationLayoutSelect,
      @NonNull RecyclerView leadGenerationRecyclerView,
      @NonNull TextView leadGenerationTextClinicAddress,
      @NonNull TextView leadGenerationTextClinicName,
      @NonNull TextView leadGenerationTextClinicPhone,
      @NonNull TextView leadGenerationTextClinicZip, @NonNull ImageView leadGenerationThumbnail,
      @NonNull View leadGenerationViewBar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.leadGenerationButtonClose = leadGenerationButtonClose;
    this.leadGenerationButtonSelect = leadGenerationButtonSelect;
    this.leadGenerationLayoutSelect = leadGenerationLayoutSelect;
    this.leadGenerationRecyclerView = leadGenerationRecyclerView;
    this.leadGenerationTextClinicAddress = leadGenerationTextClinicAddress;
    this.leadGenerationTextClinicName = leadGenerationTextClinicName;
    this.leadGenerationTextClinicPhone = leadGenerationTextClinicPhone;
    this.leadGenerationTextClinicZip = leadGenerationTextClinicZip;
    this.leadGenerationThumbnail = leadGenerationThumbnail;
    this.leadGenerationViewBar = leadGenerationViewBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no container to resolve
   * against; the caller must add getRoot somewhere before it shows.
   */
  @NonNull
  public static LeadGenerationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeadGenerationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent's type
    // without attaching. The return value is then this layout's root, not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.lead_generation_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeadGenerationBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one jumps to the error below.
    int id;
    missingId: {
      // A cast, not a lookup: if the layout's root is not a LinearLayout, this throws
      // ClassCastException before any ID is checked.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // id is reassigned before each lookup, so when a break leaves the block it still holds the
      // ID that failed.
      id = R.id.lead_generation_button_close;
      ImageView leadGenerationButtonClose = rootView.findViewById(id);
      if (leadGenerationButtonClose == null) {
        break missingId;
      }

      id = R.id.lead_generation_button_select;
      Button leadGenerationButtonSelect = rootView.findViewById(id);
      if (leadGenerationButtonSelect == null) {
        break missingId;
      }

      id = R.id.lead_generation_layout_select;
      LinearLayout leadGenerationLayoutSelect = rootView.findViewById(id);
      if (leadGenerationLayoutSelect == null) {
        break missingId;
      }

      id = R.id.lead_generation_recycler_view;
      RecyclerView leadGenerationRecyclerView = rootView.findViewById(id);
      if (leadGenerationRecyclerView == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_address;
      TextView leadGenerationTextClinicAddress = rootView.findViewById(id);
      if (leadGenerationTextClinicAddress == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_name;
      TextView leadGenerationTextClinicName = rootView.findViewById(id);
      if (leadGenerationTextClinicName == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_clinic_phone;
      TextView leadGenerationTextClinicPhone = rootView.findViewById(id);
      if (leadGenerationTextClinicPhone == null) {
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

      id = R.id.lead_generation_view_bar;
      View leadGenerationViewBar = rootView.findViewById(id);
      if (leadGenerationViewBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is passed twice, once as rootView
      // and once as bottomSheet.
      return new LeadGenerationBottomSheetBinding((LinearLayout) rootView, bottomSheet,
          leadGenerationButtonClose, leadGenerationButtonSelect, leadGenerationLayoutSelect,
          leadGenerationRecyclerView, leadGenerationTextClinicAddress, leadGenerationTextClinicName,
          leadGenerationTextClinicPhone, leadGenerationTextClinicZip, leadGenerationThumbnail,
          leadGenerationViewBar);
    }
    // Turns the numeric ID into its resource name in package:type/entry form; a missing
    // lead_generation_thumbnail, for example, gives a message ending in
    // id/lead_generation_thumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as NullPointerException, so callers see the same type as a null dereference; no
    // binding is returned in this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
