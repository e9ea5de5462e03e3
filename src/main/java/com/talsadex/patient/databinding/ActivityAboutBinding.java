/*
 * Typed holder for the twelve views of the activity_about layout that have ids, plus the
 * RelativeLayout root. The inflate overloads build the tree and hand it to bind(). bind() checks
 * each view in a fixed order and builds the holder only if all twelve are found. Otherwise it
 * throws a NullPointerException naming the first id that was absent.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

/**
 * Instances come only from bind(), because the constructor is private. Every field is final and
 * set once.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button aboutButtonEmailId;

  @NonNull
  public final ScrollView aboutLayoutFallback;

  @NonNull
  public final RelativeLayout aboutLayoutWebview;

  @NonNull
  public final RatingBar aboutRatingBar;

  @NonNull
  public final TextView aboutTextAllRightsReserved;

  @NonNull
  public final TextView aboutTextContactUs;

  @NonNull
  public final TextView aboutTextCopyright;

  @NonNull
  public final TextView aboutTextParagraph;

  @NonNull
  public final TextView aboutTextRateApp;

  @NonNull
  public final TextView aboutTextVersion;

  @NonNull
  public final WebView aboutWebview;

  @NonNull
  public final ImageView aboutWebviewLoadingIndicator;

  /**
   * Receives views already resolved by bind(), in declaration order. It performs no checks, so
   * bind() is the only guard against null views.
   */
  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button aboutButtonEmailId, @NonNull ScrollView aboutLayoutFallback,
      @NonNull RelativeLayout aboutLayoutWebview, @NonNull RatingBar aboutRatingBar,
      @NonNull TextView aboutTextAllRightsReserved, @NonNull TextView aboutTextContactUs,
      @NonNull TextView aboutTextCopyright, @NonNull TextView aboutTextParagraph,
      @NonNull TextView aboutTextRateApp, @NonNull TextView aboutTextVersion,
      @NonNull WebView aboutWebview, @NonNull ImageView aboutWebviewLoadingIndicator) {
    this.rootView = rootView;
    this.aboutButtonEmailId = aboutButtonEmailId;
    this.aboutLayoutFallback = aboutLayoutFallback;
    this.aboutLayoutWebview = aboutLayoutWebview;
    this.aboutRatingBar = aboutRatingBar;
    this.aboutTextAllRightsReserved = aboutTextAllRightsReserved;
    this.aboutTextContactUs = aboutTextContactUs;
    this.aboutTextCopyright = aboutTextCopyright;
    this.aboutTextParagraph = aboutTextParagraph;
    this.aboutTextRateApp = aboutTextRateApp;
    this.aboutTextVersion = aboutTextVersion;
    this.aboutWebview = aboutWebview;
    this.aboutWebviewLoadingIndicator = aboutWebviewLoadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. The root then gets no layout parameters derived from
   * a parent.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root itself when asked. A true flag with a null parent throws at addView.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup. Breaking out of this labelled block leaves id
    // pointing at the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.about_button_email_id;
      Button aboutButtonEmailId = rootView.findViewById(R.id.about_button_email_id);
      if (aboutButtonEmailId == null) {
        break missingId;
      }

      id = R.id.about_layout_fallback;
      ScrollView aboutLayoutFallback = rootView.findViewById(R.id.about_layout_fallback);
      if (aboutLayoutFallback == null) {
        break missingId;
      }

      id = R.id.about_layout_webview;
      RelativeLayout aboutLayoutWebview = rootView.findViewById(R.id.about_layout_webview);
      if (aboutLayoutWebview == null) {
        break missingId;
      }

      // Worked case: if about_rating_bar is absent, the break happens here with id equal to
      // R.id.about_rating_bar. The three views found before it are dropped, and only this first
      // gap is reported even if later ids are also missing.
      id = R.id.about_rating_bar;
      RatingBar aboutRatingBar = rootView.findViewById(R.id.about_rating_bar);
      if (aboutRatingBar == null) {
        break missingId;
      }

      id = R.id.about_text_all_rights_reserved;
      TextView aboutTextAllRightsReserved = rootView.findViewById(R.id.about_text_all_rights_reserved);
      if (aboutTextAllRightsReserved == null) {
        break missingId;
      }

      id = R.id.about_text_contact_us;
      TextView aboutTextContactUs = rootView.findViewById(R.id.about_text_contact_us);
      if (aboutTextContactUs == null) {
        break missingId;
      }

      id = R.id.about_text_copyright;
      TextView aboutTextCopyright = rootView.findViewById(R.id.about_text_copyright);
      if (aboutTextCopyright == null) {
        break missingId;
      }

      id = R.id.about_text_paragraph;
      TextView aboutTextParagraph = rootView.findViewById(R.id.about_text_paragraph);
      if (aboutTextParagraph == null) {
        break missingId;
      }

      id = R.id.about_text_rate_app;
      TextView aboutTextRateApp = rootView.findViewById(R.id.about_text_rate_app);
      if (aboutTextRateApp == null) {
        break missingId;
      }

      id = R.id.about_text_version;
      TextView aboutTextVersion = rootView.findViewById(R.id.about_text_version);
      if (aboutTextVersion == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView, so these views may sit at any
      // depth. Its generic return type lets the result be assigned to WebView without an explicit
      // cast.
      id = R.id.about_webview;
      WebView aboutWebview = rootView.findViewById(R.id.about_webview);
      if (aboutWebview == null) {
        break missingId;
      }

      id = R.id.about_webview_loading_indicator;
      ImageView aboutWebviewLoadingIndicator = rootView.findViewById(R.id.about_webview_loading_indicator);
      if (aboutWebviewLoadingIndicator == null) {
        break missingId;
      }

      // Only the root is cast explicitly. A root that is not a RelativeLayout throws
      // ClassCastException even after all twelve lookups succeed.
      return new ActivityAboutBinding((RelativeLayout) rootView, aboutButtonEmailId,
          aboutLayoutFallback, aboutLayoutWebview, aboutRatingBar, aboutTextAllRightsReserved,
          aboutTextContactUs, aboutTextCopyright, aboutTextParagraph, aboutTextRateApp,
          aboutTextVersion, aboutWebview, aboutWebviewLoadingIndicator);
    }
    // Reached only through a break. getResourceName gives a string of the form
    // package:id/about_webview, which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
