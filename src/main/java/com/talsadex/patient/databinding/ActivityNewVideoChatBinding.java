/*
 * Binds the video chat layout to typed fields: two VideoView surfaces from the Twilio library,
 * plus image, text and layout views for the call buttons, loading indicator and message badge.
 * inflate builds the tree and passes its root to bind. bind resolves each child by id in a fixed
 * order and stops at the first missing one with an exception naming it. The RelativeLayout root is
 * exposed both through getRoot and as videoContainer, so the two always refer to the same view.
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

public final class ActivityNewVideoChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView messageBadgeView;

  @NonNull
  public final ImageView messageChatButton;

  @NonNull
  public final RelativeLayout messageChatLayout;

  /**
   * The element under this id must be this VideoView class, or the implicit cast of the
   * findViewById result in bind fails.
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
   * Always the same object as rootView, because bind fills it by casting the root and not by a
   * lookup.
   */
  @NonNull
  public final RelativeLayout videoContainer;

  /**
   * Private and purely storing, so a holder exists only after bind has confirmed every view.
   */
  private ActivityNewVideoChatBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityNewVideoChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewVideoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout's own root for bind. parent, when present,
    // only supplies layout parameters until addView attaches the root, and addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_new_video_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewVideoChatBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks to the throw with id still holding that view's id. Later views
    // are not looked up, so with several views absent only one is reported per failure.
    missingId: {
      id = R.id.message_badge_view;
      // findViewById infers the declared type. A view under this id that has a different class
      // fails here with ClassCastException, not with the missing-view exception.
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

      // Taken from the root without a lookup, so id keeps the last looked-up value. No break
      // follows, so that stale value is never reported.
      RelativeLayout videoContainer = (RelativeLayout) rootView;

      // Arguments are positional and many are ImageViews, so swapping two would still compile but
      // would bind views to the wrong fields. Keep this order aligned with the constructor's
      // parameters.
      return new ActivityNewVideoChatBinding((RelativeLayout) rootView, messageBadgeView,
          messageChatButton, messageChatLayout, primaryVideoView, thumbnailVideoView,
          videoChatButtonCall, videoChatButtonLocalVideo, videoChatButtonMic, videoChatButtonSpeaker,
          videoChatButtonSwitchCamera, videoChatButtonSwitchVideoScreen, videoChatLoader,
          videoChatLoadingImage, videoChatLoadingText, videoContainer);
    }
    // getResourceName turns the failed integer id into its package:type/entry name for the
    // message. The exception is thrown explicitly as NullPointerException, so callers catching
    // that type also catch a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
