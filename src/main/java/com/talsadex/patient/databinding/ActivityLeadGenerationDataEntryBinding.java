/*
 * Binds the lead-generation data-entry form: a LinearLayout root with fifteen children, namely
 * images, a checkbox, a continue button, four text inputs with four matching labels, and two
 * nested containers. inflate creates the tree and calls bind, which finds all fifteen by id in a
 * fixed order and passes them with the root to the private constructor. Any view that cannot be
 * found ends the search at once and raises a NullPointerException carrying its resource name. A
 * returned binding therefore has every field non-null, and the fields never change afterwards.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ActivityLeadGenerationDataEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityLeadGenerationDataEntryLoadingIndicatorImage;

  @NonNull
  public final CheckBox leadGenerationAgeConfirmation;

  @NonNull
  public final ImageView leadGenerationButtonClose;

  @NonNull
  public final Button leadGenerationButtonContinue;

  @NonNull
  public final EditText leadGenerationEditEventCode;

  @NonNull
  public final EditText leadGenerationEditFirstName;

  @NonNull
  public final EditText leadGenerationEditLastName;

  @NonNull
  public final EditText leadGenerationEditUserName;

  @NonNull
  public final ImageView leadGenerationHeader;

  @NonNull
  public final TextView leadGenerationTextEventCode;

  @NonNull
  public final TextView leadGenerationTextFirstName;

  @NonNull
  public final TextView leadGenerationTextLastName;

  @NonNull
  public final TextView leadGenerationTextUserName;

  /**
   * Found by id like the other children rather than taken from rootView, so it is a separate
   * reference from the root field.
   */
  @NonNull
  public final LinearLayout linearLayoutRootContainer;

  /**
   * Container looked up by its own id; it is a LinearLayout distinct from the root reference.
   */
  @NonNull
  public final LinearLayout linearLayoutSignupFieldsContainer;

  /**
   * Private; the fifteen child arguments are passed in the same order bind finds them and are each
   * known to be non-null.
   */
  private ActivityLeadGenerationDataEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityLeadGenerationDataEntryLoadingIndicatorImage,
      @NonNull CheckBox leadGenerationAgeConfirmation, @NonNull ImageView leadGenerationButtonClose,
      @NonNull Button leadGenerationButtonContinue, @NonNull EditText leadGenerationEditEventCode,
      @NonNull EditText leadGenerationEditFirstName, @NonNull EditText leadGenerationEditLastName,
      @NonNull EditText leadGenerationEditUserName, @NonNull ImageView leadGenerationHeader,
      @NonNull TextView leadGenerationTextEventCode, @NonNull TextView leadGenerationTextFirstName,
      @NonNull TextView leadGenerationTextLastName, @NonNull TextView leadGenerationTextUserName,
      @NonNull LinearLayout linearLayoutRootContainer,
      @NonNull LinearLayout linearLayoutSignupFieldsContainer) {
    this.rootView = rootView;
    this.activityLeadGenerationDataEntryLoadingIndicatorImage = activityLeadGenerationDataEntryLoadingIndicatorImage;
    this.leadGenerationAgeConfirmation = leadGenerationAgeConfirmation;
    this.leadGenerationButtonClose = leadGenerationButtonClose;
    this.leadGenerationButtonContinue = leadGenerationButtonContinue;
    this.leadGenerationEditEventCode = leadGenerationEditEventCode;
    this.leadGenerationEditFirstName = leadGenerationEditFirstName;
    this.leadGenerationEditLastName = leadGenerationEditLastName;
    this.leadGenerationEditUserName = leadGenerationEditUserName;
    this.leadGenerationHeader = leadGenerationHeader;
    this.leadGenerationTextEventCode = leadGenerationTextEventCode;
    this.leadGenerationTextFirstName = leadGenerationTextFirstName;
    this.leadGenerationTextLastName = leadGenerationTextLastName;
    this.leadGenerationTextUserName = leadGenerationTextUserName;
    this.linearLayoutRootContainer = linearLayoutRootContainer;
    this.linearLayoutSignupFieldsContainer = linearLayoutSignupFieldsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadGenerationDataEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadGenerationDataEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind receives the layout's
    // own LinearLayout root.
    View root = inflater.inflate(R.layout.activity_lead_generation_data_entry, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadGenerationDataEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If every view but lead_generation_header is present, eight lookups succeed, the ninth
    // breaks, and id names the header; the views after it are not searched.
    missingId: {
      // First lookup; a missing loading image means id names it and nothing else is checked.
      id = R.id.activity_lead_generation_data_entry_loading_indicator_image;
      ImageView activityLeadGenerationDataEntryLoadingIndicatorImage = rootView.findViewById(id);
      if (activityLeadGenerationDataEntryLoadingIndicatorImage == null) {
        break missingId;
      }

      id = R.id.lead_generation_age_confirmation;
      CheckBox leadGenerationAgeConfirmation = rootView.findViewById(id);
      if (leadGenerationAgeConfirmation == null) {
        break missingId;
      }

      id = R.id.lead_generation_button_close;
      ImageView leadGenerationButtonClose = rootView.findViewById(id);
      if (leadGenerationButtonClose == null) {
        break missingId;
      }

      id = R.id.lead_generation_button_continue;
      Button leadGenerationButtonContinue = rootView.findViewById(id);
      if (leadGenerationButtonContinue == null) {
        break missingId;
      }

      id = R.id.lead_generation_edit_event_code;
      EditText leadGenerationEditEventCode = rootView.findViewById(id);
      if (leadGenerationEditEventCode == null) {
        break missingId;
      }

      id = R.id.lead_generation_edit_first_name;
      EditText leadGenerationEditFirstName = rootView.findViewById(id);
      if (leadGenerationEditFirstName == null) {
        break missingId;
      }

      id = R.id.lead_generation_edit_last_name;
      EditText leadGenerationEditLastName = rootView.findViewById(id);
      if (leadGenerationEditLastName == null) {
        break missingId;
      }

      id = R.id.lead_generation_edit_user_name;
      EditText leadGenerationEditUserName = rootView.findViewById(id);
      if (leadGenerationEditUserName == null) {
        break missingId;
      }

      id = R.id.lead_generation_header;
      ImageView leadGenerationHeader = rootView.findViewById(id);
      if (leadGenerationHeader == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_event_code;
      TextView leadGenerationTextEventCode = rootView.findViewById(id);
      if (leadGenerationTextEventCode == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_first_name;
      TextView leadGenerationTextFirstName = rootView.findViewById(id);
      if (leadGenerationTextFirstName == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_last_name;
      TextView leadGenerationTextLastName = rootView.findViewById(id);
      if (leadGenerationTextLastName == null) {
        break missingId;
      }

      id = R.id.lead_generation_text_user_name;
      TextView leadGenerationTextUserName = rootView.findViewById(id);
      if (leadGenerationTextUserName == null) {
        break missingId;
      }

      // Searched by id within the tree; a match must be a LinearLayout for the assignment to hold.
      id = R.id.linearLayout_root_container;
      LinearLayout linearLayoutRootContainer = rootView.findViewById(id);
      if (linearLayoutRootContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout_signup_fields_container;
      LinearLayout linearLayoutSignupFieldsContainer = rootView.findViewById(id);
      if (linearLayoutSignupFieldsContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and throws ClassCastException for any other root type.
      return new ActivityLeadGenerationDataEntryBinding((LinearLayout) rootView,
          activityLeadGenerationDataEntryLoadingIndicatorImage, leadGenerationAgeConfirmation,
          leadGenerationButtonClose, leadGenerationButtonContinue, leadGenerationEditEventCode,
          leadGenerationEditFirstName, leadGenerationEditLastName, leadGenerationEditUserName,
          leadGenerationHeader, leadGenerationTextEventCode, leadGenerationTextFirstName,
          leadGenerationTextLastName, leadGenerationTextUserName, linearLayoutRootContainer,
          linearLayoutSignupFieldsContainer);
    }
    // id holds the resource of the first missing view, resolved here to a name such as
    // package:id/lead_generation_header.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never get a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
