/*
 * Shows instructions after a lead is submitted, with a button that opens a mail app's inbox. The
 * back button is overridden so that it does not close this screen.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class LeadGenerationInstructionActivity extends IHH_BaseActivity implements View.OnClickListener {

	private TextView titleTextView, subtitleTextView, messageTextView;
	private Button checkMyEmailButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isActionBarNotPresent = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead_generation_instruction);

		setupViews();
	}

	private void setupViews() {
		titleTextView = (TextView) findViewById(R.id.lead_generation_title);
		subtitleTextView = (TextView) findViewById(R.id.lead_generation_subtitle);
		messageTextView = (TextView) findViewById(R.id.lead_generation_message);

		checkMyEmailButton = (Button) findViewById(R.id.lead_generation_check_mail);
		checkMyEmailButton.setOnClickListener(this);

		Fonts.setFont(this, titleTextView, 4);
		Fonts.setFont(this, subtitleTextView, 1);
		Fonts.setFont(this, messageTextView, 2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lead_generation_check_mail) {
			openMailApp();
		}
	}

	private void openMailApp() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Targets one mail app's conversation list by package and class name. If that app is
			// not installed, startActivity throws, the catch only prints the trace, and the tap
			// has no visible effect.
			intent.setClassName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
	}
}
