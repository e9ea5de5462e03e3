/*
 * Handles patient sign-in, password reset and lead-generation signup through asynchronous web
 * service calls, each reporting back to a caller listener. A successful sign-in stores the
 * returned person, its patients and their clinics through repositories. It then fills the session
 * and the per-person settings, usage and login data keyed by the person's object id, starts
 * push-token sync and an alert-count fetch, and only then reports success. checkLeadGeneration
 * caches the lead-generation configuration, and isLeadResourceValid reads that cache through the
 * shared instance, so its campaign-code rule depends on an earlier successful check. resetManager
 * drops the lazily created singleton, and with it that cache.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.talsadex.patient.Model.IHHAPI_Clinic;
import com.talsadex.patient.Model.IHHAPI_LeadGeneration;
import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Session;
import com.talsadex.patient.Repository.ClinicRepository;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Repository.PersonPatientsRepository;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.Common.WebServiceListener;
import com.talsadex.patient.WebService.ForgotPasswordWebService;
import com.talsadex.patient.WebService.GetLeadGenerationWebService;
import com.talsadex.patient.WebService.PostLeadResourceWebService;
import com.talsadex.patient.WebService.SignInWebService;

import java.util.HashMap;

public class SignInManager {

    private static SignInManager sharedInstance;
    public static final String DEBUG_TAG = "SignInManager";
    /**
     * Holds the body of the last successful checkLeadGeneration response. It is null until then,
     * is replaced on every successful call (even by a null body), and is left untouched when the
     * call returns an error.
     */
    private IHHAPI_LeadGeneration leadGeneration;
    /**
     * The application context, set once in getSharedInstance and used for the repositories,
     * package lookup and shared preferences.
     */
    private Context context;

    public static SignInManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SignInManager();
            sharedInstance.context = IHHPatientApplication.getAppContext();
        }
        return sharedInstance;
    }

    /**
     * The next getSharedInstance call builds a new manager, so the cached lead generation is gone
     * until checkLeadGeneration runs again.
     */
    public static void resetManager() {
        sharedInstance = null;
    }

    /**
     * The listener gets one of three results: the web service error on failure, a
     * WEBSERVICE_ERROR_UNEXPECTED error with an empty message when the call succeeds without a
     * session, or the code-0 error after all local setup has run.
     */
    public void registerIHHPatient(final String username, final String password, final SignInManagerListener signInManagerListener) {
        HashMap<String,String> sessionParams = new HashMap<>();
        String contextTypeStr = "patient";
        sessionParams.put("contextType", contextTypeStr);
        (new SignInWebService(username, password, sessionParams, new SignInWebService.SignInWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError appError) {
                IHHAPI_Session iHHAPI_Session = (IHHAPI_Session) result;
                // An error code of 0 means success in every listener in this class.
                if (appError.getErrorCode() == 0) {
                    if (iHHAPI_Session != null) {
                        if (appError.getErrorCode() == 0) {
                            // The save result only decides whether the debug line is logged, so a
                            // failed local save does not stop sign-in.
                            if (savePersonDetails(context, iHHAPI_Session.getPerson())) {
                                Log.d(DEBUG_TAG, "saved person in DB");
                            }
                            UserSessionManager.getSharedUserSessionManager().saveCredentials(username, password);
                            // The session must be updated before setupLogging, which reads the
                            // person id back from UserSessionManager.
                            UserSessionManager.getSharedUserSessionManager().updateWithSession(iHHAPI_Session);
                            UserAppSettingsManager.getSharedInstance().initUserSettings(iHHAPI_Session.getPerson().getObjectId());
                            UsageDataManager.getSharedInstance().initUsageData(iHHAPI_Session.getPerson().getObjectId());
                            UserLoginDataManager.getSharedInstance().initUserLoginData(iHHAPI_Session.getPerson().getObjectId());
                            UserLoginDataManager.getSharedInstance().setIsRestricted(iHHAPI_Session.getSessionType());
                            setupLogging();

                            //sync firebase token to server
                            PushNotificationManager.getSharedInstance().fetchFirebaseToken(new PushNotificationManager.FetchFirebaseTokenListener() {
                                @Override
                                public void onCompletion(String firebaseToken, AppError appError) {
                                    if (firebaseToken != null && !firebaseToken.equals(""))
                                        PushNotificationManager.getSharedInstance().sendRegistrationTokenToServer(firebaseToken);
                                }
                            });

                            AlertManager.getSharedInstance().getNewAlertCount();

                            signInManagerListener.onCompletion(appError);
                        } else {
                            signInManagerListener.onCompletion(iHHAPI_Session.getError());
                        }
                    } else {
                        signInManagerListener.onCompletion(new AppError(AppError.WEBSERVICE_ERROR_UNEXPECTED, ""));
                    }
                } else {
                    signInManagerListener.onCompletion(appError);
                }
            }
        })).execute();
    }

    public void forgotPassword(final String username, final SignInManagerListener signInManagerListener) {
        (new ForgotPasswordWebService(username, new ForgotPasswordWebService.ForgotPasswordWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError appError) {
                signInManagerListener.onCompletion(appError);
            }
        })).execute();
    }

    /**
     * The listener may be null here, unlike in the other methods. Every failure path reports
     * false, and only a successful response with a non-null flag passes that flag's value on.
     */
    public void checkLeadGeneration(final CheckLeadGenerationCompleteListener checkLeadGenerationCompleteListener) {
        (new GetLeadGenerationWebService(new WebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError appError) {
                if (appError.getErrorCode() == 0) {
                    leadGeneration = (IHHAPI_LeadGeneration) result;
                    if (leadGeneration != null) {
                        // The about URL is stored whenever a body arrives, even when its flag is
                        // null and false is reported.
                        PreferenceManager.getSharedInstance().saveKeyValue("aboutUrl", leadGeneration.getAboutPageURL());
                    }
                    if (leadGeneration != null && leadGeneration.getLeadGenerationFlag() != null) {
                        if (checkLeadGenerationCompleteListener != null) {
                            checkLeadGenerationCompleteListener.onComplete(leadGeneration.getLeadGenerationFlag());
                        }
                    } else {
                        if (checkLeadGenerationCompleteListener != null) {
                            checkLeadGenerationCompleteListener.onComplete(false);
                        }
                    }
                } else {
                    if (checkLeadGenerationCompleteListener != null) {
                        checkLeadGenerationCompleteListener.onComplete(false);
                    }
                }
            }
        })).execute();
    }

    public void postLeadResource(IHHAPI_LeadResource leadResource, final SignInManagerListener signInManagerListener) {
        (new PostLeadResourceWebService(leadResource, new WebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError appError) {
                signInManagerListener.onCompletion(appError);
            }
        })).execute();
    }
    public boolean isLeadResourceValid(IHHAPI_LeadResource leadResource, Boolean agreement) {
        if (leadResource.getFirstName() != null && !leadResource.getFirstName().isEmpty() &&
                leadResource.getLastName() != null && !leadResource.getLastName().isEmpty() &&
                leadResource.getUsername() != null && !leadResource.getUsername().isEmpty() && Common.isValidEmail(leadResource.getUsername()) &&
                (setEventCodeOptional() || (leadResource.getCampaignCode() != null && !leadResource.getCampaignCode().isEmpty())))
        {

            if (agreement == null || agreement) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * A campaign code is optional when the cached lead generation has a non-empty default campaign
     * code, or is set to leads by clinic with at least one clinic. It returns false when nothing
     * has been cached yet.
     */
    private boolean setEventCodeOptional() {
        return SignInManager.getSharedInstance().getLeadGeneration() != null &&
                ((SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode() != null &&
                    !SignInManager.getSharedInstance().getLeadGeneration().getDefaultCampaignCode().isEmpty()) ||
                 (SignInManager.getSharedInstance().getLeadGeneration().isLeadsByClinic() &&
                             SignInManager.getSharedInstance().getLeadGeneration().getClinics().size() > 0));

    }

    // Stores the person and its patients through the repositories
    private boolean savePersonDetails(Context context, IHHAPI_Person person) {
        // Each patient is stored first, along with its linked person and clinic. The person's
        // patient list is then cleared, and the result reflects only the person save. The same
        // person object later goes to updateWithSession, so it arrives there without patients.
        if (person.getPatients() != null && person.getPatients().size() > 0) {
            for (IHHAPI_Patient patient : person.getPatients()) {
                savePatient(context, patient);
            }
        }
        person.setPatients(null);
        return savePerson(context, person);
    }

    private boolean savePerson(Context context, IHHAPI_Person person) {
        return PatientRepository.save(context, person);
    }

    /**
     * Copies the ids of the nested person and clinic into the patient's own fields and stores each
     * separately. The nested person is saved with its patient list cleared, the same way the
     * top-level person is. The return value is only the PersonPatientsRepository result.
     */
    private boolean savePatient(Context context, IHHAPI_Patient patient) {
        if (patient.getPerson() != null) {
            patient.setPersonId(patient.getPerson().getObjectId());
            patient.getPerson().setPatients(null);
            savePerson(context, patient.getPerson());
        }
        if (patient.getClinic() != null) {
            patient.setClinicId(patient.getClinic().getObjectId());
            saveClinic(context, patient.getClinic());
        }
        return PersonPatientsRepository.save(context, patient);
    }

    private boolean saveClinic(Context context, IHHAPI_Clinic clinic) {
        return ClinicRepository.save(context, clinic);
    }

    /**
     * Does nothing without a non-empty session person id. With an existing logging app instance
     * id, it only logs that id. Otherwise it reads the package info, and a NameNotFoundException
     * is caught and printed.
     */
    private void setupLogging() {
        String userPersonId = UserSessionManager.getSharedUserSessionManager().getPersonId();
        if (userPersonId != null && !userPersonId.equals("")) {
            String appInstanceId = UsageDataManager.getSharedInstance().getLoggingAppInstanceId();

            if (appInstanceId != null && !appInstanceId.equals("")) {
                Log.d(DEBUG_TAG, "initialising app instance with ID:" + appInstanceId);
            } else {
                PackageInfo pInfo = null;
                try {
                    pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    Log.d(DEBUG_TAG, "creating new app instance");
                    String username = ProfileManager.getSharedInstance().getPerson().getUsername();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isOnBoardingFlowCompleted() {
        return UsageDataManager.getSharedInstance().isOnBoardingFlowCompleted();
    }

    /**
     * Reads "user_name" from the private "IHH_User_Detail" preferences that setUsername writes,
     * and returns "" when nothing has been stored.
     */
    public String getLastUsername() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("IHH_User_Detail", Context.MODE_PRIVATE);
        return sharedPreferences.getString("user_name", "");
    }

    public void setUsername(String username) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("IHH_User_Detail", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_name", username);
        // commit writes synchronously before returning, so getLastUsername sees the value straight
        // away.
        editor.commit();
    }

    /**
     * Null until checkLeadGeneration has received a body.
     */
    public IHHAPI_LeadGeneration getLeadGeneration() {
        return leadGeneration;
    }

    public interface SignInManagerListener {
        void onCompletion(AppError error);
    }

    public interface CheckLeadGenerationCompleteListener {
        void onComplete(boolean isLeadGenerationEnabled);
    }

}
