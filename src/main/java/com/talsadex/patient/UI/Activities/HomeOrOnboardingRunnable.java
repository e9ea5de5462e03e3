/*
 * Runnable that routes the given LoginActivity to onboarding or home by calling
 * goToHomeOrBoardingFlowScreen.
 */
package com.talsadex.patient.UI.Activities;

class HomeOrOnboardingRunnable implements Runnable {
    final LoginActivity activity;

    HomeOrOnboardingRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToHomeOrBoardingFlowScreen();
    }
}
