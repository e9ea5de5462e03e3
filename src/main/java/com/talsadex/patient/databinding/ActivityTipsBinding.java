/*
 * Binds the tips layout to typed references for a close button, an image view and the
 * RelativeLayout root. inflate builds the tree from the layout resource and passes it to bind.
 * bind checks the two child views by id and throws a NullPointerException naming the first one
 * missing. The root is exposed twice: once through getRoot and once as a public field.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the very same object as rootView, because bind uses the root itself for this field
   * rather than searching for it.
   */
  @NonNull
  public final RelativeLayout linearLayoutTips;

  @NonNull
  public final Button tipsCloseButton;

  @NonNull
  public final ImageView tipsImageview;

  private ActivityTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout linearLayoutTips, @NonNull Button tipsCloseButton,
      @NonNull ImageView tipsImageview) {
    this.rootView = rootView;
    this.linearLayoutTips = linearLayoutTips;
    this.tipsCloseButton = tipsCloseButton;
    this.tipsImageview = tipsImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is this layout's root; addView below
    // needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.activity_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTipsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup or null check is done for this view because the root itself is used. The cast
      // throws ClassCastException if the root is not a RelativeLayout, before id is ever assigned.
      RelativeLayout linearLayoutTips = (RelativeLayout) rootView;

      // From here on, id is set before each search so that a break reports the missing view, such
      // as R.id.tipsCloseButton if the button is absent.
      id = R.id.tipsCloseButton;
      Button tipsCloseButton = rootView.findViewById(id);
      if (tipsCloseButton == null) {
        break missingId;
      }

      id = R.id.tips_imageview;
      ImageView tipsImageview = rootView.findViewById(id);
      if (tipsImageview == null) {
        break missingId;
      }

      return new ActivityTipsBinding((RelativeLayout) rootView, linearLayoutTips, tipsCloseButton,
          tipsImageview);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
