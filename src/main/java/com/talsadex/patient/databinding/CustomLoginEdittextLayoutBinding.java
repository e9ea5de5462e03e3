/*
 * Binds the custom_login_edittext_layout, a ConstraintLayout root holding an EditText, an
 * ImageView, a Group and a plain View. bind takes the root as one field without a lookup, then
 * finds the other four by ID and throws, naming the first one missing.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class CustomLoginEdittextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the root rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout customLoginLayout;

  /**
   * A ConstraintLayout Group is a helper that applies visibility and elevation to the views it
   * references; it does not contain them.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final EditText loginEditText;

  /**
   * Typed only as View, so callers must cast it to use anything beyond View's own methods.
   */
  @NonNull
  public final View view;

  private CustomLoginEdittextLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customLoginLayout, @NonNull Group group,
      @NonNull ImageView imageView, @NonNull EditText loginEditText, @NonNull View view) {
    this.rootView = rootView;
    this.customLoginLayout = customLoginLayout;
    this.group = group;
    this.imageView = imageView;
    this.loginEditText = loginEditText;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLoginEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLoginEdittextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, or addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_login_edittext_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomLoginEdittextLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-view check runs.
      ConstraintLayout customLoginLayout = (ConstraintLayout) rootView;

      // Group is looked up first, so when it and the EditText are both absent the exception names
      // group.
      id = R.id.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loginEditText;
      EditText loginEditText = rootView.findViewById(id);
      if (loginEditText == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new CustomLoginEdittextLayoutBinding((ConstraintLayout) rootView, customLoginLayout,
          group, imageView, loginEditText, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
