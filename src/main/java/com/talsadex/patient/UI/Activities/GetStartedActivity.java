package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.databinding.ActivityGetStartedBinding;

/**
 * Shown by ExercisePerformActivity before an exercise whose video is not auto-played. Play returns
 * RESULT_OK, which lets the exercise start; the back button and the system back return 502, which
 * closes the exercise as well.
 */
public class GetStartedActivity extends IHH_BaseActivity implements View.OnClickListener {

    private static final String screenTitle = "Get Started View";

    private ActivityGetStartedBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout brings its own back button, so the action bar is hidden by the base class.
        isActionBarNotPresent = true;
        super.onCreate(savedInstanceState);
        binding = ActivityGetStartedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.getStartedBackButton.setOnClickListener(this);
        binding.getStartedPlayButton.setOnClickListener(this);
        Fonts.setFont(this, binding.getStartedBackButton, Fonts.ROBOTO_MEDIUM);

        screenName = screenTitle;
    }

    @Override
    public void onClick(View view) {
        if (view == binding.getStartedPlayButton) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (view == binding.getStartedBackButton) {
            goBack();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        setResult(Constants.RESULT_CODE_GET_STARTED_BACK_PRESSED, new Intent());
        finish();
    }
}
