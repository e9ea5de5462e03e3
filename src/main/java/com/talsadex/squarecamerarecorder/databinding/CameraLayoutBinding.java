/*
 * Binds the camera_layout view tree, a FrameLayout root holding one AutoFitTextureView, either by
 * inflating it or by wrapping a view already in the hierarchy. Both inflate overloads route
 * through bind, the single place that checks for the required child.
 */
package com.talsadex.squarecamerarecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.squarecamerarecorder.R;
import com.talsadex.squarecamerarecorder.camera.AutoFitTextureView;

public final class CameraLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoFitTextureView mTextureView;

  private CameraLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull AutoFitTextureView mTextureView) {
    this.rootView = rootView;
    this.mTextureView = mTextureView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; attachment happens through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id still holding the lookup that failed, so the
    // error below names that resource.
    missingId: {
      id = R.id.mTextureView;
      AutoFitTextureView mTextureView = rootView.findViewById(id);
      if (mTextureView == null) {
        break missingId;
      }

      return new CameraLayoutBinding((FrameLayout) rootView, mTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
