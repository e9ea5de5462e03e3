/*
 * Holds typed references to the views of the list_item_resource layout. Either inflate overload
 * builds the tree and passes its root to bind. bind finds seven views by id and hands them, with
 * the root cast to LinearLayout, to the private constructor. Any lookup that comes back null ends
 * in an exception instead of a binding. All fields are final, so a binding stays tied to the one
 * tree it was built from.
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

public final class ListItemResourceBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout instead of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView resourceItemDoneImage;

  @NonNull
  public final TextView resourceItemName;

  @NonNull
  public final LinearLayout resourceItemStatusBorder;

  @NonNull
  public final ImageView resourceItemStatusIcon;

  @NonNull
  public final ImageView resourceItemThumbnail;

  @NonNull
  public final TextView resourceItemThumbnailText;

  @NonNull
  public final TextView resourceItemTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked against null.
   */
  private ListItemResourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView resourceItemDoneImage, @NonNull TextView resourceItemName,
      @NonNull LinearLayout resourceItemStatusBorder, @NonNull ImageView resourceItemStatusIcon,
      @NonNull ImageView resourceItemThumbnail, @NonNull TextView resourceItemThumbnailText,
      @NonNull TextView resourceItemTitle) {
    this.rootView = rootView;
    this.resourceItemDoneImage = resourceItemDoneImage;
    this.resourceItemName = resourceItemName;
    this.resourceItemStatusBorder = resourceItemStatusBorder;
    this.resourceItemStatusIcon = resourceItemStatusIcon;
    this.resourceItemThumbnail = resourceItemThumbnail;
    this.resourceItemThumbnailText = resourceItemThumbnailText;
    this.resourceItemTitle = resourceItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the row comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below does the attaching instead, so
    // attachToParent true needs a non-null parent. A given parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.list_item_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemResourceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.resource_item_done_image;
      // findViewById searches the root's whole subtree, so these views may be nested at any depth.
      ImageView resourceItemDoneImage = rootView.findViewById(id);
      if (resourceItemDoneImage == null) {
        break missingId;
      }

      id = R.id.resource_item_name;
      TextView resourceItemName = rootView.findViewById(id);
      if (resourceItemName == null) {
        break missingId;
      }

      id = R.id.resource_item_status_border;
      LinearLayout resourceItemStatusBorder = rootView.findViewById(id);
      if (resourceItemStatusBorder == null) {
        break missingId;
      }

      id = R.id.resource_item_status_icon;
      ImageView resourceItemStatusIcon = rootView.findViewById(id);
      if (resourceItemStatusIcon == null) {
        break missingId;
      }

      id = R.id.resource_item_thumbnail;
      ImageView resourceItemThumbnail = rootView.findViewById(id);
      if (resourceItemThumbnail == null) {
        break missingId;
      }

      id = R.id.resource_item_thumbnail_text;
      TextView resourceItemThumbnailText = rootView.findViewById(id);
      if (resourceItemThumbnailText == null) {
        break missingId;
      }

      id = R.id.resource_item_title;
      TextView resourceItemTitle = rootView.findViewById(id);
      if (resourceItemTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must itself be a LinearLayout or the
      // cast throws ClassCastException.
      return new ListItemResourceBinding((LinearLayout) rootView, resourceItemDoneImage,
          resourceItemName, resourceItemStatusBorder, resourceItemStatusIcon, resourceItemThumbnail,
          resourceItemThumbnailText, resourceItemTitle);
    }
    // id holds the first missing id in lookup order. For example, if the name view is absent, the
    // message names resource_item_name even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
