/*
 * Manages push notifications: it fetches the FCM registration token, registers or removes that
 * token with the backend under the current person id, checks Google Play Services, and turns a
 * notification's extras Bundle into an IntentType that it hands to a listener. One lazily created
 * instance holds the application context, a clicked flag, and the last parsed target and ids,
 * which setupNotificationNavigation overwrites on each non-null Bundle. Three nested enums each
 * hold a single constant that carries the Bundle key names, action strings and target strings used
 * in the comparisons.
 */
package com.talsadex.patient.Manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.DeleteNotificationTokenWebService;
import com.talsadex.patient.WebService.PostNotificationWebService;

import java.util.HashMap;

public class PushNotificationManager {

    /**
     * Null until the first getSharedInstance call, and null again after resetManager.
     */
    private static PushNotificationManager sharedInstance;
    /**
     * Application context set by getSharedInstance and read only by isVirtualVisitMessage to load
     * a string resource.
     */
    private Context context;
    /**
     * Leaves context unset, so an instance is only usable when it comes from getSharedInstance,
     * which fills context right after construction.
     */
    private PushNotificationManager() {}
    /**
     * Changed only through the accessors below; a new instance created after resetManager starts
     * with false again.
     */
    private boolean notificationClicked = false;
    /**
     * This and the four id fields below are written on each setupNotificationNavigation call with
     * a non-null Bundle, including null when a key is absent, and are never cleared elsewhere.
     */
    private String target;
    private String episodeId;
    private String exerciseId;
    private String prescriptionId;
    private String episodeResourceMaterialId;

    /**
     * Creates the instance on the first call and attaches the application context; later calls
     * return that same object until resetManager drops it.
     */
    public static PushNotificationManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PushNotificationManager();
            sharedInstance.context = IHHPatientApplication.getAppContext();
        }
        return sharedInstance;
    }

    /**
     * The next getSharedInstance call builds a fresh instance, so the clicked flag and any parsed
     * notification fields are lost.
     */
    public static void resetManager() {
        sharedInstance = null;
    }

    /**
     * Receives the chosen IntentType plus the raw target and ids from the Bundle; any id is null
     * when its key was missing.
     */
    public interface NotificationTargetListener {
        void handleNotificationTarget(IntentType intentType, String episodeId, String exerciseId, String target, String prescriptionId, String episodeResourceMaterialId);
    }

    /**
     * As called from fetchFirebaseToken, exactly one argument is non-null: the token on success,
     * or the error on failure.
     */
    public interface FetchFirebaseTokenListener {
        void onCompletion(String token, AppError error);
    }

    /**
     * Takes no arguments, so the caller cannot tell whether the delete succeeded.
     */
    public interface RemoveNotificationTokenListener {
        void onComplete();
    }

    /**
     * Asynchronous: the listener runs when the FirebaseMessaging token Task completes, not before
     * this method returns.
     */
    public void fetchFirebaseToken(FetchFirebaseTokenListener fetchFirebaseTokenListener) {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.e("fetch firebase token", "Fetching FCM registration token failed", task.getException());
                        AppError appError = new AppError();
                        // Either the exception or its message may be null; in that case the
                        // AppError is passed on with no message set.
                        if (task.getException() != null && task.getException().getMessage() != null) {
                            appError.setErrorMessage(task.getException().getMessage());
                        }
                        fetchFirebaseTokenListener.onCompletion(null, appError);
                        // Returning here keeps the success path below from also calling the
                        // listener with a null result.
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    fetchFirebaseTokenListener.onCompletion(token, null);
                }
            });
    }

    /**
     * Despite its name this returns nothing; it only shows Google's resolution dialog for the
     * three listed codes, while SUCCESS and any other code do nothing.
     */
    public void isPlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        switch (result) {
            case ConnectionResult.SUCCESS:
                break;
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
                // 0x1 is the request code handed to getErrorDialog, which it uses when starting
                // the resolution activity.
                Dialog dialog = googleApiAvailability.getErrorDialog(activity, result, 0x1);
                dialog.show();
                break;
        }
    }

    /**
     * Posts three parameters: the person id read from the user session at call time, the fixed
     * applicationId "patient", and the token as deviceId.
     */
    public void sendRegistrationTokenToServer(String token){

        HashMap<String, String> params = new HashMap<>();
        String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
        params.put("personId", personId);
        params.put("applicationId", "patient");
        params.put("deviceId", token);
        // The listener body is empty, so both the response code and any AppError are discarded.
        PostNotificationWebService postNotificationWebService = new PostNotificationWebService(params, new PostNotificationWebService.PostNotificationWebServiceListener() {
            @Override
            public void onCompletion(Object responseCode, AppError appError) {
            }
        });
        postNotificationWebService.execute();
    }

    /**
     * Sends the same three parameters as sendRegistrationTokenToServer, but through the delete web
     * service.
     */
    public void removeRegistrationTokenFromServer(String token, RemoveNotificationTokenListener removeNotificationTokenListener) {
        HashMap<String, String> params = new HashMap<>();
        String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
        params.put("personId", personId);
        params.put("applicationId", "patient");
        params.put("deviceId", token);
        DeleteNotificationTokenWebService postNotificationWebService = new DeleteNotificationTokenWebService(params, new DeleteNotificationTokenWebService.DeleteNotificationTokenWebServiceListener() {

            @Override
            public void onCompletion(Object responseCode, AppError appError) {
                // Runs whether or not appError is set, so the caller continues after both success
                // and failure.
                removeNotificationTokenListener.onComplete();

            }
        });
        postNotificationWebService.execute();
    }

    /**
     * A null Bundle leaves every stored field unchanged and calls nothing. Otherwise it stores the
     * target and ids, then calls the listener at most once, and only when both action and target
     * are present. For action "screen" the target picks the IntentType; for example, target
     * "exercise" gives EXERCISE_DETAIL, while an unknown target calls nothing.
     */
    public void setupNotificationNavigation(Bundle bundle, NotificationTargetListener notificationTargetListener) {
        if (bundle != null) {
            String action = bundle.getString(NotificationKey.KEY.getKeyAction());
            // These assignments come before the null check below, so a Bundle that lacks a key
            // overwrites the previous value with null.
            target = bundle.getString(NotificationKey.KEY.getKeyTarget());
            exerciseId = bundle.getString(NotificationKey.KEY.getKeyExerciseId());
            episodeId = bundle.getString(NotificationKey.KEY.getKeyEpisodeId());
            prescriptionId = bundle.getString(NotificationKey.KEY.getKeyPrescriptionId());
            episodeResourceMaterialId = bundle.getString(NotificationKey.KEY.getKeyEpisodeResourceMaterialId());
            // A Bundle that has ids but no action or no target only updates the stored fields.
            if (action != null && target != null) {
                 // equals is case-sensitive, so "Screen" matches none of the actions and nothing
                 // is dispatched.
                 if (action.equals(NotificationAction.ACTION.getScreen())) {
                    if (target.equals(NotificationTarget.TARGET.getMessages())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.MESSAGES, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getMetrics())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.METRICS, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getEpisodes())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.EPISODES, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getProfile())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.PROFILE, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getExerciseSets())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.EXERCISE_SETS, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getExerciseDetail())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.EXERCISE_DETAIL, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getAlerts())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.ALERTS, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getEquipment())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.EQUIPMENT, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getSettings())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.SETTINGS, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    } else if (target.equals(NotificationTarget.TARGET.getEpisodeResourceMaterials())) {
                        notificationTargetListener.handleNotificationTarget(IntentType.EPISODE_RESOURCE_MATERIALS, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                    }
                } else if (action.equals(NotificationAction.ACTION.getExternal())) {
                     // For "external", "html" and "resource" the target is not checked against
                     // NotificationTarget; it is forwarded unchanged with its type.
                     notificationTargetListener.handleNotificationTarget(IntentType.URL, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                } else if (action.equals(NotificationAction.ACTION.getHtml())) {
                     notificationTargetListener.handleNotificationTarget(IntentType.HTML_CONTENT, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                 } else if (action.equals(NotificationAction.ACTION.getResource())) {
                    notificationTargetListener.handleNotificationTarget(IntentType.PLAIN_RESOURCE_MATERIAL, episodeId, exerciseId, target, prescriptionId, episodeResourceMaterialId);
                 }
            }
        }
    }

    /**
     * True only when the target key exists and its value is exactly "messages".
     */
    public boolean isNewMessage(Bundle bundle) {
        return isTargetPresent(bundle) && bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getMessages()) ? true : false;
    }

    /**
     * True only when the target key exists and its value is exactly "alerts".
     */
    public boolean isNewAlert(Bundle bundle) {
        return isTargetPresent(bundle) && bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getAlerts()) ? true : false;
    }

    /**
     * Six targets count as a new resource: episode-resource-materials, episodes, exercise-sets,
     * exercise, metrics and equipment. The values messages, alerts, settings and profile return
     * false.
     */
    public boolean isNewResource(Bundle bundle) {
        return isTargetPresent(bundle) && (bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getEpisodeResourceMaterials()) || bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getEpisodes()) || bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getExerciseSets()) || bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getExerciseDetail()) || bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getMetrics()) || bundle.getString(NotificationKey.KEY.getKeyTarget()).equals(NotificationTarget.TARGET.getEquipment())) ? true : false;
    }

    /**
     * Does a substring match of the body against a localized string resource, so the outcome
     * depends on the device language. A null body returns false.
     */
    public boolean isVirtualVisitMessage(String bodyText) {
        return bodyText != null && bodyText.contains(context.getString(R.string.virtual_visit_message_title));
    }

    /**
     * Checks only that the key is present, not what its value is.
     */
    private boolean isTargetPresent(Bundle bundle) {
        return bundle.containsKey(NotificationKey.KEY.getKeyTarget()) ? true : false;
    }

    public boolean isNotificationClicked() {
        return notificationClicked;
    }

    public void setNotificationClicked(boolean notificationClicked) {
        this.notificationClicked = notificationClicked;
    }

    /**
     * Ten values match the screen targets one to one; URL, HTML_CONTENT and
     * PLAIN_RESOURCE_MATERIAL are used for the external, html and resource actions.
     */
    public enum IntentType {
        MESSAGES, METRICS, EPISODES, PROFILE,  EXERCISE_SETS, EXERCISE_DETAIL, EQUIPMENT, ALERTS, SETTINGS, URL, HTML_CONTENT, EPISODE_RESOURCE_MATERIALS, PLAIN_RESOURCE_MATERIAL
    }

    public enum NotificationKey {
        /**
         * The single constant holds the Bundle key names; code reaches them through
         * NotificationKey.KEY.
         */
        KEY("action", "target", "exerciseId", "episodeId", "prescriptionId", "episodeResourceMaterialId");

        private final String keyAction;
        private final String keyTarget;
        private final String keyExerciseId;
        private final String keyEpisodeId;
        private final String keyPrescriptionId;
        private final String keyEpisodeResourceMaterialId;

        /**
         * Arguments are positional, so the order in KEY must match this parameter order.
         */
        NotificationKey(String action, String target, String exerciseId, String episodeId, String prescriptionId, String episodeResourceMaterialId) {
            this.keyAction = action;
            this.keyTarget = target;
            this.keyExerciseId = exerciseId;
            this.keyEpisodeId = episodeId;
            this.keyPrescriptionId = prescriptionId;
            this.keyEpisodeResourceMaterialId = episodeResourceMaterialId;
        }

        public String getKeyAction() {
            return keyAction;
        }

        public String getKeyTarget() {
            return keyTarget;
        }

        public String getKeyExerciseId() {
            return keyExerciseId;
        }

        public String getKeyEpisodeId() {
            return keyEpisodeId;
        }

        public String getKeyPrescriptionId() {
            return keyPrescriptionId;
        }

        public String getKeyEpisodeResourceMaterialId() {
            return keyEpisodeResourceMaterialId;
        }
    }

    public enum NotificationAction {
        /**
         * The single constant holds the four action strings that setupNotificationNavigation
         * compares against.
         */
        ACTION("screen", "external", "html", "resource");

        private final String screen;
        private final String external;
        private final String html;
        private final String resource;

        /**
         * Positional like the other enums: swapping two strings in ACTION silently swaps which
         * IntentType those actions produce.
         */
        NotificationAction(String screen, String external, String html, String resource) {
            this.screen = screen;
            this.external = external;
            this.html = html;
            this.resource = resource;
        }

        public String getScreen() {
            return screen;
        }

        public String getExternal() {
            return external;
        }

        public String getHtml() {
            return html;
        }

        public String getResource() {
            return resource;
        }
    }

    public enum NotificationTarget {
        /**
         * Exercise detail is "exercise" while exercise sets is "exercise-sets"; both are compared
         * with exact equals, so one never matches the other.
         */
        TARGET("episodes", "exercise-sets", "exercise", "messages", "settings", "alerts", "metrics", "profile", "equipment", "episode-resource-materials");

        private final String episodes;
        private final String exerciseSets;
        private final String exerciseDetail;
        private final String messages;
        private final String settings;
        private final String alerts;
        private final String metrics;
        private final String profile;
        private final String equipment;
        private final String episodeResourceMaterials;

        /**
         * The parameter order differs from the order of the getters below. Adding or moving a
         * target must keep the TARGET arguments aligned with these parameters, or targets will
         * silently map to the wrong screens.
         */
        NotificationTarget(String episodes, String exerciseSets, String exerciseDetail, String messages, String settings, String alerts, String metrics, String profile, String equipment, String episodeResourceMaterials) {
            this.episodes = episodes;
            this.exerciseSets = exerciseSets;
            this.exerciseDetail = exerciseDetail;
            this.messages = messages;
            this.settings = settings;
            this.alerts = alerts;
            this.metrics = metrics;
            this.profile = profile;
            this.equipment = equipment;
            this.episodeResourceMaterials = episodeResourceMaterials;
        }

        public String getEpisodes() {
            return episodes;
        }

        public String getExerciseDetail() {
            return exerciseDetail;
        }

        public String getMessages() {
            return messages;
        }

        public String getMetrics() {
            return metrics;
        }

        public String getExerciseSets() {
            return exerciseSets;
        }

        public String getSettings() {
            return settings;
        }

        public String getAlerts() {
            return alerts;
        }

        public String getProfile() {
            return profile;
        }

        public String getEquipment() {
            return equipment;
        }

        public String getEpisodeResourceMaterials() {
            return episodeResourceMaterials;
        }
    }
}
