/*
 * Binds the equipment layout: inflate builds R.layout.activity_equipment, and bind finds its
 * ListView and a TextView by id. Callers then reach both views through final fields instead of
 * searching the tree themselves.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityEquipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding sets no adapter on this ListView, so whoever uses it must supply one before
   * anything is listed.
   */
  @NonNull
  public final ListView activityEquipmentListview;

  @NonNull
  public final TextView equipmentNeededTextview;

  private ActivityEquipmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView activityEquipmentListview, @NonNull TextView equipmentNeededTextview) {
    this.rootView = rootView;
    this.activityEquipmentListview = activityEquipmentListview;
    this.equipmentNeededTextview = equipmentNeededTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached with parent's layout params; a null parent combined with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.activity_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEquipmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // activity_equipment_listview is checked before equipment_needed_textview, so it is the one
    // named when both are missing.
    missingId: {
      id = R.id.activity_equipment_listview;
      ListView activityEquipmentListview = rootView.findViewById(id);
      if (activityEquipmentListview == null) {
        break missingId;
      }

      id = R.id.equipment_needed_textview;
      TextView equipmentNeededTextview = rootView.findViewById(id);
      if (equipmentNeededTextview == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityEquipmentBinding((LinearLayout) rootView, activityEquipmentListview,
          equipmentNeededTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
