/*
 * Binds the tutorial layout to typed references for a custom page indicator and a ViewPager under
 * a LinearLayout root. Either inflate overload produces the tree and then calls bind. bind
 * requires both views and throws a NullPointerException naming the first one it cannot find. As a
 * result, every binding holds both non-null references for its lifetime.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.PageIndicator;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PageIndicator tutorialPageIndicator;

  /**
   * The pager and indicator are only exposed here; nothing in this code wires the indicator to the
   * pager's page changes.
   */
  @NonNull
  public final ViewPager tutorialPager;

  private ActivityTutorialBinding(@NonNull LinearLayout rootView,
      @NonNull PageIndicator tutorialPageIndicator, @NonNull ViewPager tutorialPager) {
    this.rootView = rootView;
    this.tutorialPageIndicator = tutorialPageIndicator;
    this.tutorialPager = tutorialPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so a break reports the missing view. If the pager is absent,
    // the indicator lookup has already succeeded and R.id.tutorial_pager is named.
    missingId: {
      id = R.id.tutorial_page_indicator;
      // The generic lookup casts to the custom indicator class, so a view of another class under
      // this id throws ClassCastException instead of breaking.
      PageIndicator tutorialPageIndicator = rootView.findViewById(id);
      if (tutorialPageIndicator == null) {
        break missingId;
      }

      id = R.id.tutorial_pager;
      ViewPager tutorialPager = rootView.findViewById(id);
      if (tutorialPager == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((LinearLayout) rootView, tutorialPageIndicator,
          tutorialPager);
    }
    // Resolves the failing id into its resource name so the exception identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
