/*
 * Binds the detail variant of the settings section header. It has a LinearLayout root with a
 * question-mark button, a header text and a toggle description text. inflate produces the layout
 * and sends its root to bind. bind resolves the three children in a fixed order and either builds
 * the instance or throws naming the first missing id. It shares its first two ids with the plain
 * section header binding, so code handling both headers can use those two fields the same way.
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

public final class ListviewSettingsSectionHeaderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton settingsQuestionMarkButton;

  @NonNull
  public final TextView settingsSectionHeaderTextview;

  /**
   * Description text found under settings_toggle_description_textview; the plain header binding
   * has no counterpart.
   */
  @NonNull
  public final TextView settingsToggleDescriptionTextview;

  private ListviewSettingsSectionHeaderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton settingsQuestionMarkButton,
      @NonNull TextView settingsSectionHeaderTextview,
      @NonNull TextView settingsToggleDescriptionTextview) {
    this.rootView = rootView;
    this.settingsQuestionMarkButton = settingsQuestionMarkButton;
    this.settingsSectionHeaderTextview = settingsSectionHeaderTextview;
    this.settingsToggleDescriptionTextview = settingsToggleDescriptionTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsSectionHeaderDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent: the root is not attached and takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsSectionHeaderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The real parent is passed only for layout params. Attachment happens after inflation and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_settings_section_header_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsSectionHeaderDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Leaving this block by break skips the constructor call and reaches the throw with the
    // failing id.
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

      id = R.id.settings_toggle_description_textview;
      TextView settingsToggleDescriptionTextview = rootView.findViewById(id);
      if (settingsToggleDescriptionTextview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException.
      return new ListviewSettingsSectionHeaderDetailBinding((LinearLayout) rootView,
          settingsQuestionMarkButton, settingsSectionHeaderTextview,
          settingsToggleDescriptionTextview);
    }
    // For example, if only the description view is absent, both earlier checks pass and its id is
    // the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
