/*
 * Binds a settings section header row: a LinearLayout root holding a question-mark image button
 * and a header text view. inflate creates the layout and forwards its root to bind. bind finds
 * both children by id and builds the instance, throwing if either is missing. The detail header
 * binding further down looks up the same two ids plus a description view.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewSettingsSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id settings_question_mark_button; must be an ImageButton, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton settingsQuestionMarkButton;

  @NonNull
  public final TextView settingsSectionHeaderTextview;

  private ListviewSettingsSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton settingsQuestionMarkButton,
      @NonNull TextView settingsSectionHeaderTextview) {
    this.rootView = rootView;
    this.settingsQuestionMarkButton = settingsQuestionMarkButton;
    this.settingsSectionHeaderTextview = settingsSectionHeaderTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent: no attachment and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here; when attachToParent is true it must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.listview_settings_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsSectionHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // If the button is missing, id still names the button, because the header id is not assigned
    // until after the button check.
    missingId: {
      id = R.id.settings_question_mark_button;
      ImageButton settingsQuestionMarkButton = rootView.findViewById(id);
      if (settingsQuestionMarkButton == null) {
        break missingId;
      }

      id = R.id.settings_section_header_textview;
      TextView settingsSectionHeaderTextview = rootView.findViewById(id);
      if (settingsSectionHeaderTextview == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException here.
      return new ListviewSettingsSectionHeaderBinding((LinearLayout) rootView,
          settingsQuestionMarkButton, settingsSectionHeaderTextview);
    }
    // Produces the readable resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
