/*
 * Exercises the web service layer's session handling against the local test server, mostly through
 * the app's own screens. Each session test signs in, expires the server's sessions with
 * AccountSupport, and then makes a screen send a request. With "stay signed in" on, the session
 * must be renewed from the stored credentials. With it off, the app must sign out to the login
 * screen, even while a message thread's poll is pending. The last test calls
 * RetrofitImplementation.executeGet directly to see how an empty answer body is reported.
 */
package com.talsadex.patient.WebService.Common;

import com.talsadex.patient.Manager.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;
import com.talsadex.patient.AccountSupport;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.R;
import com.talsadex.patient.SeedEdits;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.UI.Activities.IHH_BaseActivity;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.Activities.LoginActivityTest;
import com.talsadex.patient.UI.Activities.MessageViewActivity;
import com.talsadex.patient.UI.Activities.MessageViewActivityTest;
import com.talsadex.patient.UI.Activities.SettingsActivity;
import com.talsadex.patient.UI.Activities.UserProfileActivity;
import com.talsadex.patient.Utility.AppError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /**
     * Picks Settings from Home's options menu, which needs Home on top. It returns the settings
     * screen once the start has settled.
     */
    private static SettingsActivity openSettings() {
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_settings));
        AppHost.settle();
        return AppHost.top(SettingsActivity.class);
    }

    /** A call the server refuses with 401 signs in again with the stored password and is sent again. */
    @Test
    public void expiredSessionIsRenewedSilently() {
        LoginActivityTest.signInToHome();
        // The old id is kept so the test can prove that a different session replaced it.
        String before = UserSessionManager.getSharedUserSessionManager().getSessionId();
        AccountSupport.expireSessions();

        // Opening the profile is what sends a request under the expired session here.
        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_profile));
        AppHost.settle();

        AppHost.top(UserProfileActivity.class);
        assertTrue(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        assertNotEquals(before, UserSessionManager.getSharedUserSessionManager().getSessionId());
        // The renewed id must match the one saved in the "IHH_Credentials" preferences as well as
        // the one held in memory.
        assertEquals(UserSessionManager.getSharedUserSessionManager().getSessionId(),
                AppHost.app().getSharedPreferences("IHH_Credentials", 0).getString("IHH_Credentials_session_id", null));
    }

    /** Signs in and turns "stay signed in" off in the settings, back on Home. */
    private static HomeActivity signInWithoutStayingSignedIn() {
        LoginActivityTest.signInToHome();
        AccountSupport.keepApiBaseOnSignOut();
        SettingsActivity settings = openSettings();
        ((CheckBox) AccountSupport.settingsRow((SectionHeaderListView) settings.findViewById(R.id.list_settings), 7)
                .findViewById(R.id.settings_toggle_checkbox)).setChecked(false);
        // The Up button leaves Settings so that the changed toggle is in effect back on Home.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();
        return AppHost.top(HomeActivity.class);
    }

    /** Without "stay signed in" an expired session signs the user out with a message. */
    @Test
    public void expiredSessionSignsOutWhenNotStayingSignedIn() {
        signInWithoutStayingSignedIn();
        AccountSupport.expireSessions();

        AppHost.top(HomeActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_home_item_profile));
        AppHost.settle();

        AppHost.top(LoginActivity.class);
        // The toast must carry the app's session-expired message, shown along with the move to the
        // login screen.
        assertEquals(AppHost.app().getString(R.string.error_message_session_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        // After the sign-out the stored session id is an empty string, not a missing key, since
        // the null default would otherwise be returned.
        assertEquals("", AppHost.app().getSharedPreferences("IHH_Credentials", 0).getString("IHH_Credentials_session_id", null));
    }

    /** A forced sign-out with a message thread open stops that thread's poll: the login screen stays, nothing crashes. */
    @Test
    public void forcedSignOutWithAThreadOpenStopsItsMessagePoll() {
        MessageViewActivity thread = MessageViewActivityTest.openThreadFrom(signInWithoutStayingSignedIn());
        AccountSupport.expireSessions();

        // a send is refused and the renewal fails: the app signs out while the thread's poll is pending
        thread.messageEdittext.setText("Still there?");
        // Sending from the open thread is the request that gets refused. Its failed renewal starts
        // the sign-out.
        thread.rightButton.performClick();
        // The wait allows up to a minute, because the refusal, the renewal attempt and the
        // sign-out all complete asynchronously.
        AppHost.waitFor(() -> AppHost.top() instanceof LoginActivity, Duration.ofSeconds(60));
        assertFalse(UserSessionManager.getSharedUserSessionManager().isSessionValid());
        // the thread's pending poll would have run by now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        AppHost.settle();
        // The login screen must still be on top after those delayed tasks ran.
        AppHost.top(LoginActivity.class);
    }

    /** A GET whose answer has an empty body reaches its listener as a null result without an error. */
    @Test
    public void getWithAnEmptyBodyReportsANullResult() {
        LoginActivityTest.signInToHome();
        // The media entry is seeded with zero bytes and a JSON content type, so the GET for it
        // comes back with an empty body.
        SeedEdits.media("persons/p-1/media/notes", new byte[0], "application/json");
        HashMap<String, String> path = new HashMap<>();
        path.put("personId", "p-1");
        path.put("mediaId", "notes");
        // The result starts as "none", so a null afterwards shows the listener really delivered
        // null.
        Object[] result = {"none"};
        AppError[] error = new AppError[1];

        new RetrofitImplementation().executeGet("persons/{personId}/media/{mediaId}", path, null, null, IHHAPI_Person.class,
                (response, e) -> {
                    result[0] = response;
                    error[0] = e;
                });
        // The wait is on the error slot, because the expected result is null and cannot signal
        // that the listener ran.
        AppHost.waitFor(() -> error[0] != null, Duration.ofSeconds(20));

        assertNull(result[0]);
        // An AppError with code 0 is how the call reports that no error occurred.
        assertEquals(0, error[0].getErrorCode());
    }
}
