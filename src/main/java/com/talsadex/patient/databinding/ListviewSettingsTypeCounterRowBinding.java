/*
 * Binds a settings counter row. Its RelativeLayout root holds a title, a description, a value
 * text, minus and plus buttons inside a LinearLayout container, and a separator view. inflate
 * inflates the layout and passes its root to bind. bind resolves the seven children in a fixed
 * order and builds the instance only when all are present; otherwise it throws naming the first id
 * it could not find. Every field is final, so an instance always points at the views of the tree
 * it was bound from.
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

public final class ListviewSettingsTypeCounterRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The LinearLayout with id plusMinusCounterButton, looked up separately from the two buttons it
   * is named for.
   */
  @NonNull
  public final LinearLayout plusMinusCounterButton;

  @NonNull
  public final TextView settingsCounterDescriptionTextview;

  @NonNull
  public final Button settingsCounterMinusButton;

  @NonNull
  public final Button settingsCounterPlusButton;

  @NonNull
  public final TextView settingsCounterTitleTextview;

  /**
   * Text view under settings_counter_value_textview; the binding only exposes it, and nothing here
   * reads or writes its text.
   */
  @NonNull
  public final TextView settingsCounterValueTextview;

  /**
   * Typed as plain View, so only general View members are available on it without a cast.
   */
  @NonNull
  public final View settingsSeperatorView;

  private ListviewSettingsTypeCounterRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout plusMinusCounterButton,
      @NonNull TextView settingsCounterDescriptionTextview,
      @NonNull Button settingsCounterMinusButton, @NonNull Button settingsCounterPlusButton,
      @NonNull TextView settingsCounterTitleTextview,
      @NonNull TextView settingsCounterValueTextview, @NonNull View settingsSeperatorView) {
    this.rootView = rootView;
    this.plusMinusCounterButton = plusMinusCounterButton;
    this.settingsCounterDescriptionTextview = settingsCounterDescriptionTextview;
    this.settingsCounterMinusButton = settingsCounterMinusButton;
    this.settingsCounterPlusButton = settingsCounterPlusButton;
    this.settingsCounterTitleTextview = settingsCounterTitleTextview;
    this.settingsCounterValueTextview = settingsCounterValueTextview;
    this.settingsSeperatorView = settingsSeperatorView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewSettingsTypeCounterRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewSettingsTypeCounterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params. The root is added by hand below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_settings_type_counter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewSettingsTypeCounterRowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookup order decides the error message. If both the minus and plus buttons are missing,
    // settings_counter_minus_button is reported because it is checked first.
    missingId: {
      id = R.id.plusMinusCounterButton;
      LinearLayout plusMinusCounterButton = rootView.findViewById(id);
      if (plusMinusCounterButton == null) {
        break missingId;
      }

      id = R.id.settings_counter_description_textview;
      TextView settingsCounterDescriptionTextview = rootView.findViewById(id);
      if (settingsCounterDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.settings_counter_minus_button;
      // findViewById takes its type from this variable, so a non-Button view under this id throws
      // ClassCastException instead of breaking out.
      Button settingsCounterMinusButton = rootView.findViewById(id);
      if (settingsCounterMinusButton == null) {
        break missingId;
      }

      id = R.id.settings_counter_plus_button;
      Button settingsCounterPlusButton = rootView.findViewById(id);
      if (settingsCounterPlusButton == null) {
        break missingId;
      }

      id = R.id.settings_counter_title_textview;
      TextView settingsCounterTitleTextview = rootView.findViewById(id);
      if (settingsCounterTitleTextview == null) {
        break missingId;
      }

      id = R.id.settings_counter_value_textview;
      TextView settingsCounterValueTextview = rootView.findViewById(id);
      if (settingsCounterValueTextview == null) {
        break missingId;
      }

      id = R.id.settings_seperator_view;
      View settingsSeperatorView = rootView.findViewById(id);
      if (settingsSeperatorView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a RelativeLayout or the cast
      // throws.
      return new ListviewSettingsTypeCounterRowBinding((RelativeLayout) rootView,
          plusMinusCounterButton, settingsCounterDescriptionTextview, settingsCounterMinusButton,
          settingsCounterPlusButton, settingsCounterTitleTextview, settingsCounterValueTextview,
          settingsSeperatorView);
    }
    // Resolves the id that failed into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
