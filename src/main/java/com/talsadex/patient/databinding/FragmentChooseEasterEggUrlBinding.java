/*
 * Binds five buttons from the fragment_choose_easter_egg_url layout: cancel, feature, others,
 * production and qa. Both inflate overloads inflate the layout and delegate to bind. bind finds
 * the buttons by id in that order and builds the binding only if all five exist under a
 * LinearLayout root. Otherwise it throws a NullPointerException that names the first one missing.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentChooseEasterEggUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button easterEggCancelButton;

  @NonNull
  public final Button easterEggFeatureButton;

  @NonNull
  public final Button easterEggOthersButton;

  @NonNull
  public final Button easterEggProductionButton;

  @NonNull
  public final Button easterEggQaButton;

  /**
   * Private; instances come only from bind, which passes buttons it has already found.
   */
  private FragmentChooseEasterEggUrlBinding(@NonNull LinearLayout rootView,
      @NonNull Button easterEggCancelButton, @NonNull Button easterEggFeatureButton,
      @NonNull Button easterEggOthersButton, @NonNull Button easterEggProductionButton,
      @NonNull Button easterEggQaButton) {
    this.rootView = rootView;
    this.easterEggCancelButton = easterEggCancelButton;
    this.easterEggFeatureButton = easterEggFeatureButton;
    this.easterEggOthersButton = easterEggOthersButton;
    this.easterEggProductionButton = easterEggProductionButton;
    this.easterEggQaButton = easterEggQaButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseEasterEggUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseEasterEggUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater create matching layout
    // params. The addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_choose_easter_egg_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseEasterEggUrlBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check lands after this block with id set to the button that failed, and the
    // constructor call is skipped.
    missingId: {
      id = R.id.easter_egg_cancelButton;
      Button easterEggCancelButton = rootView.findViewById(id);
      if (easterEggCancelButton == null) {
        break missingId;
      }

      id = R.id.easter_egg_featureButton;
      Button easterEggFeatureButton = rootView.findViewById(id);
      if (easterEggFeatureButton == null) {
        break missingId;
      }

      id = R.id.easter_egg_othersButton;
      Button easterEggOthersButton = rootView.findViewById(id);
      if (easterEggOthersButton == null) {
        break missingId;
      }

      id = R.id.easter_egg_productionButton;
      Button easterEggProductionButton = rootView.findViewById(id);
      if (easterEggProductionButton == null) {
        break missingId;
      }

      // The qa button is checked last, so it is reported only when the other four are present.
      id = R.id.easter_egg_qaButton;
      Button easterEggQaButton = rootView.findViewById(id);
      if (easterEggQaButton == null) {
        break missingId;
      }

      // The cast on rootView throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentChooseEasterEggUrlBinding((LinearLayout) rootView, easterEggCancelButton,
          easterEggFeatureButton, easterEggOthersButton, easterEggProductionButton,
          easterEggQaButton);
    }
    // Example: with cancel and feature found but others missing, id is
    // R.id.easter_egg_othersButton here, and the production and qa buttons are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
