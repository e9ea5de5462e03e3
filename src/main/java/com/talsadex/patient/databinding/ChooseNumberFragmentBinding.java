/*
 * Binds the choose_number_fragment layout, a LinearLayout root holding one ListView under
 * number_listview. inflate builds the tree and hands it to bind, which returns a binding only if
 * that list is found and otherwise throws naming its id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ChooseNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView numberListview;

  private ChooseNumberFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ListView numberListview) {
    this.rootView = rootView;
    this.numberListview = numberListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseNumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params; attachToParent true requires it
    // non-null for addView.
    View root = inflater.inflate(R.layout.choose_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseNumberFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.number_listview;
      // A view of another class under this id fails with a ClassCastException instead of the null
      // check.
      ListView numberListview = rootView.findViewById(id);
      if (numberListview == null) {
        break missingId;
      }

      // Binding a root that is not a LinearLayout throws a ClassCastException at this cast.
      return new ChooseNumberFragmentBinding((LinearLayout) rootView, numberListview);
    }
    // Only number_listview can be named here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
