/*
 * Binds the terms-and-privacy screen to typed references for its accept and decline buttons, a
 * custom web view, a message bubble with its layout, and step and container views. The inflate
 * overloads turn the layout resource into a view tree and always finish in bind. bind checks all
 * eight required views in declaration order. It builds the binding only if each is present;
 * otherwise it throws a NullPointerException naming the first missing one. Every public field is
 * therefore non-null and fixed for the life of the binding.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.ObservableWebView;

public final class ActivityTermsAndPrivacyPolicyBinding implements ViewBinding {
  /**
   * Private root, returned unchanged by getRoot. It is the view given to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptTermsButton;

  @NonNull
  public final ObservableWebView activityTermsPolicyWebview;

  @NonNull
  public final Button declineTermsButton;

  @NonNull
  public final TextView termsBubbleMessage;

  @NonNull
  public final RelativeLayout termsBubbleMessageLayout;

  @NonNull
  public final RelativeLayout termsLayout;

  @NonNull
  public final LinearLayout termsOnboardLinearLayout;

  @NonNull
  public final TextView termsStepNumTextview;

  /**
   * Private so the only way to get an instance is through bind, which guarantees every argument
   * has been null-checked.
   */
  private ActivityTermsAndPrivacyPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull Button acceptTermsButton, @NonNull ObservableWebView activityTermsPolicyWebview,
      @NonNull Button declineTermsButton, @NonNull TextView termsBubbleMessage,
      @NonNull RelativeLayout termsBubbleMessageLayout, @NonNull RelativeLayout termsLayout,
      @NonNull LinearLayout termsOnboardLinearLayout, @NonNull TextView termsStepNumTextview) {
    this.rootView = rootView;
    this.acceptTermsButton = acceptTermsButton;
    this.activityTermsPolicyWebview = activityTermsPolicyWebview;
    this.declineTermsButton = declineTermsButton;
    this.termsBubbleMessage = termsBubbleMessage;
    this.termsBubbleMessageLayout = termsBubbleMessageLayout;
    this.termsLayout = termsLayout;
    this.termsOnboardLinearLayout = termsOnboardLinearLayout;
    this.termsStepNumTextview = termsStepNumTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the returned view is this layout's root.
    // The addView below attaches it only on request, and then a non-null parent is required.
    View root = inflater.inflate(R.layout.activity_terms_and_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search so that any break carries the id of the view that was not
    // found. For example, a layout lacking terms_bubble_message stops at the fourth lookup and
    // reports that name.
    missingId: {
      id = R.id.accept_terms_button;
      Button acceptTermsButton = rootView.findViewById(id);
      if (acceptTermsButton == null) {
        break missingId;
      }

      id = R.id.activity_terms_policy_webview;
      // findViewById is generic, so the assignment casts the found view to the custom web view
      // class. A view of another class under this id throws ClassCastException rather than
      // breaking out.
      ObservableWebView activityTermsPolicyWebview = rootView.findViewById(id);
      if (activityTermsPolicyWebview == null) {
        break missingId;
      }

      id = R.id.decline_terms_button;
      Button declineTermsButton = rootView.findViewById(id);
      if (declineTermsButton == null) {
        break missingId;
      }

      id = R.id.terms_bubble_message;
      TextView termsBubbleMessage = rootView.findViewById(id);
      if (termsBubbleMessage == null) {
        break missingId;
      }

      id = R.id.terms_bubble_message_layout;
      RelativeLayout termsBubbleMessageLayout = rootView.findViewById(id);
      if (termsBubbleMessageLayout == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      RelativeLayout termsLayout = rootView.findViewById(id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.terms_onboard_linear_layout;
      LinearLayout termsOnboardLinearLayout = rootView.findViewById(id);
      if (termsOnboardLinearLayout == null) {
        break missingId;
      }

      id = R.id.terms_step_num_textview;
      TextView termsStepNumTextview = rootView.findViewById(id);
      if (termsStepNumTextview == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded; the LinearLayout cast fails with
      // ClassCastException if the root is another type.
      return new ActivityTermsAndPrivacyPolicyBinding((LinearLayout) rootView, acceptTermsButton,
          activityTermsPolicyWebview, declineTermsButton, termsBubbleMessage,
          termsBubbleMessageLayout, termsLayout, termsOnboardLinearLayout, termsStepNumTextview);
    }
    // getResourceName yields the package:type/name string for the failing id, making the error
    // message point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
