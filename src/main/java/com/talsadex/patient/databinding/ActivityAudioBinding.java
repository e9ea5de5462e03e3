/*
 * Typed holder for the activity_audio layout. The LinearLayout root is exposed both as rootView
 * and as audioView, alongside a loading container and its image. inflate builds the tree and
 * bind() resolves the two children by id. bind() throws a NullPointerException naming the first
 * missing one.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * References the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout audioView;

  @NonNull
  public final LinearLayout msgAudioLoadingIndicatorContainer;

  @NonNull
  public final ImageView msgAudioLoadingIndicatorImage;

  private ActivityAudioBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout audioView,
      @NonNull LinearLayout msgAudioLoadingIndicatorContainer,
      @NonNull ImageView msgAudioLoadingIndicatorImage) {
    this.rootView = rootView;
    this.audioView = audioView;
    this.msgAudioLoadingIndicatorContainer = msgAudioLoadingIndicatorContainer;
    this.msgAudioLoadingIndicatorImage = msgAudioLoadingIndicatorImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the parent only provides layout parameters, then adds the root
   * manually. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before missing ids are checked.
      LinearLayout audioView = (LinearLayout) rootView;

      id = R.id.msg_audio_loading_indicator_container;
      LinearLayout msgAudioLoadingIndicatorContainer = rootView.findViewById(R.id.msg_audio_loading_indicator_container);
      if (msgAudioLoadingIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.msg_audio_loading_indicator_image;
      ImageView msgAudioLoadingIndicatorImage = rootView.findViewById(R.id.msg_audio_loading_indicator_image);
      if (msgAudioLoadingIndicatorImage == null) {
        break missingId;
      }

      return new ActivityAudioBinding((LinearLayout) rootView, audioView,
          msgAudioLoadingIndicatorContainer, msgAudioLoadingIndicatorImage);
    }
    // If the loading image is absent, for example, id holds
    // R.id.msg_audio_loading_indicator_image. The message ends with a name of the form
    // package:id/msg_audio_loading_indicator_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
