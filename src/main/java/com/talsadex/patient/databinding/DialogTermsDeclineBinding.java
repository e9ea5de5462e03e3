/*
 * Gives typed access to the views of the dialog_terms_decline layout: cancel and decline buttons,
 * title, description, a step-number text and a message bubble with its RelativeLayout container.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up all seven
 * views by id and builds the object only when every one is found. Otherwise it throws, naming the
 * missing view. The root must be a LinearLayout, because bind casts it. After construction an
 * instance only holds these references and changes nothing.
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

public final class DialogTermsDeclineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button declineDialogButtonCancel;

  @NonNull
  public final Button declineDialogButtonDecline;

  @NonNull
  public final TextView declineDialogDescription;

  @NonNull
  public final TextView declineDialogTitle;

  @NonNull
  public final TextView declineTermsStepNumTextview;

  @NonNull
  public final TextView termsBubbleMessage;

  @NonNull
  public final RelativeLayout termsBubbleMessageLayout;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private DialogTermsDeclineBinding(@NonNull LinearLayout rootView,
      @NonNull Button declineDialogButtonCancel, @NonNull Button declineDialogButtonDecline,
      @NonNull TextView declineDialogDescription, @NonNull TextView declineDialogTitle,
      @NonNull TextView declineTermsStepNumTextview, @NonNull TextView termsBubbleMessage,
      @NonNull RelativeLayout termsBubbleMessageLayout) {
    this.rootView = rootView;
    this.declineDialogButtonCancel = declineDialogButtonCancel;
    this.declineDialogButtonDecline = declineDialogButtonDecline;
    this.declineDialogDescription = declineDialogDescription;
    this.declineDialogTitle = declineDialogTitle;
    this.declineTermsStepNumTextview = declineTermsStepNumTextview;
    this.termsBubbleMessage = termsBubbleMessage;
    this.termsBubbleMessageLayout = termsBubbleMessageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsDeclineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container. The
    // caller has to place getRoot() somewhere, such as a dialog, before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching, so the parent only supplies layout params
    // during inflation. The addView below does the actual attaching, and bind runs on the same
    // root either way.
    View root = inflater.inflate(R.layout.dialog_terms_decline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsDeclineBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id just tried. That
    // skips the constructor, so the code after the block can report exactly that view.
    missingId: {
      id = R.id.decline_dialog_button_cancel;
      // findViewById searches rootView and all its descendants, so a view may sit at any depth in
      // the layout and still be found.
      Button declineDialogButtonCancel = rootView.findViewById(id);
      if (declineDialogButtonCancel == null) {
        break missingId;
      }

      id = R.id.decline_dialog_button_decline;
      Button declineDialogButtonDecline = rootView.findViewById(id);
      if (declineDialogButtonDecline == null) {
        break missingId;
      }

      id = R.id.decline_dialog_description;
      TextView declineDialogDescription = rootView.findViewById(id);
      if (declineDialogDescription == null) {
        break missingId;
      }

      id = R.id.decline_dialog_title;
      TextView declineDialogTitle = rootView.findViewById(id);
      if (declineDialogTitle == null) {
        break missingId;
      }

      id = R.id.decline_terms_step_num_textview;
      TextView declineTermsStepNumTextview = rootView.findViewById(id);
      if (declineTermsStepNumTextview == null) {
        break missingId;
      }

      id = R.id.terms_bubble_message;
      TextView termsBubbleMessage = rootView.findViewById(id);
      if (termsBubbleMessage == null) {
        break missingId;
      }

      id = R.id.terms_bubble_message_layout;
      RelativeLayout termsBubbleMessageLayout = rootView.findViewById(id);
      if (termsBubbleMessageLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all seven
      // lookups have succeeded.
      return new DialogTermsDeclineBinding((LinearLayout) rootView, declineDialogButtonCancel,
          declineDialogButtonDecline, declineDialogDescription, declineDialogTitle,
          declineTermsStepNumTextview, termsBubbleMessage, termsBubbleMessageLayout);
    }
    // Example: if the cancel button is found but the decline button is not, id is
    // R.id.decline_dialog_button_decline when this line runs. The message then ends with that id's
    // name in package:type/entry form. Only the first missing view, in lookup order, is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
