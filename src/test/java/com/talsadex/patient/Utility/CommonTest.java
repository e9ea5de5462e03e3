/*
 * Checks Common's helpers through the screens and managers that call them. The login form is
 * checked for email and password validation, and the server dialog for accepted URLs. Day counts
 * are tested in a fixed time zone. Media and message-PDF URLs are checked for the redirect query,
 * and a remote log is checked for what reaches the fake server. Each test starts from a fresh
 * device set up in the @Before method.
 */
package com.talsadex.patient.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_MeasureDataPoint;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The rules Common holds for its callers: the sign-in form's and the server dialog's validators, the day arithmetic
 * of the home and statistics screens, and the redirect asked for on media addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Before
    public void device() {
        AppHost.device();
    }

    @Test
    public void signInFormRefusesAMalformedAddressAndABlankPassword() {
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        EditText email = login.findViewById(R.id.include_login_email).findViewById(R.id.loginEditText);
        EditText password = login.findViewById(R.id.include_login_password).findViewById(R.id.loginEditText);
        // Two failing cases, each with one field bad: an email with no dot in its domain, then a
        // password of only spaces. Both show the same required-fields dialog.
        for (String[] entry : new String[][]{{"pat@example", "Secret#2024"}, {"pat@example.com", "   "}}) {
            email.setText(entry[0]);
            password.setText(entry[1]);
            login.findViewById(R.id.activity_login_button_sign_up).performClick();
            AppHost.settle();
            assertEquals(entry[0] + "/" + entry[1], "Please enter the required fields", AppHost.dialogMessage());
            AppHost.dialog().dismiss();
        }
        // No device token reached the server and the login screen is still on top, so neither
        // entry started a sign-in.
        assertTrue(TestIHHPatientApplication.server.store().deviceTokens().isEmpty());
        assertEquals(LoginActivity.class, AppHost.top().getClass());
    }

    @Test
    public void serverDialogTakesOnlyAWebAddressWithAHost() {
        LoginActivity login = (LoginActivity) AppHost.launch(new Intent());
        String before = Constants.getBaseUrl();
        // Selecting "others" opens the URL dialog; an address with no scheme is refused.
        login.setSelection(LoginActivity.URLSelection.others);
        enterServer("127.0.0.1:9/api/v2/");
        // refused: the dialog asks again and the app's server stays
        assertEquals(AppHost.app().getString(R.string.error_message_invalid_api), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Constants.getBaseUrl());
        enterServer("http://127.0.0.1:9/api/v2/");
        // With the http scheme the same host and path is taken as the base, and the login screen
        // finishes.
        assertEquals("http://127.0.0.1:9/api/v2/", Constants.getBaseUrl());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dayArithmeticCountsCalendarDaysInTheDevicesZone() {
        // The default zone is process-wide, so it is saved and restored in finally to keep other
        // tests unaffected.
        TimeZone saved = TimeZone.getDefault();
        ZoneId zone = ZoneId.of("America/New_York");
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            long now = System.currentTimeMillis();
            long day = 86_400_000L;
            // the home screen's motivational pop-up waits for more than 7 whole days
            assertTrue(HomeActivity.isEpisodeDateTooEarly(now - 8 * day));
            assertFalse(HomeActivity.isEpisodeDateTooEarly(now - 8 * day + 60_000));

            // treatment day counts (days since the begin date + 1) go by calendar days, also across a clock change
            LocalDate today = LocalDate.now(zone);
            // 23:59 yesterday gives 1 day since, so day count 2. 00:01 today gives 0, so day count
            // 1. Noon 200 days back gives day count 201.
            assertEquals(2, Common.getDaysSinceDate(Date.from(today.minusDays(1).atTime(23, 59).atZone(zone).toInstant())) + 1);
            assertEquals(1, Common.getDaysSinceDate(Date.from(today.atTime(0, 1).atZone(zone).toInstant())) + 1);
            assertEquals(201, Common.getDaysSinceDate(Date.from(today.minusDays(200).atTime(12, 0).atZone(zone).toInstant())) + 1);
            // the statistics screen's date of the next change
            assertEquals(DateTimeFormatter.ofPattern("MMMM d", Locale.getDefault()).format(today.plusDays(10)),
                    Common.getFutureDateByAddingDays(10, new SimpleDateFormat("MMMM d")));

            // measure data points carry the server's calendar days; sorted by them, they give the same days back
            List<IHHAPI_MeasureDataPoint> points = new ArrayList<>();
            for (String d : new String[]{"2024-03-10", "2023-12-31", "2024-02-29"}) {
                IHHAPI_MeasureDataPoint p = new IHHAPI_MeasureDataPoint();
                p.setCalendarDate(d);
                points.add(p);
            }
            // Sorts the points by their calendar-date strings; the three inputs are out of order
            // and include a leap day.
            points.sort(new StringDateComparator());
            List<String> days = new ArrayList<>();
            for (IHHAPI_MeasureDataPoint p : points) {
                days.add(Common.getDateString(p.getCalendarDate()));
            }
            // Common.getDateString gives each calendar day back as it was set.
            assertEquals(Arrays.asList("2023-12-31", "2024-02-29", "2024-03-10"), days);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void mediaAddressesAskTheServerForARedirect() {
        // The exercise video URL ends in the file name and carries redirect=true.
        Uri video = Uri.parse(TherapyManager.getSharedInstance().getExerciseVideoUrl("ep-1", "es-1", "ex-1", "squat.mp4"));
        assertEquals("squat.mp4", video.getLastPathSegment());
        assertEquals("true", video.getQueryParameter("redirect"));
        // the message PDF address already carries the session in its query
        Uri pdf = Uri.parse(Common.getRedirectQueryParamUrl(Constants.getBaseUrl()
                + Constants.getMessagePDFUrl("p-1", "ep-1", "msg-1", "guide.pdf")));
        assertEquals("guide.pdf", pdf.getLastPathSegment());
        // The session query parameter is kept when redirect is added to the URL.
        assertEquals(String.valueOf(UserSessionManager.getSharedUserSessionManager().getSessionId()), pdf.getQueryParameter("sessionId"));
        assertEquals("true", pdf.getQueryParameter("redirect"));
        // a sender without a picture has no address
        assertNull(Common.getRedirectQueryParamUrl(null));
    }

    /**
     * Fills the URL field of the dialog showing now and presses OK. It then waits up to 10 seconds
     * for that dialog to close, which it does even on a refused address. A new dialog is shown in
     * that case, so each call reads AppHost.dialog() afresh.
     */
    private static void enterServer(String address) {
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        editText(dialog.getWindow().getDecorView()).setText(address);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> !dialog.isShowing(), Duration.ofSeconds(10));
        AppHost.settle();
    }

    /**
     * Same depth-first search as in the other fragment test: the first EditText in the tree, or
     * null.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A remote log reaches the server for the signed-in person, with the Android tag and the OS and app versions. */
    @Test
    public void remoteLogIsPostedWithVersionsAndTags() {
        LoginActivityTest.signInToHome();
        // The tag list is passed as a mutable ArrayList.
        Common.sendRemoteLogs("error", "EpisodeId: ep-1  StatusCode: 500", new ArrayList<>(Arrays.asList("MediaMessageGetUploadURL", "APIfailure")));
        // The log is posted asynchronously; the test waits up to 10 seconds for the server to
        // record it.
        AppHost.waitFor(() -> !TestIHHPatientApplication.server.store().remoteLogs().isEmpty(), Duration.ofSeconds(10));
        JsonObject log = TestIHHPatientApplication.server.store().remoteLogs().get(0);
        assertEquals("error", log.get("level").getAsString());
        String text = log.get("text").getAsString();
        // The text starts with the given message, followed by the OS and app versions.
        assertTrue(text, text.startsWith("EpisodeId: ep-1  StatusCode: 500") && text.contains("OSVersion: 35") && text.contains("4.0.0"));
        assertEquals("patient", log.get("application").getAsString());
        // The "Android" tag is placed ahead of the caller's tags, and the log is tied to the
        // signed-in person p-1.
        assertEquals("[\"Android\",\"MediaMessageGetUploadURL\",\"APIfailure\"]", log.get("tagIds").toString());
        assertEquals("p-1", log.get("_person").getAsString());
    }
}
