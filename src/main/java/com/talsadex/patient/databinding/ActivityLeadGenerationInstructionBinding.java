/*
 * Binds the lead-generation instruction layout, a LinearLayout root holding a check-mail button, a
 * header image and three text views. inflate builds the tree and delegates to bind, which finds
 * the five children by id in order and builds the binding with them and the root. A missing child
 * stops the search and leads to a NullPointerException that names its resource, so a constructed
 * binding has all fields set.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityLeadGenerationInstructionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button leadGenerationCheckMail;

  @NonNull
  public final ImageView leadGenerationHeader;

  @NonNull
  public final TextView leadGenerationMessage;

  @NonNull
  public final TextView leadGenerationSubtitle;

  @NonNull
  public final TextView leadGenerationTitle;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private ActivityLeadGenerationInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull Button leadGenerationCheckMail, @NonNull ImageView leadGenerationHeader,
      @NonNull TextView leadGenerationMessage, @NonNull TextView leadGenerationSubtitle,
      @NonNull TextView leadGenerationTitle) {
    this.rootView = rootView;
    this.leadGenerationCheckMail = leadGenerationCheckMail;
    this.leadGenerationHeader = leadGenerationHeader;
    this.leadGenerationMessage = leadGenerationMessage;
    this.leadGenerationSubtitle = leadGenerationSubtitle;
    this.leadGenerationTitle = leadGenerationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadGenerationInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadGenerationInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.activity_lead_generation_instruction, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadGenerationInstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is button, header, message, subtitle, title; with only the subtitle missing,
    // three lookups pass and the fourth leaves its id in id.
    missingId: {
      id = R.id.lead_generation_check_mail;
      Button leadGenerationCheckMail = rootView.findViewById(id);
      if (leadGenerationCheckMail == null) {
        break missingId;
      }

      id = R.id.lead_generation_header;
      ImageView leadGenerationHeader = rootView.findViewById(id);
      if (leadGenerationHeader == null) {
        break missingId;
      }

      id = R.id.lead_generation_message;
      TextView leadGenerationMessage = rootView.findViewById(id);
      if (leadGenerationMessage == null) {
        break missingId;
      }

      id = R.id.lead_generation_subtitle;
      TextView leadGenerationSubtitle = rootView.findViewById(id);
      if (leadGenerationSubtitle == null) {
        break missingId;
      }

      // Last check; reaching past it means all five children exist.
      id = R.id.lead_generation_title;
      TextView leadGenerationTitle = rootView.findViewById(id);
      if (leadGenerationTitle == null) {
        break missingId;
      }

      // Cast to LinearLayout fails with ClassCastException if the root is another type.
      return new ActivityLeadGenerationInstructionBinding((LinearLayout) rootView,
          leadGenerationCheckMail, leadGenerationHeader, leadGenerationMessage,
          leadGenerationSubtitle, leadGenerationTitle);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
