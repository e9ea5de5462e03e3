/*
 * Wraps the activity_resource_list layout: a RelativeLayout root with a messages layout, an image,
 * a badge and text, a divider, a ListView and a no-content panel with its label. Callers get an
 * instance from one of the inflate overloads or from bind on an existing root, then reach each
 * child through the public final fields. bind checks eight ids in declaration order and fails fast
 * on the first absent one, so a returned instance has all eight views set.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityResourceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityResourceListLayoutMessages;

  /**
   * Typed as plain View, so the divider element may be any view class.
   */
  @NonNull
  public final View dividerLayout;

  @NonNull
  public final ImageView resourceListImageMessages;

  @NonNull
  public final TextView resourceListLabelNoResources;

  @NonNull
  public final TextView resourceListMessageBadgeView;

  @NonNull
  public final TextView resourceListMessagesTextview;

  /**
   * This panel is separate from the ListView. This class sets no visibility, so choosing which of
   * the two to show is left to the caller.
   */
  @NonNull
  public final LinearLayout resourceListNoContentView;

  @NonNull
  public final ListView resourceListview;

  private ActivityResourceListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityResourceListLayoutMessages, @NonNull View dividerLayout,
      @NonNull ImageView resourceListImageMessages, @NonNull TextView resourceListLabelNoResources,
      @NonNull TextView resourceListMessageBadgeView, @NonNull TextView resourceListMessagesTextview,
      @NonNull LinearLayout resourceListNoContentView, @NonNull ListView resourceListview) {
    this.rootView = rootView;
    this.activityResourceListLayoutMessages = activityResourceListLayoutMessages;
    this.dividerLayout = dividerLayout;
    this.resourceListImageMessages = resourceListImageMessages;
    this.resourceListLabelNoResources = resourceListLabelNoResources;
    this.resourceListMessageBadgeView = resourceListMessageBadgeView;
    this.resourceListMessagesTextview = resourceListMessagesTextview;
    this.resourceListNoContentView = resourceListNoContentView;
    this.resourceListview = resourceListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResourceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout root itself. When attachToParent is true
    // the root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_resource_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResourceListBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // Order of checks: messages layout, divider, image, no-resources label, badge, messages text,
    // no-content panel, list. For example, a layout lacking both the badge and the list reports
    // only the badge.
    missingId: {
      id = R.id.activity_resource_list_layout_messages;
      RelativeLayout activityResourceListLayoutMessages = rootView.findViewById(id);
      if (activityResourceListLayoutMessages == null) {
        break missingId;
      }

      id = R.id.dividerLayout;
      View dividerLayout = rootView.findViewById(id);
      if (dividerLayout == null) {
        break missingId;
      }

      id = R.id.resource_list_image_messages;
      ImageView resourceListImageMessages = rootView.findViewById(id);
      if (resourceListImageMessages == null) {
        break missingId;
      }

      id = R.id.resource_list_label_no_resources;
      TextView resourceListLabelNoResources = rootView.findViewById(id);
      if (resourceListLabelNoResources == null) {
        break missingId;
      }

      id = R.id.resource_list_message_badge_view;
      TextView resourceListMessageBadgeView = rootView.findViewById(id);
      if (resourceListMessageBadgeView == null) {
        break missingId;
      }

      id = R.id.resource_list_messages_textview;
      TextView resourceListMessagesTextview = rootView.findViewById(id);
      if (resourceListMessagesTextview == null) {
        break missingId;
      }

      id = R.id.resource_list_no_content_view;
      LinearLayout resourceListNoContentView = rootView.findViewById(id);
      if (resourceListNoContentView == null) {
        break missingId;
      }

      id = R.id.resource_listview;
      // This is the last lookup; reaching the constructor below means none of the eight was null.
      ListView resourceListview = rootView.findViewById(id);
      if (resourceListview == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the layout's root is another type.
      return new ActivityResourceListBinding((RelativeLayout) rootView,
          activityResourceListLayoutMessages, dividerLayout, resourceListImageMessages,
          resourceListLabelNoResources, resourceListMessageBadgeView, resourceListMessagesTextview,
          resourceListNoContentView, resourceListview);
    }
    // The message carries the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
