/*
 * Typed holder for the views of the action_bar_message_notification layout. inflate builds the
 * tree and bind() resolves the message badge and the messages icon by id. bind() throws a
 * NullPointerException naming the first id it cannot find. actionBarLayoutMessages is the root
 * view itself rather than a child.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActionBarMessageNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayoutMessages;

  @NonNull
  public final TextView actionBarMessageBadge;

  @NonNull
  public final ImageView menuMessages;

  private ActionBarMessageNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBarLayoutMessages, @NonNull TextView actionBarMessageBadge,
      @NonNull ImageView menuMessages) {
    this.rootView = rootView;
    this.actionBarLayoutMessages = actionBarLayoutMessages;
    this.actionBarMessageBadge = actionBarMessageBadge;
    this.menuMessages = menuMessages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarMessageNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only for layout parameters, with attaching done manually afterwards.
   * attachToParent true therefore requires a non-null parent, or addView throws.
   */
  @NonNull
  public static ActionBarMessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_bar_message_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarMessageNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a break skips construction and jumps to the error path, with id holding the
    // id whose lookup returned null.
    missingId: {
      // The root cast comes first here, so a root of the wrong type throws ClassCastException
      // before any id is checked.
      RelativeLayout actionBarLayoutMessages = (RelativeLayout) rootView;

      id = R.id.action_bar_message_badge;
      TextView actionBarMessageBadge = rootView.findViewById(R.id.action_bar_message_badge);
      if (actionBarMessageBadge == null) {
        break missingId;
      }

      id = R.id.menu_messages;
      ImageView menuMessages = rootView.findViewById(R.id.menu_messages);
      if (menuMessages == null) {
        break missingId;
      }

      return new ActionBarMessageNotificationBinding((RelativeLayout) rootView,
          actionBarLayoutMessages, actionBarMessageBadge, menuMessages);
    }
    // getResourceName yields a name of the form package:id/menu_messages when, for example, the
    // icon is absent. That name is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
