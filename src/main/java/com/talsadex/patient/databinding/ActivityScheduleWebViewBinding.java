/*
 * Binds the activity_schedule_web_view layout, whose root is a ConstraintLayout, to a WebView
 * field and an ImageView loading indicator, both named with the cogsworth prefix. Callers inflate
 * through the overloads or call bind on an existing root. bind returns an instance only when both
 * children are present, and otherwise throws with the missing id's resource name.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityScheduleWebViewBinding implements ViewBinding {
  /**
   * The root type here is ConstraintLayout, unlike the RelativeLayout, ScrollView and LinearLayout
   * roots of the neighboring bindings. bind's cast enforces it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView cogsworthWebview;

  @NonNull
  public final ImageView cogsworthWebviewLoadingIndicator;

  private ActivityScheduleWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView cogsworthWebview, @NonNull ImageView cogsworthWebviewLoadingIndicator) {
    this.rootView = rootView;
    this.cogsworthWebview = cogsworthWebview;
    this.cogsworthWebviewLoadingIndicator = cogsworthWebviewLoadingIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_schedule_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleWebViewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    // The WebView is checked first, so a layout missing both views reports cogsworth_webview.
    missingId: {
      id = R.id.cogsworth_webview;
      WebView cogsworthWebview = rootView.findViewById(id);
      if (cogsworthWebview == null) {
        break missingId;
      }

      id = R.id.cogsworth_webview_loading_indicator;
      ImageView cogsworthWebviewLoadingIndicator = rootView.findViewById(id);
      if (cogsworthWebviewLoadingIndicator == null) {
        break missingId;
      }

      return new ActivityScheduleWebViewBinding((ConstraintLayout) rootView, cogsworthWebview,
          cogsworthWebviewLoadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
