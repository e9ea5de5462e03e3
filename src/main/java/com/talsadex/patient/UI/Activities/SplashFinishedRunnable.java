/*
 * Switches LoginActivity from the splash layout to the login scroll view and sets the launch image
 * as background. It then runs checkLeadGeneration, reaching the activity's package-private fields
 * directly.
 */
package com.talsadex.patient.UI.Activities;

import android.view.View;

import com.talsadex.patient.R;

class SplashFinishedRunnable implements Runnable {

    final LoginActivity activity;

    SplashFinishedRunnable(LoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainScrollLayout.setVisibility(View.VISIBLE);
        activity.splashLayout.setVisibility(View.GONE);
        activity.mainLoginLayout.setBackground(activity.getResources().getDrawable(R.drawable.launch_image));
        activity.checkLeadGeneration();
    }
}
