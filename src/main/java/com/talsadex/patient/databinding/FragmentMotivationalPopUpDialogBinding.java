/*
 * Binds the fragment_motivational_pop_up_dialog layout: a RelativeLayout root holding four
 * container layouts, an image view and six text views. Both inflate methods inflate without
 * attaching, attach by hand when asked, and pass the root to bind. bind resolves eleven child ids
 * in order and fills one more field, relativeLayoutRootContainer, from the root itself rather than
 * from a lookup. Only when every id resolves does it reach the private constructor; the first
 * missing id ends the search and is reported by name.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class FragmentMotivationalPopUpDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewLoading;

  @NonNull
  public final LinearLayout linearLayoutDoughnutContainer;

  @NonNull
  public final LinearLayout linearLayoutNextChangeContainer;

  @NonNull
  public final LinearLayout relativeLayoutLoadingContainer;

  /**
   * Holds the same object as rootView, because bind fills it from the root rather than by id.
   */
  @NonNull
  public final RelativeLayout relativeLayoutRootContainer;

  @NonNull
  public final RelativeLayout relativeLayoutStatsDataContainer;

  @NonNull
  public final TextView textViewLoadingText;

  @NonNull
  public final TextView textViewMotivationText;

  @NonNull
  public final TextView textViewNextChangeDate;

  @NonNull
  public final TextView textViewNextChangeDays;

  @NonNull
  public final TextView textViewNextChangeLabel;

  @NonNull
  public final TextView textViewTapToContinue;

  /**
   * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
   * relativeLayoutRootContainer.
   */
  private FragmentMotivationalPopUpDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewLoading, @NonNull LinearLayout linearLayoutDoughnutContainer,
      @NonNull LinearLayout linearLayoutNextChangeContainer,
      @NonNull LinearLayout relativeLayoutLoadingContainer,
      @NonNull RelativeLayout relativeLayoutRootContainer,
      @NonNull RelativeLayout relativeLayoutStatsDataContainer,
      @NonNull TextView textViewLoadingText, @NonNull TextView textViewMotivationText,
      @NonNull TextView textViewNextChangeDate, @NonNull TextView textViewNextChangeDays,
      @NonNull TextView textViewNextChangeLabel, @NonNull TextView textViewTapToContinue) {
    this.rootView = rootView;
    this.imageViewLoading = imageViewLoading;
    this.linearLayoutDoughnutContainer = linearLayoutDoughnutContainer;
    this.linearLayoutNextChangeContainer = linearLayoutNextChangeContainer;
    this.relativeLayoutLoadingContainer = relativeLayoutLoadingContainer;
    this.relativeLayoutRootContainer = relativeLayoutRootContainer;
    this.relativeLayoutStatsDataContainer = relativeLayoutStatsDataContainer;
    this.textViewLoadingText = textViewLoadingText;
    this.textViewMotivationText = textViewMotivationText;
    this.textViewNextChangeDate = textViewNextChangeDate;
    this.textViewNextChangeDays = textViewNextChangeDays;
    this.textViewNextChangeLabel = textViewNextChangeLabel;
    this.textViewTapToContinue = textViewTapToContinue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotivationalPopUpDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotivationalPopUpDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only supplies the container for layout parameters. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment_motivational_pop_up_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotivationalPopUpDialogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing one.
    int id;
    missingId: {
      id = R.id.imageView_Loading;
      ImageView imageViewLoading = rootView.findViewById(id);
      if (imageViewLoading == null) {
        break missingId;
      }

      id = R.id.linearLayout_DoughnutContainer;
      LinearLayout linearLayoutDoughnutContainer = rootView.findViewById(id);
      if (linearLayoutDoughnutContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutNextChangeContainer;
      LinearLayout linearLayoutNextChangeContainer = rootView.findViewById(id);
      if (linearLayoutNextChangeContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayout_LoadingContainer;
      // The declared type is LinearLayout, so the view with this id must be a LinearLayout or the
      // assignment throws ClassCastException.
      LinearLayout relativeLayoutLoadingContainer = rootView.findViewById(id);
      if (relativeLayoutLoadingContainer == null) {
        break missingId;
      }

      // This needs no null check because the root is already known. The cast runs before the
      // remaining seven lookups, so a root that is not a RelativeLayout throws ClassCastException
      // even if a later id is also missing.
      RelativeLayout relativeLayoutRootContainer = (RelativeLayout) rootView;

      id = R.id.relativeLayout_StatsDataContainer;
      RelativeLayout relativeLayoutStatsDataContainer = rootView.findViewById(id);
      if (relativeLayoutStatsDataContainer == null) {
        break missingId;
      }

      // Order matters for the message: if both textView_LoadingText and textView_TapToContinue are
      // absent, id still holds R.id.textView_LoadingText when the block is left, so that name is
      // reported.
      id = R.id.textView_LoadingText;
      TextView textViewLoadingText = rootView.findViewById(id);
      if (textViewLoadingText == null) {
        break missingId;
      }

      id = R.id.textView_MotivationText;
      TextView textViewMotivationText = rootView.findViewById(id);
      if (textViewMotivationText == null) {
        break missingId;
      }

      id = R.id.textView_NextChangeDate;
      TextView textViewNextChangeDate = rootView.findViewById(id);
      if (textViewNextChangeDate == null) {
        break missingId;
      }

      id = R.id.textView_NextChangeDays;
      TextView textViewNextChangeDays = rootView.findViewById(id);
      if (textViewNextChangeDays == null) {
        break missingId;
      }

      id = R.id.textView_NextChangeLabel;
      TextView textViewNextChangeLabel = rootView.findViewById(id);
      if (textViewNextChangeLabel == null) {
        break missingId;
      }

      id = R.id.textView_TapToContinue;
      TextView textViewTapToContinue = rootView.findViewById(id);
      if (textViewTapToContinue == null) {
        break missingId;
      }

      return new FragmentMotivationalPopUpDialogBinding((RelativeLayout) rootView,
          imageViewLoading, linearLayoutDoughnutContainer, linearLayoutNextChangeContainer,
          relativeLayoutLoadingContainer, relativeLayoutRootContainer,
          relativeLayoutStatsDataContainer, textViewLoadingText, textViewMotivationText,
          textViewNextChangeDate, textViewNextChangeDays, textViewNextChangeLabel,
          textViewTapToContinue);
    }
    // Turns the int id back into its resource name, which carries the id entry, such as
    // id/textView_LoadingText, so the message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
