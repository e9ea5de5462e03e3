/*
 * Holds direct references to the views of the activity_video_chat layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up fourteen required child views by id, reuses the root itself as
 * videoContainer, and hands all of them to the private constructor. A binding therefore exists
 * only with every field non-null; if the layout lacks any of the ids, bind throws instead. The
 * root must be a RelativeLayout, because bind casts it to that class.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.twilio.video.VideoView;

public final class ActivityVideoChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot and passed in by bind as the same object it was
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageBadgeView;

  @NonNull
  public final ImageView messageChatButton;

  @NonNull
  public final RelativeLayout messageChatLayout;

  /**
   * Declared as the Twilio VideoView, not the platform one, so the view under primary_video_view
   * must be that class or the assignment in bind fails with a ClassCastException;
   * thumbnailVideoView below has the same requirement.
   */
  @NonNull
  public final VideoView primaryVideoView;

  @NonNull
  public final VideoView thumbnailVideoView;

  @NonNull
  public final ImageView videoChatButtonCall;

  @NonNull
  public final ImageView videoChatButtonLocalVideo;

  @NonNull
  public final ImageView videoChatButtonMic;

  @NonNull
  public final ImageView videoChatButtonSpeaker;

  @NonNull
  public final ImageView videoChatButtonSwitchCamera;

  @NonNull
  public final ImageView videoChatButtonSwitchVideoScreen;

  @NonNull
  public final LinearLayout videoChatLoader;

  @NonNull
  public final ImageView videoChatLoadingImage;

  @NonNull
  public final TextView videoChatLoadingText;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot() refer to the
   * same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout videoContainer;

  private ActivityVideoChatBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView messageBadgeView, @NonNull ImageView messageChatButton,
      @NonNull RelativeLayout messageChatLayout, @NonNull VideoView primaryVideoView,
      @NonNull VideoView thumbnailVideoView, @NonNull ImageView videoChatButtonCall,
      @NonNull ImageView videoChatButtonLocalVideo, @NonNull ImageView videoChatButtonMic,
      @NonNull ImageView videoChatButtonSpeaker, @NonNull ImageView videoChatButtonSwitchCamera,
      @NonNull ImageView videoChatButtonSwitchVideoScreen, @NonNull LinearLayout videoChatLoader,
      @NonNull ImageView videoChatLoadingImage, @NonNull TextView videoChatLoadingText,
      @NonNull RelativeLayout videoContainer) {
    this.rootView = rootView;
    this.messageBadgeView = messageBadgeView;
    this.messageChatButton = messageChatButton;
    this.messageChatLayout = messageChatLayout;
    this.primaryVideoView = primaryVideoView;
    this.thumbnailVideoView = thumbnailVideoView;
    this.videoChatButtonCall = videoChatButtonCall;
    this.videoChatButtonLocalVideo = videoChatButtonLocalVideo;
    this.videoChatButtonMic = videoChatButtonMic;
    this.videoChatButtonSpeaker = videoChatButtonSpeaker;
    this.videoChatButtonSwitchCamera = videoChatButtonSwitchCamera;
    this.videoChatButtonSwitchVideoScreen = videoChatButtonSwitchVideoScreen;
    this.videoChatLoader = videoChatLoader;
    this.videoChatLoadingImage = videoChatLoadingImage;
    this.videoChatLoadingText = videoChatLoadingText;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays unattached, so the
    // caller must place getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while always passing false lets the inflater build layout params suited to
    // that parent without attaching the view; attachment then happens only through the explicit
    // addView, so attachToParent alone decides it. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a freshly inflated tree and one supplied from elsewhere
    // are checked the same way.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, because findViewById searches the root
   * and its descendants. Checks run in field order; for example, if message_badge_view and
   * message_chat_button resolve but message_chat_layout does not, id still holds
   * R.id.message_chat_layout when the block is left, and only that id is reported even if later
   * ones are absent too.
   */
  @NonNull
  public static ActivityVideoChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.message_badge_view;
      TextView messageBadgeView = rootView.findViewById(id);
      if (messageBadgeView == null) {
        break missingId;
      }

      id = R.id.message_chat_button;
      ImageView messageChatButton = rootView.findViewById(id);
      if (messageChatButton == null) {
        break missingId;
      }

      id = R.id.message_chat_layout;
      RelativeLayout messageChatLayout = rootView.findViewById(id);
      if (messageChatLayout == null) {
        break missingId;
      }

      id = R.id.primary_video_view;
      VideoView primaryVideoView = rootView.findViewById(id);
      if (primaryVideoView == null) {
        break missingId;
      }

      id = R.id.thumbnail_video_view;
      VideoView thumbnailVideoView = rootView.findViewById(id);
      if (thumbnailVideoView == null) {
        break missingId;
      }

      id = R.id.video_chat_button_call;
      ImageView videoChatButtonCall = rootView.findViewById(id);
      if (videoChatButtonCall == null) {
        break missingId;
      }

      id = R.id.video_chat_button_local_video;
      ImageView videoChatButtonLocalVideo = rootView.findViewById(id);
      if (videoChatButtonLocalVideo == null) {
        break missingId;
      }

      id = R.id.video_chat_button_mic;
      ImageView videoChatButtonMic = rootView.findViewById(id);
      if (videoChatButtonMic == null) {
        break missingId;
      }

      id = R.id.video_chat_button_speaker;
      ImageView videoChatButtonSpeaker = rootView.findViewById(id);
      if (videoChatButtonSpeaker == null) {
        break missingId;
      }

      id = R.id.video_chat_button_switch_camera;
      ImageView videoChatButtonSwitchCamera = rootView.findViewById(id);
      if (videoChatButtonSwitchCamera == null) {
        break missingId;
      }

      id = R.id.video_chat_button_switch_video_screen;
      ImageView videoChatButtonSwitchVideoScreen = rootView.findViewById(id);
      if (videoChatButtonSwitchVideoScreen == null) {
        break missingId;
      }

      id = R.id.video_chat_loader;
      LinearLayout videoChatLoader = rootView.findViewById(id);
      if (videoChatLoader == null) {
        break missingId;
      }

      id = R.id.video_chat_loading_image;
      ImageView videoChatLoadingImage = rootView.findViewById(id);
      if (videoChatLoadingImage == null) {
        break missingId;
      }

      id = R.id.video_chat_loading_text;
      TextView videoChatLoadingText = rootView.findViewById(id);
      if (videoChatLoadingText == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout this cast throws a ClassCastException, which escapes
      // bind instead of the missing-view exception.
      RelativeLayout videoContainer = (RelativeLayout) rootView;

      return new ActivityVideoChatBinding((RelativeLayout) rootView, messageBadgeView,
          messageChatButton, messageChatLayout, primaryVideoView, thumbnailVideoView,
          videoChatButtonCall, videoChatButtonLocalVideo, videoChatButtonMic, videoChatButtonSpeaker,
          videoChatButtonSwitchCamera, videoChatButtonSwitchVideoScreen, videoChatLoader,
          videoChatLoadingImage, videoChatLoadingText, videoContainer);
    }
    // getResourceName turns the numeric id into its full resource name, one ending in
    // id/message_chat_layout in the example above, so the message names the view instead of giving
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the name means a layout without a required id is rejected when binding,
    // not later on first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
