/*
 * Gives the login screen typed access to its buttons, text, images and containers so it needs no
 * lookups of its own. inflate builds the tree from the layout resource and passes the root to
 * bind. bind resolves each view by id in a fixed order and wraps the included email and password
 * rows in their own CustomLoginEdittextLayoutBinding objects. It then builds one immutable holder.
 * The root is exposed twice, through getRoot and as mainLoginLayout. A missing view stops binding
 * with an exception naming its id, so a partly filled holder is never returned.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

/**
 * Every public field is final and set once by the constructor, so a holder's references stay fixed
 * for its lifetime and all come from the single root passed to bind.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to satisfy ViewBinding. The same object is also
   * public as mainLoginLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityLoginButtonForgotPassword;

  @NonNull
  public final Button activityLoginButtonSignIn;

  @NonNull
  public final Button activityLoginButtonSignUp;

  @NonNull
  public final TextView activityLoginClose;

  @NonNull
  public final ImageView activityLoginIhhLogo;

  @NonNull
  public final LinearLayout activityLoginLayoutCredentials;

  @NonNull
  public final ImageView activityLoginLoadingIndicatorImage;

  @NonNull
  public final ScrollView activityLoginScrollView;

  @NonNull
  public final TextView activityLoginTextVersion;

  @NonNull
  public final TextView activityLoginTextviewInstructions;

  @NonNull
  public final ImageView activitySplashImage;

  @NonNull
  public final Button apiSwitchButton1;

  @NonNull
  public final Button apiSwitchButton2;

  @NonNull
  public final Button apiSwitchButton3;

  /**
   * Holds a nested binding rather than a bare View. bind passes the included email row's root to
   * CustomLoginEdittextLayoutBinding.bind, so the row's own children are reached through this
   * object.
   */
  @NonNull
  public final CustomLoginEdittextLayoutBinding includeLoginEmail;

  /**
   * Has the same nesting as the email row but is bound from its own include id, so this row's
   * children are looked up only inside the password row's subtree.
   */
  @NonNull
  public final CustomLoginEdittextLayoutBinding includeLoginPassword;

  @NonNull
  public final Button loginActivityButtonNewUser;

  @NonNull
  public final LinearLayout loginActivityLayoutDetails;

  @NonNull
  public final LinearLayout loginActivityLayoutNewUser;

  /**
   * Always the same object as rootView, because bind fills it by casting the root rather than by
   * an id lookup.
   */
  @NonNull
  public final LinearLayout mainLoginLayout;

  @NonNull
  public final RelativeLayout splashLayout;

  /**
   * Private, so a holder is only made by bind after every reference has been checked for null. The
   * constructor only stores the references.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityLoginButtonForgotPassword, @NonNull Button activityLoginButtonSignIn,
      @NonNull Button activityLoginButtonSignUp, @NonNull TextView activityLoginClose,
      @NonNull ImageView activityLoginIhhLogo, @NonNull LinearLayout activityLoginLayoutCredentials,
      @NonNull ImageView activityLoginLoadingIndicatorImage,
      @NonNull ScrollView activityLoginScrollView, @NonNull TextView activityLoginTextVersion,
      @NonNull TextView activityLoginTextviewInstructions,
      @NonNull ImageView activitySplashImage, @NonNull Button apiSwitchButton1,
      @NonNull Button apiSwitchButton2, @NonNull Button apiSwitchButton3,
      @NonNull CustomLoginEdittextLayoutBinding includeLoginEmail,
      @NonNull CustomLoginEdittextLayoutBinding includeLoginPassword,
      @NonNull Button loginActivityButtonNewUser, @NonNull LinearLayout loginActivityLayoutDetails,
      @NonNull LinearLayout loginActivityLayoutNewUser,
      @NonNull LinearLayout mainLoginLayout, @NonNull RelativeLayout splashLayout) {
    this.rootView = rootView;
    this.activityLoginButtonForgotPassword = activityLoginButtonForgotPassword;
    this.activityLoginButtonSignIn = activityLoginButtonSignIn;
    this.activityLoginButtonSignUp = activityLoginButtonSignUp;
    this.activityLoginClose = activityLoginClose;
    this.activityLoginIhhLogo = activityLoginIhhLogo;
    this.activityLoginLayoutCredentials = activityLoginLayoutCredentials;
    this.activityLoginLoadingIndicatorImage = activityLoginLoadingIndicatorImage;
    this.activityLoginScrollView = activityLoginScrollView;
    this.activityLoginTextVersion = activityLoginTextVersion;
    this.activityLoginTextviewInstructions = activityLoginTextviewInstructions;
    this.activitySplashImage = activitySplashImage;
    this.apiSwitchButton1 = apiSwitchButton1;
    this.apiSwitchButton2 = apiSwitchButton2;
    this.apiSwitchButton3 = apiSwitchButton3;
    this.includeLoginEmail = includeLoginEmail;
    this.includeLoginPassword = includeLoginPassword;
    this.loginActivityButtonNewUser = loginActivityButtonNewUser;
    this.loginActivityLayoutDetails = loginActivityLayoutDetails;
    this.loginActivityLayoutNewUser = loginActivityLayoutNewUser;
    this.mainLoginLayout = mainLoginLayout;
    this.splashLayout = splashLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root and not the parent.
    // When attachment is requested, it is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup jumps past the return to the throw. Because the lookups run in this
    // order, when several views are absent the exception names the earliest one.
    missingId: {
      id = R.id.activity_login_button_forgot_password;
      Button activityLoginButtonForgotPassword = rootView.findViewById(id);
      if (activityLoginButtonForgotPassword == null) {
        break missingId;
      }

      id = R.id.activity_login_button_sign_in;
      Button activityLoginButtonSignIn = rootView.findViewById(id);
      if (activityLoginButtonSignIn == null) {
        break missingId;
      }

      id = R.id.activity_login_button_sign_up;
      Button activityLoginButtonSignUp = rootView.findViewById(id);
      if (activityLoginButtonSignUp == null) {
        break missingId;
      }

      id = R.id.activity_login_close;
      TextView activityLoginClose = rootView.findViewById(id);
      if (activityLoginClose == null) {
        break missingId;
      }

      id = R.id.activity_login_ihh_logo;
      ImageView activityLoginIhhLogo = rootView.findViewById(id);
      if (activityLoginIhhLogo == null) {
        break missingId;
      }

      id = R.id.activity_login_layout_credentials;
      LinearLayout activityLoginLayoutCredentials = rootView.findViewById(id);
      if (activityLoginLayoutCredentials == null) {
        break missingId;
      }

      id = R.id.activity_login_loading_indicator_image;
      ImageView activityLoginLoadingIndicatorImage = rootView.findViewById(id);
      if (activityLoginLoadingIndicatorImage == null) {
        break missingId;
      }

      id = R.id.activity_login_scroll_view;
      ScrollView activityLoginScrollView = rootView.findViewById(id);
      if (activityLoginScrollView == null) {
        break missingId;
      }

      id = R.id.activity_login_text_version;
      TextView activityLoginTextVersion = rootView.findViewById(id);
      if (activityLoginTextVersion == null) {
        break missingId;
      }

      id = R.id.activity_login_textview_instructions;
      TextView activityLoginTextviewInstructions = rootView.findViewById(id);
      if (activityLoginTextviewInstructions == null) {
        break missingId;
      }

      id = R.id.activity_splash_image;
      ImageView activitySplashImage = rootView.findViewById(id);
      if (activitySplashImage == null) {
        break missingId;
      }

      id = R.id.api_switch_button_1;
      Button apiSwitchButton1 = rootView.findViewById(id);
      if (apiSwitchButton1 == null) {
        break missingId;
      }

      id = R.id.api_switch_button_2;
      Button apiSwitchButton2 = rootView.findViewById(id);
      if (apiSwitchButton2 == null) {
        break missingId;
      }

      id = R.id.api_switch_button_3;
      Button apiSwitchButton3 = rootView.findViewById(id);
      if (apiSwitchButton3 == null) {
        break missingId;
      }

      id = R.id.include_login_email;
      View includeLoginEmail = rootView.findViewById(id);
      if (includeLoginEmail == null) {
        break missingId;
      }
      // The include's root is handed to the nested binding, which does its own lookups inside the
      // row. Anything that call throws propagates out of this bind before the password row is
      // checked.
      CustomLoginEdittextLayoutBinding binding_includeLoginEmail = CustomLoginEdittextLayoutBinding.bind(includeLoginEmail);

      id = R.id.include_login_password;
      View includeLoginPassword = rootView.findViewById(id);
      if (includeLoginPassword == null) {
        break missingId;
      }
      CustomLoginEdittextLayoutBinding binding_includeLoginPassword = CustomLoginEdittextLayoutBinding.bind(includeLoginPassword);

      id = R.id.login_activity_button_new_user;
      Button loginActivityButtonNewUser = rootView.findViewById(id);
      if (loginActivityButtonNewUser == null) {
        break missingId;
      }

      id = R.id.login_activity_layout_details;
      LinearLayout loginActivityLayoutDetails = rootView.findViewById(id);
      if (loginActivityLayoutDetails == null) {
        break missingId;
      }

      id = R.id.login_activity_layout_new_user;
      LinearLayout loginActivityLayoutNewUser = rootView.findViewById(id);
      if (loginActivityLayoutNewUser == null) {
        break missingId;
      }

      // Needs no lookup because the field is the root itself. id is not updated, and this step can
      // fail only through the cast.
      LinearLayout mainLoginLayout = (LinearLayout) rootView;

      id = R.id.splashLayout;
      RelativeLayout splashLayout = rootView.findViewById(id);
      if (splashLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter. Both casts yield the same
      // object, so rootView and mainLoginLayout are always identical.
      return new ActivityLoginBinding((LinearLayout) rootView, activityLoginButtonForgotPassword,
          activityLoginButtonSignIn, activityLoginButtonSignUp, activityLoginClose,
          activityLoginIhhLogo, activityLoginLayoutCredentials, activityLoginLoadingIndicatorImage,
          activityLoginScrollView, activityLoginTextVersion, activityLoginTextviewInstructions,
          activitySplashImage, apiSwitchButton1, apiSwitchButton2, apiSwitchButton3,
          binding_includeLoginEmail, binding_includeLoginPassword, loginActivityButtonNewUser,
          loginActivityLayoutDetails, loginActivityLayoutNewUser, mainLoginLayout, splashLayout);
    }
    // Runs only after a break. getResourceName renders the failed integer id as
    // package:type/entry, so the message names the layout id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
