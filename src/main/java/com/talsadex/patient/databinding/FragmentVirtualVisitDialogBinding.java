/*
 * Binds a dialog layout rooted at a LinearLayout that holds a close button, a loading image and a
 * message text, keeping each as a final field. Both inflate overloads end in bind. It resolves the
 * three children in a fixed order, stops at the first one findViewById cannot find, and throws
 * with that id's resource name.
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

public final class FragmentVirtualVisitDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentVirtualVisitButtonClose;

  @NonNull
  public final ImageView fragmentVirtualVisitLoadingImage;

  @NonNull
  public final TextView fragmentVirtualVisitTextMessage;

  private FragmentVirtualVisitDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentVirtualVisitButtonClose,
      @NonNull ImageView fragmentVirtualVisitLoadingImage,
      @NonNull TextView fragmentVirtualVisitTextMessage) {
    this.rootView = rootView;
    this.fragmentVirtualVisitButtonClose = fragmentVirtualVisitButtonClose;
    this.fragmentVirtualVisitLoadingImage = fragmentVirtualVisitLoadingImage;
    this.fragmentVirtualVisitTextMessage = fragmentVirtualVisitTextMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVirtualVisitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root has no container until a caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVirtualVisitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards attaches the root at most once. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_virtual_visit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVirtualVisitDialogBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    missingId: {
      // Lookups run in the order close button, loading image, message text. When several views are
      // absent, only the first in this order is reported.
      id = R.id.fragment_virtual_visit_button_close;
      Button fragmentVirtualVisitButtonClose = rootView.findViewById(id);
      if (fragmentVirtualVisitButtonClose == null) {
        break missingId;
      }

      id = R.id.fragment_virtual_visit_loading_image;
      ImageView fragmentVirtualVisitLoadingImage = rootView.findViewById(id);
      if (fragmentVirtualVisitLoadingImage == null) {
        break missingId;
      }

      id = R.id.fragment_virtual_visit_text_message;
      TextView fragmentVirtualVisitTextMessage = rootView.findViewById(id);
      if (fragmentVirtualVisitTextMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type makes bind throw
      // ClassCastException after all three lookups have succeeded.
      return new FragmentVirtualVisitDialogBinding((LinearLayout) rootView,
          fragmentVirtualVisitButtonClose, fragmentVirtualVisitLoadingImage,
          fragmentVirtualVisitTextMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
