/*
 * Binds the fragment_activity_instructions_dialog layout: a continue button, a checkbox, and three
 * text views for cancel, description and title. bind looks the five views up in a fixed order and
 * constructs the binding only when every one is present. The inflate overloads only produce a root
 * for bind, optionally adding it to a parent first. The fields point into the inflated view tree,
 * so they refer to the same views for as long as that tree is in use.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentActivityInstructionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityInstructionsButtonContinue;

  @NonNull
  public final CheckBox activityInstructionsCheckbox;

  @NonNull
  public final TextView activityInstructionsTextCancel;

  @NonNull
  public final TextView activityInstructionsTextDescription;

  @NonNull
  public final TextView activityInstructionsTextTitle;

  /**
   * Receives views already found and null-checked by bind; the parameter order follows bind's
   * lookup order.
   */
  private FragmentActivityInstructionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityInstructionsButtonContinue,
      @NonNull CheckBox activityInstructionsCheckbox,
      @NonNull TextView activityInstructionsTextCancel,
      @NonNull TextView activityInstructionsTextDescription,
      @NonNull TextView activityInstructionsTextTitle) {
    this.rootView = rootView;
    this.activityInstructionsButtonContinue = activityInstructionsButtonContinue;
    this.activityInstructionsCheckbox = activityInstructionsCheckbox;
    this.activityInstructionsTextCancel = activityInstructionsTextCancel;
    this.activityInstructionsTextDescription = activityInstructionsTextDescription;
    this.activityInstructionsTextTitle = activityInstructionsTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityInstructionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root is not yet in any container. Callers show it by passing
    // getRoot() onward.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityInstructionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; if attachToParent is true, the next step adds it
    // to the parent.
    View root = inflater.inflate(R.layout.fragment_activity_instructions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityInstructionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The break target is this block, so a missing view jumps straight past the constructor call
    // to the throw.
    missingId: {
      id = R.id.activity_instructions_button_continue;
      Button activityInstructionsButtonContinue = rootView.findViewById(id);
      if (activityInstructionsButtonContinue == null) {
        break missingId;
      }

      id = R.id.activity_instructions_checkbox;
      // findViewById is generic, so its result is cast to CheckBox on assignment. A view with this
      // id but another class fails with ClassCastException instead of reaching the null check.
      CheckBox activityInstructionsCheckbox = rootView.findViewById(id);
      if (activityInstructionsCheckbox == null) {
        break missingId;
      }

      id = R.id.activity_instructions_text_cancel;
      TextView activityInstructionsTextCancel = rootView.findViewById(id);
      if (activityInstructionsTextCancel == null) {
        break missingId;
      }

      id = R.id.activity_instructions_text_description;
      TextView activityInstructionsTextDescription = rootView.findViewById(id);
      if (activityInstructionsTextDescription == null) {
        break missingId;
      }

      id = R.id.activity_instructions_text_title;
      TextView activityInstructionsTextTitle = rootView.findViewById(id);
      if (activityInstructionsTextTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null.
      return new FragmentActivityInstructionsDialogBinding((LinearLayout) rootView,
          activityInstructionsButtonContinue, activityInstructionsCheckbox,
          activityInstructionsTextCancel, activityInstructionsTextDescription,
          activityInstructionsTextTitle);
    }
    // Example: with button and checkbox present but the cancel text missing, id equals
    // R.id.activity_instructions_text_cancel here. The description and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
