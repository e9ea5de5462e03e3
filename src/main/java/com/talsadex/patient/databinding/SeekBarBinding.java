/*
 * Wraps a layout whose root is itself a SeekBar, so the binding holds that single view and
 * performs no child lookups. inflate builds the layout, and bind only checks the root for null and
 * casts it.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class SeekBarBinding implements ViewBinding {
  @NonNull
  private final SeekBar rootView;

  private SeekBarBinding(@NonNull SeekBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SeekBar getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching with a null parent and attachToParent=true
    // fails at addView.
    View root = inflater.inflate(R.layout.seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarBinding bind(@NonNull View rootView) {
    // Guards callers that ignore the @NonNull annotation, failing with a NullPointerException
    // labeled rootView. A non-null view that is not a SeekBar fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SeekBarBinding((SeekBar) rootView);
  }
}
