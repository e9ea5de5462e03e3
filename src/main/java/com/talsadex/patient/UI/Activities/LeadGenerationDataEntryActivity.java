/*
 * Collects a lead's first name, last name, user name and optional event code, and keeps them
 * copied into one lead resource that it then submits. Each text change copies all four fields into
 * the resource and checks it through the sign-in manager, which turns the continue button green or
 * gray. On continue, a valid resource is posted when a campaign code is known, handed to the map
 * screen when leads are chosen by clinic, or rejected with a dialog. A successful post opens the
 * instruction screen and closes this one.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

import java.util.UUID;

public class LeadGenerationDataEntryActivity extends IHH_BaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * One resource for the whole screen: it gets a random id in onCreate and is overwritten field
	 * by field on every text change, so after any edit it matches the current inputs.
	 */
	private IHHAPI_LeadResource leadResource;

	private ImageView closeButton, loadingIndicatorImage;

	private EditText firstNameEditText, lastNameEditText, userNameEditText, eventCodeEditText;

	private TextView firstNameTextView, lastNameTextView, userNameTextView, eventCodeTextView;

	private Button continueButton;

	private AnimationDrawable loadingAnimation;

	private LinearLayout rootContainerLinearLayout, singUpFieldsContainerLinearLayout;

	CheckBox ageConfirmationCheckbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place for anything the base
		// class does during that call.
		isActionBarNotPresent = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead_generation_data_entry);

		leadResource = new IHHAPI_LeadResource();

		// Each new instance of this screen builds a new resource with a new random id.
		leadResource.setId(UUID.randomUUID().toString());

		setupViews();

		// The touch listeners use the container views, so this must run after setupViews has
		// looked them up.
		setUpTouchListeners();
	}

	private void setupViews() {
		continueButton = (Button) findViewById(R.id.lead_generation_button_continue);
		continueButton.setOnClickListener(this);
		// Starts gray because nothing has been validated yet. The pair of drawables depends on
		// whether a custom theme is applied, the same choice validateLeadGenerationForm makes.
		continueButton.setBackgroundResource(!ThemeManager.getInstance().isCustomThemeApplied()
			? R.drawable.gray_button_rounded_corner_background : R.drawable.ic_round_button_shape_grey);
		closeButton = (ImageView) findViewById(R.id.lead_generation_button_close);
		closeButton.setOnClickListener(this);
		firstNameEditText = (EditText) findViewById(R.id.lead_generation_edit_first_name);
		// The activity itself watches all four fields, so an edit in any one of them refreshes
		// every value in leadResource.
		firstNameEditText.addTextChangedListener(this);
		lastNameEditText = (EditText) findViewById(R.id.lead_generation_edit_last_name);
		lastNameEditText.addTextChangedListener(this);
		userNameEditText = (EditText) findViewById(R.id.lead_generation_edit_user_name);
		userNameEditText.addTextChangedListener(this);
		eventCodeEditText = (EditText) findViewById(R.id.lead_generation_edit_event_code);
		eventCodeEditText.addTextChangedListener(this);

		loadingIndicatorImage = (ImageView) findViewById(R.id.activity_lead_generation_data_entry_loading_indicator_image);
		// The indicator's background has to be an AnimationDrawable or this cast fails;
		// showSpinner and hideSpinner start and stop it.
		loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();

		firstNameTextView = (TextView) findViewById(R.id.lead_generation_text_first_name);
		lastNameTextView = (TextView) findViewById(R.id.lead_generation_text_last_name);
		userNameTextView = (TextView) findViewById(R.id.lead_generation_text_user_name);
		eventCodeTextView = (TextView) findViewById(R.id.lead_generation_text_event_code);

		rootContainerLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_root_container);
		singUpFieldsContainerLinearLayout = (LinearLayout) findViewById(R.id.linearLayout_signup_fields_container);
		ageConfirmationCheckbox = (CheckBox) findViewById(R.id.lead_generation_age_confirmation);
		// The age checkbox is found but always hidden on this screen.
		ageConfirmationCheckbox.setVisibility(View.GONE);

		eventCodeTextView.setText(getString(R.string.lead_generation_text_event_code));

		// Show event code as optional if this is an eligible lead
		if (SignInManager.getSharedInstance().getLeadGeneration() != null){
			// Because && binds tighter than ||, this reads as (default code is non-empty) or
			// (leads go by clinic and there is at least one clinic). For example, no default code
			// plus leads by clinic with two clinics still marks the field optional.
			if (SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode() != null && !SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode().isEmpty()
					|| SignInManager.getSharedInstance().getLeadGeneration().isLeadsByClinic()
					&& SignInManager.getSharedInstance().getLeadGeneration().getClinics().size()>0){
				// These are the same two fallbacks continueClicked uses when no event code is
				// typed, so the hint calls the field optional in the cases where continuing can
				// work without it.
				eventCodeEditText.setHint(R.string.hint_optional);
			}
		}

		Fonts.setFont(this, firstNameEditText, 2);
		Fonts.setFont(this, lastNameEditText, 2);
		Fonts.setFont(this, userNameEditText, 2);
		Fonts.setFont(this, eventCodeEditText, 2);
		Fonts.setFont(this, firstNameTextView, 2);
		Fonts.setFont(this, lastNameTextView, 2);
		Fonts.setFont(this, userNameTextView, 2);
		Fonts.setFont(this, eventCodeTextView, 2);
		Fonts.setFont(this, continueButton, 1);
	}

	@Override
	public void onClick(View v) {
		// Only the close and continue buttons register this listener; any other id matches no case
		// and nothing happens.
		switch (v.getId()) {
		case R.id.lead_generation_button_close:
			finish();
			break;
		case R.id.lead_generation_button_continue:
			continueClicked();
			break;
		}
	}

	private void continueClicked() {
		// Validation runs again on click instead of relying on the button color, because the color
		// is only a visual cue and the button stays clickable either way.
		if (SignInManager.getSharedInstance().isLeadResourceValid(leadResource, null)) {
			// The campaign code is chosen in this order: the typed event code, then the lead
			// generation's default code, then clinic choice on the map. For example, an empty
			// field with a default code copies that default into the resource before posting.
			if (leadResource.getCampaignCode() != null && !leadResource.getCampaignCode().isEmpty()) {
				postLeadResource();
			} else if (SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode() != null
					&& !SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode().isEmpty()) {
				// Storing the default in the resource makes it part of the post; a later text edit
				// sets the campaign code back to the typed value or null.
				leadResource.setCampaignCode(SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode());
				postLeadResource();
			}
			else if (SignInManager.getSharedInstance().getLeadGeneration().isLeadsByClinic()
					&& SignInManager.getSharedInstance().getLeadGeneration().getClinics().size()>0) {
				showLeadGenerationMapScreen();
			} else {
				// Reached when no code was typed and there is neither a default code nor any
				// clinic to choose from.
				Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_lead_generation_event_code), "Ok", null, null, null, null, null).show();
			}
		} else {
			// An invalid resource shows the same message as a bad-request reply from the server.
			Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_lead_generation_400), "Ok", null, null, null, null, null).show();
		}
	}

	private void postLeadResource() {
		// The spinner stays visible until the post's completion callback runs.
		showSpinner();
		SignInManager.getSharedInstance().postLeadResource(leadResource, new SignInManager.SignInManagerListener() {
			@Override
			public void onCompletion(AppError appError) {
				// The spinner is hidden before branching, so it is cleared for every result code,
				// including codes that have no dialog.
				hideSpinner();
				// Code 0 means success. The branches below map network, conflict, not-found,
				// server-error and bad-request codes to their own messages; any other code shows
				// no dialog.
				if (appError.getErrorCode() == 0) {
					showLeadGenerationInstructionScreen();
				} else if (appError.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
					Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_no_network), "Ok", null, null, null, null, null).show();
				} else if (appError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT) {
					Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_lead_generation_409), "Ok", null, null, null, null, null).show();
				} else if (appError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND) {
					Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_lead_generation_404), "Ok", null, null, null, null, null).show();
				} else if (appError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR) {
					Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_unexpected_error), "Ok", null, null, null, null, null).show();
				} else if (appError.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_BAD_REQUEST) {
					Common.createAlertDialog(LeadGenerationDataEntryActivity.this, "", getString(R.string.error_message_lead_generation_400), "Ok", null, null, null, null, null).show();
				}
			}
		});
	}

	private void showLeadGenerationInstructionScreen() {
		Intent intent = new Intent(this, LeadGenerationInstructionActivity.class);
		startActivity(intent);
		// Finishing removes the data entry screen from the back stack, so the submitted form is
		// not shown again behind the instructions.
		finish();
	}
	private void showLeadGenerationMapScreen() {
		Intent intent = new Intent(this, LeadGenerationMapActivity.class);
		// Passes the current resource to the map screen, which needs it to be Serializable or
		// Parcelable for this putExtra overload. This screen is not finished, so coming back from
		// the map shows the filled form again.
		intent.putExtra("leadResource", leadResource);
		startActivity(intent);
	}

	private void showSpinner() {
		loadingIndicatorImage.setVisibility(View.VISIBLE);
		loadingAnimation.start();
	}

	private void hideSpinner() {
		loadingIndicatorImage.setVisibility(View.GONE);
		loadingAnimation.stop();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for each edit in any of the four fields. It does not work out which field changed
		// from s; it rereads all of them.
		leadResource.setFirstName(firstNameEditText.getText().toString().trim());
		leadResource.setLastName(lastNameEditText.getText().toString().trim());
		leadResource.setUsername(userNameEditText.getText().toString().trim());
		// A blank or whitespace-only event code is stored as null, so continueClicked treats it as
		// absent and falls back to the default code or clinics. For example, "  " trims to empty
		// and becomes null.
		leadResource.setCampaignCode(!eventCodeEditText.getText().toString().trim().isEmpty() ? eventCodeEditText.getText().toString().trim() : null);

		validateLeadGenerationForm();
	}

	/**
	 * Package-private so the click listener in this package can call it. It only changes the
	 * button background and never stops the user from continuing.
	 */
	final void validateLeadGenerationForm(){
		if (SignInManager.getSharedInstance().isLeadResourceValid(leadResource, null)) {
			continueButton.setBackgroundResource(!ThemeManager.getInstance().isCustomThemeApplied()
					? R.drawable.green_button_rounded_corner_background : R.drawable.ic_round_button_shape);
		} else {
			continueButton.setBackgroundResource(!ThemeManager.getInstance().isCustomThemeApplied()
					? R.drawable.gray_button_rounded_corner_background : R.drawable.ic_round_button_shape_grey);
		}
	}

	private void setUpTouchListeners() {
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Common.dismissKeyboard(LeadGenerationDataEntryActivity.this);
				// Returning false leaves the touch unconsumed, so the views still get their normal
				// handling after the keyboard is dismissed.
				return false;
			}
		};

		rootContainerLinearLayout.setOnTouchListener(onTouchListener);
		singUpFieldsContainerLinearLayout.setOnTouchListener(onTouchListener);
	}
}
