/*
 * Login screen. onCreate builds the email and password fields with a theme-dependent look, wires
 * the buttons and the terms and privacy links, and shows the login layout at once. After a delay
 * it animates the logo, and when that animation ends checkLeadGeneration decides whether the
 * credentials form or the new-user layout is shown. Sign-in needs the storage permission, then
 * validates input and calls SignInManager; success leads either to onboarding or to a therapy
 * download followed by HomeActivity. A hidden tap sequence on three buttons opens URL options that
 * change the API base and finish the activity. An "OnboardComplete" local broadcast also opens
 * home.
 */
package com.talsadex.patient.UI.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talsadex.patient.Manager.APIManager;
import com.talsadex.patient.Manager.ReminderManager;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.UI.Fragments.EasterEggURLOptionsFragment;
import com.talsadex.patient.UI.Fragments.ForgotPasswordDialogFragment;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;

/**
 * Login Screen
 */
public class LoginActivity extends IHH_BaseActivity implements View.OnClickListener,
        EasterEggURLOptionsFragment.EasterEggURLSelectionDelegate {

    /**
     * Options delivered back through setSelection; production, feature and qa map to fixed base
     * URLs, and others opens a dialog for typing one.
     */
    public enum URLSelection { production, feature, qa, others }

    RelativeLayout splashLayout;
    ScrollView mainScrollLayout;
    LinearLayout mainLoginLayout;

    /**
     * Request code handed to RuntimePermissionManager both at startup and when sign-in finds the
     * storage permission still missing.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 200;
    private ProgressDialog progressDialog;

    /**
     * Milliseconds to wait after onCreate before the logo move animation starts.
     */
    private final int DELAY_LENGTH = 2000;
    private final String DEBUG_TAG = "LoginActivity";
    private final static String screenTitle = "Sign In View";

    /**
     * Set to true in onCreate just before the check that swaps the splash layout for the login
     * layout.
     */
    private Boolean onPageLoaded = false;
    EditText emailEditText, passwordEditText;
    private TextView versionTextView;

    private Button buttonSignIn, newUserButton;
    private TextView buttonClose;
    private ImageView splashImageView;
    ImageView logoImageview;
    ImageView emailImageView;
    ImageView passwordImageView;
    /**
     * Number of taps of apiSwitchSequence matched so far; reset to 0 on any wrong tap and after a
     * full match.
     */
    int apiSwitchSequenceIndex = 0;
    /**
     * Button numbers that must be tapped in this exact order; seven correct taps in a row open the
     * URL options.
     */
    int[] apiSwitchSequence = {1, 2, 2, 2, 3, 3, 3};
    /**
     * Read from the "splashscreen" extra and false when no extras were supplied.
     */
    private Boolean hideSplashScreen = false;
    /**
     * Launch extras kept so openHomeActivity can forward them to HomeActivity; stays null when the
     * intent has no non-empty extras.
     */
    private Bundle bundle;
    LinearLayout detailsLinearLayout;
    private LinearLayout credentialsLayout, newUserLayout;
    /**
     * Created in initialiseBroadcastReceiver, registered in onCreate, and unregistered when the
     * broadcast arrives and again in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;
    private Group emailWidgetGroup, passwordWidgetGroup;
    private View includeLoginEmail, includeLoginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the flag is already in place while the base activity's
        // onCreate runs.
        isActionBarNotPresent = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mainScrollLayout = (ScrollView) findViewById(R.id.activity_login_scroll_view);
        splashImageView = (ImageView) findViewById(R.id.activity_splash_image);
        mainLoginLayout = (LinearLayout) findViewById(R.id.mainLoginLayout);
        splashLayout = (RelativeLayout) findViewById(R.id.splashLayout);
        // Asks for storage access as soon as the screen opens; signInClicked asks again if it is
        // still not granted at sign-in time.
        RuntimePermissionManager.getInstance().checkMandatoryPermission(LoginActivity.this
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , getString(R.string.storage_rationale)
                , STORAGE_PERMISSION_REQUEST_CODE);
        // Extras are kept only when present and non-empty, so bundle and hideSplashScreen keep
        // their defaults otherwise.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            bundle = getIntent().getExtras();
            hideSplashScreen = bundle.getBoolean("splashscreen", false);
        }
        logoImageview = (ImageView) findViewById(R.id.activity_login_ihh_logo);
        detailsLinearLayout = (LinearLayout) findViewById(R.id.login_activity_layout_details);
        credentialsLayout = findViewById(R.id.activity_login_layout_credentials);
        buttonClose = findViewById(R.id.activity_login_close);
        // Opaque white in ARGB form.
        buttonClose.setTextColor(0xffffffff);
        buttonClose.setOnClickListener(this);
        newUserLayout = findViewById(R.id.login_activity_layout_new_user);
        versionTextView = findViewById(R.id.activity_login_text_version);
        // Email and password come from two includes of the same layout, so every lookup is scoped
        // to its include view; a global findViewById for loginEditText would only reach the first
        // match.
        includeLoginEmail = findViewById(R.id.include_login_email);
        emailEditText = includeLoginEmail.findViewById(R.id.loginEditText);
        emailImageView = includeLoginEmail.findViewById(R.id.imageView);
        emailWidgetGroup = includeLoginEmail.findViewById(R.id.group);
        includeLoginPassword = findViewById(R.id.include_login_password);
        passwordImageView = includeLoginPassword.findViewById(R.id.imageView);
        passwordEditText = includeLoginPassword.findViewById(R.id.loginEditText);
        passwordWidgetGroup = includeLoginPassword.findViewById(R.id.group);
        passwordWidgetGroup = includeLoginPassword.findViewById(R.id.group);
        setAppVersion();
        // With a custom theme the icon groups and include backgrounds are removed and the fields
        // get their own padding; otherwise the icons are shown and only the field backgrounds and
        // elevation are cleared.
        if (ThemeManager.getInstance().isCustomThemeApplied()) {
            emailWidgetGroup.setVisibility(View.GONE);
            passwordWidgetGroup.setVisibility(View.GONE);
            includeLoginEmail.setBackground(null);
            includeLoginPassword.setBackground(null);
            emailEditText.setPadding(getResources().getDimensionPixelSize(R.dimen.global_value_15),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp));
            passwordEditText.setPadding(getResources().getDimensionPixelSize(R.dimen.global_value_15),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp),
                    getResources().getDimensionPixelSize(R.dimen.value_10dp));
        } else {
            emailWidgetGroup.setVisibility(View.VISIBLE);
            passwordWidgetGroup.setVisibility(View.VISIBLE);
            emailEditText.setBackground(null);
            emailImageView.setImageResource(R.drawable.ic_login_email);
            passwordEditText.setBackground(null);
            passwordImageView.setImageResource(R.drawable.ic_login_key);
            // setElevation only exists from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                emailEditText.setElevation(0);
                passwordEditText.setElevation(0);
            }
        }

        // The password field uses IME_ACTION_GO; Enter in that field is also handled by the key
        // listener below.
        emailEditText.setImeActionLabel("NEXT",
                EditorInfo.IME_NULL);
        passwordEditText.setImeActionLabel("GO",
                EditorInfo.IME_ACTION_GO);
        // Input type flags are combined with bitwise OR, giving an email keyboard without
        // suggestions.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailEditText.setHint(R.string.activity_login_textview_hint_email);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setEms(10);
        passwordEditText.setHint(R.string.activity_login_textview_hint_password);
        Fonts.setFont(this, emailEditText, 2);
        Fonts.setFont(this, passwordEditText, 2);
        Fonts.setFont(this, versionTextView, 1);
        // signInButton (the sign_up id) submits the credentials through signInClicked, while
        // buttonSignIn (the sign_in id) only reveals the credentials layout through onClick.
        Button signInButton = (Button) findViewById(R.id.activity_login_button_sign_up);
        newUserButton =  findViewById(R.id.login_activity_button_new_user);
        newUserButton.setOnClickListener(this);
        buttonSignIn = findViewById(R.id.activity_login_button_sign_in);
        buttonSignIn.setOnClickListener(this);
        Button forgotPasswordButton = (Button) findViewById(R.id.activity_login_button_forgot_password);
        Fonts.setFont(this, signInButton, 1);
        Fonts.setFont(this, newUserButton, 1);
        // Only the key-down Enter event is consumed, so one Enter press triggers one submit click;
        // every other key falls through to normal handling.
        passwordEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                    signInButton.performClick();
                    return true;
                }
                return false;
            }
        });
        // One progress dialog is shared by sign-in, the therapy download and the lead generation
        // check.
        progressDialog = CustomProgressDialog.init(this, "");
        onPageLoaded = true;
        // The login scroll view replaces the splash layout immediately; only the logo movement
        // waits for the delay.
        if (onPageLoaded){
            mainScrollLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
            // Start Animation
            TranslateAnimation translateAnim = new TranslateAnimation(
                    0, 0, 0 ,80);
            translateAnim.setFillAfter(true);
            translateAnim.setDuration(0);
            logoImageview.startAnimation(translateAnim);
            final Animation logoMoveAnimation = AnimationUtils.loadAnimation(this, R.anim.login_logo_animation);
            logoMoveAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The identity check limits the reaction to logoMoveAnimation; its end is what
                    // triggers checkLeadGeneration, so the credentials or new-user layout only
                    // appears after DELAY_LENGTH plus the animation's length.
                    if (animation == logoMoveAnimation){
                        checkLeadGeneration();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // A main-looper handler, so the animation starts on the UI thread 2000 ms later.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    logoImageview.startAnimation(logoMoveAnimation);
                }
            }, DELAY_LENGTH);


        }

        signInButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                signInClicked();
            }

        });

        Fonts.setFont(this, forgotPasswordButton, 2);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showForgotPasswordDialog();
            }

        });

        TextView instructionsTextView = (TextView) findViewById(R.id.activity_login_textview_instructions);
        Fonts.setFont(this, instructionsTextView, 1);

        // The spans below use fixed character offsets into this resource string (34 to 51 for
        // terms, 56 onward for privacy), so changing the string's text means changing these
        // offsets; an end past the string's length makes setSpan throw.
        SpannableString instructionText = new SpannableString(getResources().getString(R.string.activity_login_textview_instruct_label));

        ClickableSpan startTermClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                // Opens the bundled terms page from the app assets in
                // TermsAndPrivacyPolicyActivity, marked readable.
                Intent intent = new Intent(LoginActivity.this, TermsAndPrivacyPolicyActivity.class);
                intent.putExtra(TermsAndPrivacyPolicyActivity.WEB_URL_INTENT_KEY, "file:///android_asset/terms.html");
                intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, getResources().getString(R.string.activity_login_terms_n_conditions_title));
                intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, true);
                startActivity(intent);

            }

        };

        instructionText.setSpan(startTermClickableSpan, 34, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours the same range as the terms link white.
        instructionText.setSpan(new ForegroundColorSpan(Color.WHITE), 34, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan endTermClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                // Same as the terms link, but for the bundled privacy page and its title.
                Intent intent = new Intent(LoginActivity.this, TermsAndPrivacyPolicyActivity.class);
                intent.putExtra(TermsAndPrivacyPolicyActivity.WEB_URL_INTENT_KEY, "file:///android_asset/privacy.html");
                intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_TITLE_KEY, getResources().getString(R.string.activity_login_privacy_policy_title));
                intent.putExtra(TermsAndPrivacyPolicyActivity.ACTIVITY_FLAG_IS_READABLE, true);
                startActivity(intent);

            }

        };

        // The end is length - 1, so the string's final character stays outside the privacy link
        // and its colour.
        instructionText.setSpan(endTermClickableSpan, 56, instructionText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionText.setSpan(new ForegroundColorSpan(Color.WHITE), 56, instructionText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionsTextView.setText(instructionText);
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        instructionsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each of the three switch buttons reaches apiSwitchTapped with its own number through
        // onClick.
        Button switchAPIButton1 = findViewById(R.id.api_switch_button_1);
        switchAPIButton1.setOnClickListener(this);
        Button switchAPIButton2 = findViewById(R.id.api_switch_button_2);
        switchAPIButton2.setOnClickListener(this);
        Button switchAPIButton3 = findViewById(R.id.api_switch_button_3);
        switchAPIButton3.setOnClickListener(this);


        // When the launch extras carry "username", the credentials form is shown and both fields
        // are filled; sign-in runs automatically only if both username and password are non-empty.
        // Otherwise only the last used username is prefilled.
        if (getIntent().getExtras() != null && ! getIntent().getExtras().isEmpty() && getIntent().getExtras().containsKey("username")) {

            toggleViews(true);
            String username = getIntent().getExtras().getString("username");
            String password = getIntent().getExtras().getString("password");
            emailEditText.setText(username);
            passwordEditText.setText(password);

            if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
                signInClicked();
            }

        } else {
            populateUsername();
        }

        // The receiver must be created before it is registered, because registration uses the
        // broadcastReceiver field.
        initialiseBroadcastReceiver();
        startBroadCastReceiverForOnboardComplete(this);

        screenName = screenTitle;

    }

    /**
     * true shows the credentials layout and hides the new-user layout, false does the reverse;
     * either way the details layout is made visible.
     */
    private void toggleViews(boolean isSignInClicked) {
        credentialsLayout.setVisibility(isSignInClicked ? View.VISIBLE : View.GONE);
        newUserLayout.setVisibility(isSignInClicked ? View.GONE : View.VISIBLE);
        showLoginLayout();
    }


    /**
     * Hides the keyboard, then signs in only if storage permission is granted; otherwise it asks
     * again and the user has to tap sign-in once more after granting it. If nothing has focus,
     * getCurrentFocus returns null and the resulting exception is swallowed.
     */
    private void signInClicked(){
        // Hide Keypad if visible
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService
                    (INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow
                    (getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e){
        }
        if (RuntimePermissionManager.getInstance().hasGrantedPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            signInValidationAndAPICall();
        } else {
            // Request for Permission
            RuntimePermissionManager.getInstance().checkMandatoryPermission(LoginActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.storage_rationale),
                    STORAGE_PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * The progress dialog appears only for valid input and stays up on success until the next step
     * dismisses it. Error code 0 means success. Unauthorised request offers a forgot-password
     * button, and unauthorised access shows a message built with the entered email. Any other code
     * just dismisses the dialog.
     */
    private void signInValidationAndAPICall(){

        if (isValidInput()) {
            // show progress indicator only if valid input
            progressDialog.show();
            SignInManager.getSharedInstance().registerIHHPatient(emailEditText.getText().toString(), passwordEditText.getText().toString(), new SignInManager.SignInManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    if (error.getErrorCode() == 0) {
                        Log.d(DEBUG_TAG, "Logged in success");
                        signedInSuccessfully();
                    } else {
                        Log.d(DEBUG_TAG, "Logged in failure");
                        progressDialog.dismiss();
                        if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage(Common.getErrorMessageForErrorCode(LoginActivity.this, error.getErrorCode(), null))
                                    .setPositiveButton(getResources().getString(R.string.fragment_button_forgot_passwprd), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            showForgotPasswordDialog();
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.fragment_button_ok), null)
                                    .create()
                                    .show();
                        } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS){
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage(Common.getErrorMessageForErrorCode(LoginActivity.this, error.getErrorCode(), emailEditText.getText().toString()))
                                    .setNeutralButton(getResources().getString(R.string.fragment_button_ok), null)
                                    .create()
                                    .show();
                        }
                    }


                }
            });
        } else {
            // Shown when either field is empty or fails its validator.
            new AlertDialog.Builder(this)
                    .setTitle("Error")
                    .setMessage("Please enter the required fields")
                    .setPositiveButton("Ok", null)
                    .show();
        }
    }

    /**
     * Builds text such as "<version label> 1.2 (<build label> 34)" from the package info,
     * narrowing the long version code to int; if the package lookup fails, only the version label
     * is shown.
     */
    private void setAppVersion() {
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            int buildNumber = (int) PackageInfoCompat.getLongVersionCode(info);
            versionTextView.setText(getResources().getString(R.string.about_text_rate_version) + " " + info.versionName + " (" + getResources().getString(R.string.about_text_build) + " " + buildNumber + ")");
        } catch (PackageManager.NameNotFoundException nnfe) {
            versionTextView.setText(getResources().getString(R.string.about_text_rate_version));
        }
    }

    /**
     * Prefills the email field with the username SignInManager remembers from the last sign-in.
     */
    private void populateUsername() {
        emailEditText.setText(SignInManager.getSharedInstance().getLastUsername());
    }

    private void showLoginLayout() {
        detailsLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A still-valid session skips the login form on every resume, including the first one right
     * after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            goToHomeOrBoardingFlowScreen();
        }

    }

    /**
     * Package-private and final so HomeOrOnboardingRunnable can call it. Unfinished onboarding
     * starts WelcomeActivity and leaves this activity open; finished onboarding opens home and
     * finishes it.
     */
    final void goToHomeOrBoardingFlowScreen() {

        // Check current status if OnBoarding is completed. If not then push welcome flow
        // else push home
        if (!UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted()) {
            startOnBoardingFlow();
        } else {
            openHomeActivity();
        }
    }

    /**
     * Dispatches clicks for every view that registered this activity as its listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_login_button_sign_in:
                toggleViews(true);
                buttonClose.setVisibility(View.VISIBLE);
                break;

            case R.id.activity_login_close:
                toggleViews(false);
                buttonClose.setVisibility(View.GONE);
                break;

            case R.id.login_activity_button_new_user:
                showLeadGenerationScreen();
                break;

            case R.id.api_switch_button_1:
                apiSwitchTapped(1);
                break;
            case R.id.api_switch_button_2:
                apiSwitchTapped(2);
                break;
            case R.id.api_switch_button_3:
                apiSwitchTapped(3);
                break;
            default:
        }

    }

    private void showLeadGenerationScreen() {
        Intent intent = new Intent(LoginActivity.this, LeadGenerationDataEntryActivity.class);
        startActivity(intent);
    }

    /**
     * Worked example: taps 1,2,2,2,3,3,3 raise the index to 7, which equals the sequence length,
     * so the options open and the index goes back to 0. A wrong tap resets without counting
     * itself: after 1,2 the index is 2, and tapping 1 fails against the expected 2, so the index
     * drops to 0 and the next tap must be 1 again.
     */
    private void apiSwitchTapped(int buttonNumber){
        Log.d(DEBUG_TAG,"API switch button tapped:"+buttonNumber);
        if (apiSwitchSequence[apiSwitchSequenceIndex] == buttonNumber) {
            apiSwitchSequenceIndex = apiSwitchSequenceIndex + 1 ;
            if (apiSwitchSequenceIndex == apiSwitchSequence.length) {
                // sequence complete
                showSelectEasterURLOptions();
                apiSwitchSequenceIndex = 0;

            }
        } else {
            apiSwitchSequenceIndex = 0;
        }
    }

    /**
     * The chosen option comes back through setSelection, which this activity implements as the
     * fragment's delegate.
     */
    private void showSelectEasterURLOptions() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        EasterEggURLOptionsFragment easterEggURLOptionsFragment = new EasterEggURLOptionsFragment();
        easterEggURLOptionsFragment.show(fragmentManager, "easterEggURLOptionsFragment");

    }

    /**
     * The hint shows the current base URL. An invalid entry shows a toast and opens a fresh copy
     * of the dialog, so the typed text is lost; Cancel changes nothing.
     */
    private void showApiChangeDialog() {
        Log.d(DEBUG_TAG,"API switch sequence completed.");
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        // Selected API is passed through editText


        final EditText urlEditText = new EditText(LoginActivity.this);
        urlEditText.setHint(Constants.getBaseUrl());
        urlEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        urlEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        builder.setMessage(""); // api text
        builder.setTitle("Change the API"); // dialog title
        builder.setView(urlEditText);

        builder.setPositiveButton("Change", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String api = urlEditText.getText().toString();

                // To validate the api url string entered in editText
                if (Common.isValidUrl(api)) {
                    changeAPI(api);
                } else {
                    Toast.makeText(LoginActivity.this,getResources().getString(R.string.error_message_invalid_api),Toast.LENGTH_SHORT).show();
                    showApiChangeDialog();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //cancelled
            }
        });

        builder.show();
    }

    /**
     * Stores the new base through APIManager and then finishes this activity.
     */
    private void changeAPI(String urlString) {
        Log.d(DEBUG_TAG,"API changed to:"+urlString);
        APIManager.getSharedAPIManager().setUserAPIBase(urlString);
        finish();
    }

    /**
     * Both fields must be non-empty and pass the Common validators; both checks always run, and a
     * failure in either gives false.
     */
    private boolean isValidInput(){

        boolean isValid = true;
        if (emailEditText.getText().length() == 0 ||  Common.isValidEmail(emailEditText.getText().toString()) == false) {
            isValid = false;
        }
        if (passwordEditText.getText().length() == 0 || Common.isValidPassword(passwordEditText.getText().toString()) == false) {
            isValid = false;
        }

        return isValid;
    }



    /**
     * If onboarding is unfinished, the spinner is dismissed and WelcomeActivity opens on top of
     * this activity; otherwise the spinner stays up through the therapy download.
     */
    private void signedInSuccessfully(){
        if (!UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted()) {
            progressDialog.dismiss();
            startOnBoardingFlow();
        } else {
            downloadTherapyData();
        }

    }

    /**
     * Reminder alarms are rescheduled before the download when reminders are enabled. The
     * completion callback continues to home whether or not the download failed, and only the log
     * line differs.
     */
    private void downloadTherapyData(){
        if (UserAppSettingsManager.getSharedInstance().remindersEnabled()) {
            // re-schedule reminders if enabled
            ReminderManager.getSharedInstance().rescheduleAlarms(this);
        }
        TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                if (error.getErrorCode() == 0) {
                    Log.d(DEBUG_TAG, "Download data success");
                } else {
                    Log.d(DEBUG_TAG, "Download data failed:" + error.getErrorMessage());
                }

                downloadTherapyDataCompleted();
            }
        });

    }

    /**
     * Dismisses the spinner left up since sign-in, starts the network speed test and opens home.
     */
    private void downloadTherapyDataCompleted() {

        progressDialog.dismiss();
        startNetworkSpeedTest();
        openHomeActivity();

    }

    /**
     * Forwards all retained launch extras, including any username and password, to HomeActivity,
     * then finishes so the login screen leaves the back stack.
     */
    private void openHomeActivity() {
        Intent i = new Intent(LoginActivity.this, HomeActivity.class);
        if(bundle != null && ! bundle.isEmpty()) {
            i.putExtras(bundle);
        }
        startActivity(i);
        finish();
    }

    /**
     * The current email text is passed as the "email_id" argument so the forgot-password dialog
     * can start with it.
     */
    private void showForgotPasswordDialog(){
        ForgotPasswordDialogFragment forgotPasswordFragment = new ForgotPasswordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email_id", emailEditText.getText().toString());
        forgotPasswordFragment.setArguments(bundle);
        forgotPasswordFragment.show(getSupportFragmentManager(), "ForgotPasswordDialogFragment");
    }

    /**
     * Does not finish this activity; it stays behind WelcomeActivity and waits for the
     * OnboardComplete broadcast.
     */
    private void startOnBoardingFlow(){
        Intent i = new Intent(LoginActivity.this, WelcomeActivity.class);
        startActivity(i);
    }

    private void initialiseBroadcastReceiver() {

        // On OnboardComplete this activity finishes, opens home and unregisters itself, so the
        // broadcast is handled at most once.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                finish();
                openHomeActivity();
                stopBroadCastReceiverForOnboardComplete(LoginActivity.this);
            }

        };

    }

    /**
     * Registers through LocalBroadcastManager, so only in-process broadcasts with the action
     * "OnboardComplete" reach the receiver.
     */
    public void startBroadCastReceiverForOnboardComplete(Context context) {

        IntentFilter intentFilter = new IntentFilter("OnboardComplete");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                intentFilter);

    }

    public void stopBroadCastReceiverForOnboardComplete(Context context) {

        LocalBroadcastManager.getInstance(context).
                unregisterReceiver(broadcastReceiver);

    }

    /**
     * Unregisters here as well, covering the case where the activity is destroyed before the
     * broadcast ever arrives.
     */
    @Override
    protected void onDestroy() {
        stopBroadCastReceiverForOnboardComplete(this);
        super.onDestroy();
    }

    /**
     * The three fixed choices go straight to changeAPI, which finishes the activity; others opens
     * the manual URL dialog instead.
     */
    @Override
        public void setSelection(URLSelection selection) {
        switch (selection) {
            case production:
                changeAPI("https://prod.api.example/api/v2/");
                break;
            case feature:
                changeAPI("https://staging-a.api.example/api/v2/");
                break;
            case qa:
                changeAPI("https://staging-b.api.example/api/v2/");
                break;
            case others:
                showApiChangeDialog();
                break;
            default:
        }
    }

    private void showSpinner(){
        progressDialog.show();
    }

    private void hideSpinner() {
        progressDialog.dismiss();
    }

    /**
     * Runs only when there is no valid session. The spinner is shown and later hidden only if it
     * was not already showing, so a spinner from a sign-in already in progress is left alone. A
     * "username" extra always shows the credentials form; otherwise lead generation shows the
     * new-user layout and its absence shows the credentials form.
     */
    final void checkLeadGeneration() {
        if (!UserSessionManager.getSharedUserSessionManager().isSessionValid()) {
            final boolean spinnerAlreadyShown = progressDialog.isShowing();
            if (!spinnerAlreadyShown) {
                showSpinner();
            }
            SignInManager.getSharedInstance().checkLeadGeneration(new SignInManager.CheckLeadGenerationCompleteListener() {
                @Override
                public void onComplete(boolean hasLeadGeneration) {
                    if (!spinnerAlreadyShown) {
                        hideSpinner();
                    }
                    if (getIntent().getExtras() != null && ! getIntent().getExtras().isEmpty() && getIntent().getExtras().containsKey("username")) {
                        toggleViews(true);
                    } else {
                        toggleViews(!hasLeadGeneration);
                    }
                }
            });
        }
    }

    /**
     * Only on Android 11 and later, a toast reports whether all-files storage access was granted
     * when returning with Constants.REQUEST_CODE_STORAGE_PERMISSION; on older versions nothing
     * happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_STORAGE_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Toast.makeText(this, "Allowed permission for storage access!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
