/*
 * Wraps the countdown_timer_view layout, exposing its RelativeLayout root and one TextView. The
 * two inflate methods build the hierarchy and pass it to bind, which also serves views that
 * already exist. The lookup runs once, and a layout lacking the text view fails at once with a
 * NullPointerException naming the ID.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class CountdownTimerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView timerTextview;

  private CountdownTimerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView timerTextview) {
    this.rootView = rootView;
    this.timerTextview = timerTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountdownTimerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountdownTimerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from the root's XML
    // attributes. Attach stays false because the inflater would otherwise return the parent, and
    // bind needs the layout root.
    View root = inflater.inflate(R.layout.countdown_timer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountdownTimerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.timerTextview;
      TextView timerTextview = rootView.findViewById(id);
      if (timerTextview == null) {
        break missingId;
      }

      return new CountdownTimerViewBinding((RelativeLayout) rootView, timerTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
