/*
 * Click listener that re-runs the lead form validation in the given activity each time the view it
 * is attached to is clicked.
 */
package com.talsadex.patient.UI.Activities;

import android.view.View;

class FormValidationClickListener implements View.OnClickListener {
	private final LeadGenerationDataEntryActivity activity;

	FormValidationClickListener(LeadGenerationDataEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.validateLeadGenerationForm();
	}
}
