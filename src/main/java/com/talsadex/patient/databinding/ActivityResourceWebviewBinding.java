/*
 * Gives typed access to the activity_resource_webview layout: a RelativeLayout root holding a
 * WebView and an ImageView used as a loading indicator. The inflate overloads build the tree and
 * hand the root to bind. bind requires both children and throws an exception naming the first one
 * that is absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityResourceWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView resourceWebview;

  /**
   * A plain ImageView; this class sets no image or visibility on it.
   */
  @NonNull
  public final ImageView resourceWebviewLoadingIndicator;

  private ActivityResourceWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView resourceWebview, @NonNull ImageView resourceWebviewLoadingIndicator) {
    this.rootView = rootView;
    this.resourceWebview = resourceWebview;
    this.resourceWebviewLoadingIndicator = resourceWebviewLoadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResourceWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResourceWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is this layout's root even when a parent is given. The
    // parent then only sets layout params.
    View root = inflater.inflate(R.layout.activity_resource_webview, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResourceWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.resource_webview;
      WebView resourceWebview = rootView.findViewById(id);
      if (resourceWebview == null) {
        break missingId;
      }

      id = R.id.resource_webview_loading_indicator;
      ImageView resourceWebviewLoadingIndicator = rootView.findViewById(id);
      if (resourceWebviewLoadingIndicator == null) {
        break missingId;
      }

      // Both lookups succeeded. The root cast needs a RelativeLayout top element.
      return new ActivityResourceWebviewBinding((RelativeLayout) rootView, resourceWebview,
          resourceWebviewLoadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
