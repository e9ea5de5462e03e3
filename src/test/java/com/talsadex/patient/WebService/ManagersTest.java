/*
 * Each test sets up the device, then talks to a manager's shared instance and blocks in answer
 * until that manager's listener hands back a non-null value. Sign-in goes through SignInManager
 * with the fixed USER and PASSWORD. The tests then check both the managers' own state and the
 * server Store's records of what arrived. Store data is also edited in place between calls to
 * change what the server returns next. Listener interfaces with several callbacks are adapted by
 * small factories that send the wanted callback into the same waiting reference. They turn an
 * unexpected failure into an AssertionError.
 */
package com.talsadex.patient.WebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.talsadex.patient.AppHost;
import com.talsadex.patient.Manager.AlertManager;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.PreferenceManager;
import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.ReminderManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Manager.UserAppSettingsManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Manager.VersionManager;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_RTCRoom;
import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.Model.ReminderItem;
import com.talsadex.patient.UI.Activities.DeprecationInfoActivity;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.TestIHHPatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubserver.Store;

/**
 * Each manager's calls against the stand-in server, as the app makes them after a sign-in: the answer arrives
 * and is kept (repositories, preferences, the manager), what is sent reaches the server, and the server's
 * 401/403/404 answers come out as the app's error codes. (Not in the Manager package: the test application clears
 * the managers' shared instances by listing that package's first folder on the class path.)
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private static final String USER = "pat@example.com";
    private static final String PASSWORD = "Secret#2024";

    /**
     * The running server's Store, used to seed changes and to read back what the app's requests
     * delivered.
     */
    private Store server;

    @Before
    public void device() {
        // Runs before every test, so each test starts from AppHost's device setup and the server
        // the test application started.
        AppHost.device();
        server = TestIHHPatientApplication.server.store();
    }

    /** Runs the call and the app until its listener answers; returns what the listener got. */
    private static <T> T answer(Consumer<AtomicReference<T>> call) {
        // The listener fills this reference. Because the wait ends only on a non-null value, a
        // listener that answers null leaves the call waiting until the 15-second limit.
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(result);
        AppHost.waitFor(() -> result.get() != null, Duration.ofSeconds(15));
        return result.get();
    }

    private static int code(AppError error) {
        // Across these tests an error code of 0 means the call succeeded.
        return error.getErrorCode();
    }

    private static AppError signIn(String username, String password) {
        // Returns the AppError given to registerIHHPatient's listener, so callers compare its code
        // with 0 or with an AppError constant.
        return answer(r -> SignInManager.getSharedInstance().registerIHHPatient(username, password, r::set));
    }

    private static Context app() {
        return AppHost.app();
    }

    @Test
    public void signInKeepsTheSessionAndThePersonAndRegistersTheDevice() {
        assertEquals(0, code(signIn(USER, PASSWORD)));

        UserSessionManager session = UserSessionManager.getSharedUserSessionManager();
        // After a successful sign-in the session manager holds the person id "p-1" of the seeded
        // account.
        assertEquals("p-1", session.getPersonId());
        assertEquals(session.getSessionId(), app().getSharedPreferences("IHH_Credentials", Context.MODE_PRIVATE)
                .getString("IHH_Credentials_session_id", null));
        assertEquals(USER, session.getUsername());
        assertEquals("Pat", ProfileManager.getSharedInstance().getPerson().getFirstName());
        // the device token and the alert count follow the sign-in
        AppHost.waitFor(() -> !server.deviceTokens().isEmpty() && UsageDataManager.getSharedInstance().getNewAlertCount() == 2,
                Duration.ofSeconds(10));
        // The first stored token must name the signed-in person and the "patient" application.
        JsonObject token = server.deviceTokens().get(0);
        assertEquals("p-1", token.get("personId").getAsString());
        assertEquals("patient", token.get("applicationId").getAsString());

        // the token leaves the server again through the same manager
        answer(r -> PushNotificationManager.getSharedInstance().removeRegistrationTokenFromServer(
                token.get("deviceId").getAsString(), () -> r.set(true)));
        assertTrue(server.deviceTokens().isEmpty());
    }

    @Test
    public void signInAndPasswordResetErrorsBecomeTheAppsCodes() {
        // A wrong password comes back as the unauthorised-request code, and no session id is kept.
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST, code(signIn(USER, "wrong")));
        assertNull(UserSessionManager.getSharedUserSessionManager().getSessionId());

        // an account with no patient behind it is refused for the patient app
        JsonObject therapist = new JsonObject();
        therapist.addProperty("username", "terry@example.com");
        therapist.addProperty("password", "Therapist#1");
        therapist.addProperty("personId", "tp-1");
        server.data().getAsJsonArray("accounts").add(therapist);
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS, code(signIn("terry@example.com", "Therapist#1")));
        assertNull(UserSessionManager.getSharedUserSessionManager().getPersonId());

        // Resetting the password of an unknown username maps to the not-found code.
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND,
                code(answer(r -> SignInManager.getSharedInstance().forgotPassword("nobody@example.com", r::set))));
        assertEquals(0, code(answer(r -> SignInManager.getSharedInstance().forgotPassword(USER, r::set))));
        // The server records the reset request with the username it was asked for.
        assertEquals(USER, server.passwordResets().get(0).get("username").getAsString());
    }

    @Test
    public void leadGenerationSettingsArriveAndTheAboutPageIsKept() {
        // Lead generation is checked without signing in first, and its listener must answer true.
        assertTrue(answer(r -> SignInManager.getSharedInstance().checkLeadGeneration(r::set)));
        assertEquals("WELCOME", SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode());
        // The about page's address is kept in preferences under "aboutUrl" and must point at the
        // server's API files path.
        assertTrue(PreferenceManager.getSharedInstance().getValueForKey("aboutUrl").endsWith("/api/v2/files/about.html"));
    }

    @Test
    public void expiredSessionIsRenewedWithTheSavedCredentialsAndTheCallAnswered() {
        assertEquals(0, code(signIn(USER, PASSWORD)));
        // A session whose id the server does not know plays an expired one. It keeps the real
        // person, so only the id is wrong.
        IHHAPI_Session stale = new IHHAPI_Session();
        stale.setObjectIdId("stale-session");
        stale.setPerson(ProfileManager.getSharedInstance().getPerson());
        UserSessionManager.getSharedUserSessionManager().updateWithSession(stale);

        // The alert download must be refused with the stale id, renew with the saved credentials,
        // and still return both alerts.
        List<IHHAPI_Alert> alerts = downloadAlerts();
        // Both seeded alerts must come back from the retried call.
        assertEquals(2, alerts.size());
        // A new session id shows that the renewal replaced the stale one.
        assertNotEquals("stale-session", UserSessionManager.getSharedUserSessionManager().getSessionId());
    }

    @Test
    public void therapyDataArrivesAndIsStoredAndResourceReadReachesTheServer() {
        signIn(USER, PASSWORD);
        // The therapy download answers code 0 and fills the manager's episodes, exercise sets and
        // exercises.
        assertEquals(0, code(answer(r -> TherapyManager.getSharedInstance().downloadTherapyData(r::set))));
        assertEquals("Knee rehab", TherapyManager.getSharedInstance().getEpisodeArray().get(0).getDescription());
        assertEquals(2, TherapyManager.getSharedInstance().getExerciseSetArray().size());
        // getExercise finds an exercise by its set id and then its exercise id.
        assertEquals("Squat", TherapyManager.getSharedInstance().getExercise("es-1", "ex-1").getName());

        // one episode again, after the therapist changed it
        server.data().getAsJsonArray("episodes").get(0).getAsJsonObject().addProperty("description", "Knee rehab, phase 2");
        answer(r -> TherapyManager.getSharedInstance().downloadEpisode("ep-1", r::set));
        // Downloading the single episode again must replace the manager's copy with the changed
        // description.
        assertEquals("Knee rehab, phase 2", TherapyManager.getSharedInstance().getEpisode("ep-1").getDescription());

        IHHAPI_Resource resource = TherapyManager.getSharedInstance().getResourceById("erm-1");
        // The resource is marked read locally before the PUT sends it for episode ep-1.
        resource.setRead(true);
        assertEquals(0, code(answer(r -> TherapyManager.getSharedInstance().PutResource(resource, "ep-1", r::set))));
        // The flag must reach the first resource of the first episode on the server and stay set
        // in the manager's copy.
        assertTrue(server.data().getAsJsonArray("episodes").get(0).getAsJsonObject().getAsJsonArray("resources")
                .get(0).getAsJsonObject().get("read").getAsBoolean());
        assertTrue(TherapyManager.getSharedInstance().getResourceById("erm-1").isRead());
    }

    /** A download asked for before the sign-in answers with an error, and one after the sign-in still fetches. */
    @Test
    public void therapyDownloadWithoutAPersonFailsAndALaterOneStillFetches() {
        // Before a sign-in there is no person to download for, so the answer carries a non-zero
        // code.
        assertNotEquals(0, code(answer(r -> TherapyManager.getSharedInstance().downloadTherapyData(r::set))));

        signIn(USER, PASSWORD);
        // The later download must still succeed, so the earlier failure leaves no state behind
        // that blocks it.
        assertEquals(0, code(answer(r -> TherapyManager.getSharedInstance().downloadTherapyData(r::set))));
        assertEquals("Knee rehab", TherapyManager.getSharedInstance().getEpisodeArray().get(0).getDescription());
        assertEquals(2, TherapyManager.getSharedInstance().getExerciseSetArray().size());
    }

    /** Reminder set ids stored for the user are known to the settings manager that existed before the sign-in. */
    @Test
    public void reminderSetIdsOfTheUserAreReadAtSignInAndKeptWhenOneIsAdded() {
        // The preference key ends with "p-1", the person id the seeded account signs in as.
        String key = "save_existing_reminder_set_id_list_p-1";
        PreferenceManager.getSharedInstance().saveArrayList(new ArrayList<>(Arrays.asList("es-1")), key);
        // The settings manager is fetched before the sign-in, so the test checks that this
        // existing instance picks up the user's stored list.
        UserAppSettingsManager settings = UserAppSettingsManager.getSharedInstance();

        signIn(USER, PASSWORD);
        // Adding "es-2" must append to the list already stored for the user rather than replace
        // it.
        settings.saveSetIdInTheRemindersSetIdList("es-2");
        assertEquals(Arrays.asList("es-1", "es-2"), PreferenceManager.getSharedInstance().getArrayList(key));
        assertTrue(settings.isSetIdAlreadyPresentInTheRemindersSetIdList("es-1"));
    }

    /** The seven daily items of a set's new reminder get ids of their own, so no alarm replaces another. */
    @Test
    public void itemsOfOneNewSetReminderGetIdsOfTheirOwn() {
        signIn(USER, PASSWORD);
        // a saved reminder holds every id but ten
        Reminder taken = new Reminder();
        List<ReminderItem> items = new ArrayList<>();
        for (int id = 10; id < 1000; id++) {
            ReminderItem item = new ReminderItem();
            item.setReminderId(id);
            items.add(item);
        }
        taken.setReminderItems(items);
        // The test adds to and later removes from the list getReminders returns. It relies on that
        // being the list the reminder manager reads and appends to.
        List<Reminder> reminders = UserAppSettingsManager.getSharedInstance().getReminders();
        reminders.add(taken);

        // Five rounds each create a daily reminder for set es-1 and take it back off the end of
        // the list. Removing it each time leaves only the taken reminder for the next round.
        for (int round = 0; round < 5; round++) {
            ReminderManager.getSharedInstance().createRemindersForFrequency(1, "day", new Date(), "Knee", "es-1");
            Set<Integer> ids = new HashSet<>();
            // The reminder just created is expected as the last element of the list.
            for (ReminderItem item : reminders.remove(reminders.size() - 1).getReminderItems()) {
                ids.add(item.getReminderId());
            }
            // Duplicate ids would collapse in the set, so a size of 7 shows that all seven daily
            // items got different ids.
            assertEquals(7, ids.size());
        }
    }

    @Test
    public void messagesArriveAreStoredAndASentOneReachesTheServer() {
        signIn(USER, PASSWORD);
        assertEquals(0, code(answer(r -> MessageManager.getSharedInstance().reloadMessages("ep-1", r::set))));
        List<IHHAPI_Message> stored = MessageManager.getSharedInstance().getMessageArrayList("ep-1");
        // The seeded episode ep-1 has three messages, and the reload keeps all three.
        assertEquals(3, stored.size());

        IHHAPI_Message message = new IHHAPI_Message();
        message.setEpisodeId("ep-1");
        message.setText("Squats went well");
        message.setFromPatient(true);
        assertEquals(0, code(answer(r -> MessageManager.getSharedInstance().sendMessage(message, r::set))));
        // The sent message is the fourth on the server, index 3 after the three seeded ones. Its
        // "_patient" field shows the server tied it to patient pt-1.
        assertEquals("Squats went well", server.messages().get(3).get("text").getAsString());
        assertEquals("pt-1", server.messages().get(3).get("_patient").getAsString());
    }

    @Test
    public void alertsArriveAndReceiptsAndAcknowledgementsReachTheServer() {
        signIn(USER, PASSWORD);
        AlertManager alerts = AlertManager.getSharedInstance();
        // The helper throws if the download fails, so reaching the size check means both alerts
        // arrived.
        assertEquals(2, downloadAlerts().size());
        // The manager's alertsArray field is read directly and keeps the server's order.
        assertEquals("al-1", alerts.alertsArray.get(0).getObjectId());

        // alertsMarkRead takes no listener, so the test waits on the Store until a receipt exists
        // for each of the two alerts.
        alerts.alertsMarkRead();
        AppHost.waitFor(() -> server.alertReceipts().size() == 2, Duration.ofSeconds(10));

        // Only the acknowledgement consumer is given. A download callback on this listener would
        // hit the null consumer and throw.
        assertEquals(0, code(answer(r -> alerts.alertAcknowledgement("al-1", alertListener(null, r::set)))));
        assertEquals("al-1", server.alertAcknowledgements().get(0).get("alertId").getAsString());
        // After al-1 is acknowledged, the next download returns only one alert.
        assertEquals(1, downloadAlerts().size());
        // Acknowledging an alert id the server does not know maps to the not-found code.
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND,
                code(answer(r -> alerts.alertAcknowledgement("al-unknown", alertListener(null, r::set)))));
    }

    private static ArrayList<IHHAPI_Alert> downloadAlerts() {
        // Only the download consumer is given, so an acknowledgement callback here would hit the
        // null consumer and throw a NullPointerException.
        return answer(r -> AlertManager.getSharedInstance().getAlerts(alertListener(r::set, null)));
    }

    private static AlertManager.AlertManagerListener alertListener(Consumer<ArrayList<IHHAPI_Alert>> downloaded,
                                                                  Consumer<AppError> acknowledged) {
        // Each success callback forwards to its consumer, and either consumer may be null when
        // that callback is not expected. A download failure throws an AssertionError on the thread
        // that delivers it, and the waiting answer call then runs until its time limit.
        return new AlertManager.AlertManagerListener() {
            @Override
            public void alertsAcknowledged(AppError error) {
                acknowledged.accept(error);
            }

            @Override
            public void alertsDownloadedSuccessfully(ArrayList<IHHAPI_Alert> alertArray) {
                downloaded.accept(alertArray);
            }

            @Override
            public void alertsDownloadFailed(AppError e) {
                throw new AssertionError("alerts failed: " + e.getErrorCode());
            }
        };
    }

    @Test
    public void profileIsReloadedAndSavedWithItsImageAndThePasswordChanged() {
        signIn(USER, PASSWORD);
        ProfileManager profile = ProfileManager.getSharedInstance();
        // The last name is changed on the server, so the reload must bring the new value into the
        // manager.
        server.data().getAsJsonArray("persons").get(0).getAsJsonObject().addProperty("lastName", "Lee-Smith");
        assertEquals(0, code(answer(r -> profile.reloadProfileData(r::set))));
        assertEquals("Lee-Smith", profile.getPerson().getLastName());

        profile.setFirstName("Patricia");
        // A 4 by 4 bitmap is enough to make the profile update include an image.
        profile.setUpdatedProfileImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(0, code(answer(r -> profile.updateProfileData(r::set))));
        JsonObject person = server.person("p-1");
        assertEquals("Patricia", person.get("firstName").getAsString());
        // The server keeps the uploaded image's media name in "thumbnail". That name must start
        // with "profile_image_" and be stored under the person's media path.
        String thumbnail = person.get("thumbnail").getAsString();
        assertTrue(thumbnail.startsWith("profile_image_"));
        assertNotNull(server.media("persons/p-1/media/" + thumbnail));
        // The manager's own person must carry both the new first name and the same thumbnail name
        // after the save.
        assertEquals("Patricia", profile.getPerson().getFirstName());
        assertEquals(thumbnail, profile.getPerson().getThumbnail());

        // A wrong current password is refused with the unauthorised-request code.
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST,
                code(answer(r -> profile.updatePassword("not-it", "Newer#2025", r::set))));
        assertEquals(0, code(answer(r -> profile.updatePassword(PASSWORD, "Newer#2025", r::set))));
        // Signing in with the new password proves that the change reached the server.
        assertEquals(0, code(signIn(USER, "Newer#2025")));
    }

    @Test
    public void versionAnswerIsCheckedAndAnUnknownClientShowsTheDeprecationScreen() {
        // With the seeded client record in place, the API version check must answer false.
        assertFalse(answer(r -> VersionManager.getInstance().checkApiVersion(r::set)));

        // the server no longer knows this client: 404 means deprecated, remembered with the app's version code
        server.data().getAsJsonObject("clients").remove("android:com.talsadex.alignflow.patient");
        // checkVersion takes no listener, so the test waits for the deprecation screen to come to
        // the top instead.
        VersionManager.getInstance().checkVersion();
        AppHost.waitFor(() -> AppHost.top() instanceof DeprecationInfoActivity, Duration.ofSeconds(10));
        // The version code kept after the 404 must read back as 552.
        assertEquals(552, VersionManager.getInstance().getVersionCode());
    }

    @Test
    public void videoChatRoomsAreFoundRequestedAndDeleted() {
        signIn(USER, PASSWORD);
        VideoChatManager video = VideoChatManager.getSharedInstance();
        // roomsListener turns any error into an AssertionError, so a room list must arrive.
        ArrayList<IHHAPI_RTCRoom> rooms = answer(r -> video.getRTCRooms("ep-1", roomsListener(r)));
        assertEquals("room-1", rooms.get(0).getId());

        answer(r -> video.getRTCRoomWithRoomId("room-1", "ep-1", roomListener(r)));
        // The fetched room is read from the manager through getRTCRoom, which must now hold
        // room-1's token.
        assertEquals("room-1-token", video.getRTCRoom().getToken());

        assertEquals(0, code(answer(r -> video.postRTCRoom("ep-1", r::set))));
        // The room request reaches the server recorded with its episode id.
        assertEquals("ep-1", server.rtcRoomRequests().get(0).get("episodeId").getAsString());

        assertEquals(0, code(answer(r -> video.deleteRTCRoomWithRoomId("room-1", "ep-1", r::set))));
        assertTrue(server.rtcRooms().isEmpty());
        // The room listener puts either the room or the AppError into one Object reference, so a
        // refused lookup still ends the wait. The cast then reads its code.
        Object gone = answer(r -> video.getRTCRoomWithRoomId("room-1", "ep-1", roomListener(r)));
        assertEquals(AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND, code((AppError) gone));
        // After the 404 the manager no longer holds a room.
        assertNull(video.getRTCRoom());
    }

    private static VideoChatManager.GetRTCRoomsListener roomsListener(AtomicReference<ArrayList<IHHAPI_RTCRoom>> r) {
        // Passes the room list into the waiting reference. An error throws an AssertionError,
        // because every room list in these tests is expected to arrive.
        return new VideoChatManager.GetRTCRoomsListener() {
            @Override
            public void onComplete(ArrayList<IHHAPI_RTCRoom> result) {
                r.set(result);
            }

            @Override
            public void onError(AppError error) {
                throw new AssertionError("rooms failed: " + error.getErrorCode());
            }
        };
    }

    private static VideoChatManager.GetRTCRoomWithRoomIdListener roomListener(AtomicReference<Object> r) {
        // Both callbacks set the same reference, so the caller must tell a room from an AppError
        // by its type.
        return new VideoChatManager.GetRTCRoomWithRoomIdListener() {
            @Override
            public void onComplete(IHHAPI_RTCRoom result) {
                r.set(result);
            }

            @Override
            public void onError(AppError error) {
                r.set(error);
            }
        };
    }
}
