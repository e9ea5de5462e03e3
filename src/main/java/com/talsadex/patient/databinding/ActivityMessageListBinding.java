/*
 * Binds the message list layout, a RelativeLayout root holding one ListView. inflate creates the
 * tree and hands its root to bind, which finds the list by id and stores it with the root.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityMessageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView activityMessagesListview;

  private ActivityMessageListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView activityMessagesListview) {
    this.rootView = rootView;
    this.activityMessagesListview = activityMessagesListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters here. Attachment happens
    // through addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // With only one lookup, the break can be taken only for the list view's id, which the throw
    // after the block then names.
    missingId: {
      id = R.id.activity_messages_listview;
      ListView activityMessagesListview = rootView.findViewById(id);
      if (activityMessagesListview == null) {
        break missingId;
      }

      return new ActivityMessageListBinding((RelativeLayout) rootView, activityMessagesListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
