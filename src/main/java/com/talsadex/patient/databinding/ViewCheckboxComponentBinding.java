/*
 * Binds a small component layout made of a RadioGroup container and a text label under a
 * LinearLayout root. inflate builds the layout, bind resolves both children or throws a
 * NullPointerException naming the missing one, and getRoot returns the root for insertion into a
 * parent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ViewCheckboxComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RadioGroup. The layout must declare a RadioGroup or subclass under this id, otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RadioGroup checkboxComponentContainer;

  @NonNull
  public final TextView checkboxComponentText;

  private ViewCheckboxComponentBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup checkboxComponentContainer,
      @NonNull TextView checkboxComponentText) {
    this.rootView = rootView;
    this.checkboxComponentContainer = checkboxComponentContainer;
    this.checkboxComponentText = checkboxComponentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckboxComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckboxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params. Attaching is done below with addView, so a null parent
    // with attachToParent set throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_checkbox_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckboxComponentBinding bind(@NonNull View rootView) {
    int id;
    // The container is checked before the text. If both are missing, only the container is
    // reported, because the block is left at the first null.
    missingId: {
      id = R.id.checkbox_component_container;
      RadioGroup checkboxComponentContainer = rootView.findViewById(id);
      if (checkboxComponentContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_component_text;
      TextView checkboxComponentText = rootView.findViewById(id);
      if (checkboxComponentText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires a LinearLayout root.
      return new ViewCheckboxComponentBinding((LinearLayout) rootView,
          checkboxComponentContainer, checkboxComponentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
