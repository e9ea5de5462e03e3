/*
 * Keeps the signed-in person's profile in one shared instance, caches it in the local repositories
 * and pushes changes to the server through web service calls. A reload fetches the person from the
 * server. An update either puts the person directly, or first gets an upload URL, uploads the
 * pending image and then puts the person; each step's completion starts the next. The `person`
 * field must be loaded (by `getPerson` or a reload) before the setters or phone methods run, since
 * they dereference it. `downloadTaskActive` lets only one reload or update run at a time, and
 * `activeWebServices` records the requests of the current run so a failure can cancel the rest.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.Model.MediaUrlResponse;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Repository.PersonPatientsRepository;
import com.talsadex.patient.Repository.PhoneRepository;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.GetMediaUploadUrlWebService;
import com.talsadex.patient.WebService.GetPersonWebService;
import com.talsadex.patient.WebService.GetPhonesWebService;
import com.talsadex.patient.WebService.PostPhoneWebService;
import com.talsadex.patient.WebService.PutPasswordWebService;
import com.talsadex.patient.WebService.PutPersonWebService;
import com.talsadex.patient.WebService.PutPhoneWebService;
import com.talsadex.patient.WebService.UploadMediaWebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProfileManager {
    public static final String DEBUG_TAG = "ProfileManager";

    /**
     * Created lazily by `getSharedInstance`; `resetManager` drops it so the next call builds a
     * fresh instance with empty state.
     */
    private static ProfileManager sharedInstance = null;
    /**
     * Cached profile, replaced by the server's response after each successful get or put; it is
     * null until first loaded.
     */
    private IHHAPI_Person person;
    /**
     * Set only after a successful image upload, to a copy of the pending image.
     */
    private Bitmap profileImage;
    /**
     * Image chosen by the user but not yet uploaded; when non-null, `updateProfileData` takes the
     * image-upload path.
     */
    private Bitmap updatedProfileImage;
    private Context managerContext;
    /**
     * In an update, each successful step adds one to the completed count, and the update finishes
     * once completed reaches started.
     */
    private int activeStartedDownloadTasks = 0;
    private int activeCompletedDownloadTasks = 0;
    /**
     * Set while a reload or update runs; a new reload or update call made meanwhile returns at
     * once without calling its listener.
     */
    private boolean downloadTaskActive = false;

    /**
     * Codes passed to `TaskCompletedListener` so a completion handler can tell which request
     * finished and pick the next step.
     */
    private static final int TASK_GET_PERSON = 1;
    private static final int TASK_GET_PHONE_NUMBERS = 2;
    private static final int TASK_GET_PROFILE_IMAGE = 3;
    private static final int TASK_PUT_PERSON = 4;
    private static final int TASK_POST_PHONE_NUMBER = 5;
    private static final int TASK_PUT_PHONE_NUMBER = 6;
    private static final int TASK_DELETE_PHONE_NUMBER = 7;
    private static final int TASK_RESET_PASSWORD = 8;
    private static final int TASK_GET_IMAGE_UPLOAD_URL = 9;
    private static final int TASK_UPLOAD_IMAGE = 10;

    /**
     * Phones whose numbers were edited; `setUpdatedPhones` merges them into the person's list
     * before each put.
     */
    private ArrayList<IHHAPI_Phone> updatedPhones = new ArrayList<>();

    /**
     * Requests that `cancelAllActiveRequests` cancels; only put person, upload URL, image upload
     * and phone put requests are added.
     */
    private ArrayList<WebService> activeWebServices = new ArrayList<>();
    /**
     * File name for the pending image in the cache directory, also sent as the media name and used
     * as the person's thumbnail.
     */
    private String updatedProfileImageName;
    /**
     * Upload URL returned by the server in `fetchImageUploadUrl`, read by `uploadProfileImage`.
     */
    private String activeUploadImageUrl;

    private interface TaskCompletedListener {
        public void completedTask(int taskType, AppError error);
    }

    /**
     * Builds the instance on first use and binds it to the application context, so the
     * repositories and the cache directory outlive any activity.
     */
    public static ProfileManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ProfileManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
        }
        return sharedInstance;
    }

    public static void resetManager() {
        sharedInstance = null;
    }

    public IHHAPI_Person getPerson() {
        // Reads from local storage, not the server, using the session's person id, and replaces
        // the cached field with the result.
        person = getPerson(UserSessionManager.getSharedUserSessionManager().getPersonId());
        return person;
    }

    public ArrayList<IHHAPI_Phone> getPhones() {
        // Returns the person's own list, so changes to it change the cached person; other methods
        // treat it as possibly null.
        return person.getPhones();
    }

    public void setEmail(String newEmail) {

    }

    public Bitmap getProfileImage() {
        // Returns only the pending image, as an immutable copy; after a successful upload the
        // pending image is cleared and this returns null.
        if (updatedProfileImage != null) {
            return updatedProfileImage.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    public void setFirstName(String firstName) {
        person.setFirstName(firstName);
    }

    public void setLastName(String lastName) {
        person.setLastName(lastName);
    }

    /**
     * Records an edited number by object id. If the phone is already in `updatedPhones`, that
     * entry takes the new number; otherwise it is added only if it exists in the person's list
     * with a different number. For example, for stored phone "a" with 111, `updatePhone(a, "222")`
     * adds a with 222, and a later `updatePhone(a, "333")` changes that entry to 333.
     */
    public void updatePhone(IHHAPI_Phone phone, String phoneNumber) {
        boolean matchFound = false;
        for (int i = 0; i < updatedPhones.size(); i++) {
            if (updatedPhones.get(i).getObjectId().equals(phone.getObjectId())) {
                if (!updatedPhones.get(i).getNumber().equals(phoneNumber)) {
                    updatedPhones.get(i).setNumber(phoneNumber);
                }
                matchFound = true;
                break;
            }
        }
        if (!matchFound) {
            List<IHHAPI_Phone> phones = person.getPhones();
            // The person may have no phone list yet, in which case nothing is recorded.
            if (phones!= null) {
                for (int i = 0; i < phones.size(); i++) {
                    if (phones.get(i).getObjectId().equals(phone.getObjectId())) {
                        if (!phones.get(i).getNumber().equals(phoneNumber)) {
                            phone.setNumber(phoneNumber);
                            updatedPhones.add(phone);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setUpdatedProfileImage(Bitmap profileImage) {
        // Stores an immutable copy, and names it from the current millisecond time so each new
        // selection gets a distinct file and thumbnail name.
        this.updatedProfileImage = profileImage.copy(Bitmap.Config.ARGB_8888, false);
        long imageTimeStamp = new Date().getTime();
        updatedProfileImageName = "profile_image_" + imageTimeStamp;
    }

    /**
     * Discards the pending image so the next update skips the image upload.
     */
    public void resetUpdatedProfileImage() {
        updatedProfileImage = null;
        updatedProfileImageName = null;
    }

    public interface ProfileManagerListener {
        public void onCompletion(AppError error);
    }

    /**
     * Only the person is downloaded; its completion clears the busy flag and hands the error,
     * success included, straight to the caller.
     */
    public void reloadProfileData(final ProfileManagerListener callbackListener) {
        if (downloadTaskActive) {
            return;
        }
        downloadTaskActive = true;
        // A new list per run keeps cancellation limited to the requests of this run.
        activeWebServices = new ArrayList<>();
        downloadPerson(new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, AppError error) {
                downloadTaskActive = false;
                callbackListener.onCompletion(error);
            }
        });
    }

    /**
     * Clears the busy flag and reports on failure or on success of any get task. A cancelled error
     * is only logged, because cancellations come from `cancelAllActiveRequests` after another
     * failure was already reported.
     */
    private void reloadDataTaskCompleted(int taskType, AppError error, ProfileManagerListener callbackListener) {
        if (error.getErrorCode() != 0) {
            downloadTaskActive = false;
            Log.d(DEBUG_TAG, "Task failed with error:" + error.getErrorMessage());
            if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                callbackListener.onCompletion(error);
                cancelAllActiveRequests();
            }
        } else {
            switch (taskType) {
                case TASK_GET_PERSON:
                    downloadTaskActive = false;
                    callbackListener.onCompletion(error);
                    break;
                case TASK_GET_PHONE_NUMBERS:
                    downloadTaskActive = false;
                    callbackListener.onCompletion(error);
                    break;
                case TASK_GET_PROFILE_IMAGE:
                    downloadTaskActive = false;
                    callbackListener.onCompletion(error);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The whole update chain reports through `updateProfileTaskCompleted`, which decides the next
     * step from the finished task's type.
     */
    public void updateProfileData(final ProfileManagerListener callbackListener) {

        if (downloadTaskActive) {
            return;
        }
        downloadTaskActive = true;
        activeCompletedDownloadTasks = 0;
        // The started count begins at one for the single chain; only `updatePhones` raises it,
        // once per phone request.
        activeStartedDownloadTasks = 1;
        activeWebServices = new ArrayList<>();

        // With no pending image the chain is just the put person step.
        if (updatedProfileImage == null) {
            uploadPerson(new TaskCompletedListener() {
                @Override
                public void completedTask(int taskType, AppError error) {
                    updateProfileTaskCompleted(taskType, error, callbackListener);
                }
            });
        } else {
            fetchImageUploadUrl(new TaskCompletedListener() {
                @Override
                public void completedTask(int taskType, AppError error) {
                    updateProfileTaskCompleted(taskType, error, callbackListener);
                }
            });
        }
    }

    /**
     * On error the busy flag is cleared, and unless the error is a cancellation, the caller is
     * told once and the other recorded requests are cancelled. On success the task type picks the
     * next step, so an image update runs URL, upload, put person.
     */
    private void updateProfileTaskCompleted(int taskType, AppError error, ProfileManagerListener callbackListener) {
        if (error.getErrorCode() != 0) {
            downloadTaskActive = false;
            Log.d(DEBUG_TAG, "Task failed with error:" + error.getErrorMessage());
            if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                callbackListener.onCompletion(error);
                cancelAllActiveRequests();
            }
        } else {
            // Counted before the switch, so every successful step counts, including the URL and
            // upload steps.
            activeCompletedDownloadTasks += 1;
            switch (taskType) {
                case TASK_GET_IMAGE_UPLOAD_URL:
                    // The inner callback's `taskType` hides the outer one and is
                    // `TASK_UPLOAD_IMAGE`, so the call back into this method moves on to the put
                    // person case.
                    uploadProfileImage(new TaskCompletedListener() {
                        @Override
                        public void completedTask(int taskType, AppError error) {

                            // The person thumbnail is set and the pending image is cleared only
                            // when the upload succeeded.
                            if (error.getErrorCode() == 0) {
                                // Copied before the pending image is set to null below.
                                profileImage = updatedProfileImage.copy(Bitmap.Config.ARGB_8888, false);
                                person.setThumbnail(updatedProfileImageName);

                                Log.d(DEBUG_TAG, "Uploaded profile image named:" + updatedProfileImageName);
                                updatedProfileImage = null;
                                updatedProfileImageName = null;
                            }
                            updateProfileTaskCompleted(taskType, error, callbackListener);
                        }
                    });
                    break;
                case TASK_UPLOAD_IMAGE:
                    // The put runs after the upload so the person sent carries the new thumbnail
                    // name.
                    uploadPerson(new TaskCompletedListener() {
                        @Override
                        public void completedTask(int taskType, AppError error) {
                            updateProfileTaskCompleted(taskType, error, callbackListener);
                        }
                    });
                    break;
                case TASK_PUT_PERSON:
                    // For an image update, completed reaches 3 (URL, upload, put) against 1
                    // started; without an image it reaches 1 against 1, so the caller is notified.
                    if (activeCompletedDownloadTasks >= activeStartedDownloadTasks) {
                        downloadTaskActive = false;
                        callbackListener.onCompletion(error);
                    }
                    break;
                case TASK_PUT_PHONE_NUMBER:
                    // Edited phones are dropped once a phone put succeeds.
                    updatedPhones.clear();
                    if (activeCompletedDownloadTasks >= activeStartedDownloadTasks) {
                        downloadTaskActive = false;
                        callbackListener.onCompletion(error);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void addPhoneNumber(IHHAPI_Phone phone, final ProfileManagerListener callbackListener) {
        // Creates the list first so a person with no phones can still take one.
        if (person.getPhones() == null) {
            person.setPhones(new ArrayList<IHHAPI_Phone>());
        }
        // The phone is added locally and the whole person is put, rather than the phone being
        // posted alone; this call does not check or set the busy flag.
        person.getPhones().add(phone);
        uploadPerson(new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, AppError error) {
                callbackListener.onCompletion(error);
            }
        });
    }

    public void removePhoneNumber(String phoneId, final ProfileManagerListener callbackListener) {
        // Reports the result of the put that follows the local removal.
        deletePhone(phoneId, new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, AppError error) {
                callbackListener.onCompletion(error);
            }
        });
    }

    public void updatePassword(String currentPassword, String newPassword, final ProfileManagerListener callbackListener) {
        // If the new password is empty, the call logs out instead, and this listener is not
        // called.
        uploadNewPassword(currentPassword, newPassword, new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, AppError error) {
                callbackListener.onCompletion(error);
            }
        });
    }

    /**
     * Fetches the session person from the server; on success the result replaces the cached person
     * and is saved locally with its phones. The completion is reported on success or error.
     */
    private void downloadPerson(final TaskCompletedListener taskListener) {
        HashMap<String, String> webServiceParams = new HashMap<>();
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        GetPersonWebService webService = new GetPersonWebService(webServiceParams, new GetPersonWebService.GetPersonWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                if (error.getErrorCode() == 0) {
                    IHHAPI_Person person = (IHHAPI_Person) object;
                    ProfileManager.this.person = person;
                    savePerson(ProfileManager.this.person);
                }
                taskListener.completedTask(TASK_GET_PERSON, error);
            }
        });
        webService.execute();
    }

    /**
     * Replaces only the phone list of the cached person, so a person must already be loaded.
     */
    private void downloadPhoneNumbers(final TaskCompletedListener taskListener) {
        HashMap<String, String> webServiceParams = new HashMap<>();
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        GetPhonesWebService webService = new GetPhonesWebService(webServiceParams, new GetPhonesWebService.GetPhonesWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                if (error.getErrorCode() == 0) {
                    ArrayList<IHHAPI_Phone> phones = (ArrayList<IHHAPI_Phone>) object;
                    ProfileManager.this.person.setPhones(phones);
                    savePerson(ProfileManager.this.person);
                }
                taskListener.completedTask(TASK_GET_PHONE_NUMBERS, error);
            }
        });
        webService.execute();
    }

    private void uploadPerson(final TaskCompletedListener taskListener) {

        HashMap<String, String> webServiceParams = new HashMap<>();
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        // Merges edited phones first so the request body carries the new numbers.
        setUpdatedPhones();
        PutPersonWebService webService = new PutPersonWebService(person, webServiceParams, new PutPersonWebService.PutPersonWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                if (error.getErrorCode() == 0) {
                    // The server's copy becomes the cached person; its name and thumbnail are
                    // copied to the linked patients before it is saved.
                    ProfileManager.this.person = (IHHAPI_Person) object;
                    savePatientSender(ProfileManager.this.person);
                    savePerson(ProfileManager.this.person);
                }
                taskListener.completedTask(TASK_PUT_PERSON, error);
            }
        });
        // activeWebServices is created with the manager and recreated by reloadProfileData and
        // updateProfileData.
        activeWebServices.add(webService);
        webService.execute();
    }

    /**
     * With no edited phones, completion is reported at once with a new `AppError`. Otherwise one
     * put is sent per phone and each raises the started count, so the update waits for every phone
     * reply.
     */
    private void updatePhones(final TaskCompletedListener taskListener) {
        if (updatedPhones.size() == 0) {
            taskListener.completedTask(TASK_PUT_PHONE_NUMBER, new AppError());
        } else {
            for (int i = 0; i < updatedPhones.size(); i++) {
                final IHHAPI_Phone updatedPhone = updatedPhones.get(i);
                HashMap<String, String> webServiceParams = new HashMap<>();
                webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
                webServiceParams.put("phoneId", updatedPhone.getObjectId());
                PutPhoneWebService webService = new PutPhoneWebService(updatedPhone, webServiceParams, new PutPhoneWebService.PutPhoneWebServiceListener() {
                    @Override
                    public void onCompletion(Object object, AppError error) {
                        taskListener.completedTask(TASK_PUT_PHONE_NUMBER, error);
                    }
                });
                activeStartedDownloadTasks += 1;
                activeWebServices.add(webService);
                webService.execute();
            }
        }
    }

    private void fetchImageUploadUrl(final TaskCompletedListener taskListener) {
        HashMap<String, String> webServiceParams = new HashMap<>();
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        // The URL is requested for the pending image's name, so `setUpdatedProfileImage` must run
        // first.
        webServiceParams.put("name", updatedProfileImageName);

        HashMap<String, String> headerParams = new HashMap<>();
        String imageContentType = "image/jpg";
        headerParams.put("contentType", imageContentType);

        GetMediaUploadUrlWebService webService = new GetMediaUploadUrlWebService(webServiceParams,
                headerParams, 1, new GetMediaUploadUrlWebService.GetMediaUploadUrlWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                if (error.getErrorCode() == 0) {
                    MediaUrlResponse urlResponse = (MediaUrlResponse) object;
                    activeUploadImageUrl = urlResponse.getUploadUrl();
                }
                taskListener.completedTask(TASK_GET_IMAGE_UPLOAD_URL, error);
            }
        });
        activeWebServices.add(webService);
        webService.execute();
    }

    private void uploadProfileImage(final TaskCompletedListener taskListener) {

        // Writes the pending image to a cache file so the upload service can read it from disk.
        File newCachedImage = getUpdatedCachedImage();

        // getUpdatedCachedImage returns null when writing the file failed, and the upload is then
        // reported as failed.
        if (newCachedImage == null) {
            // A file write failure is reported as an unknown error, so the update chain stops like
            // any other failed step.
            taskListener.completedTask(TASK_UPLOAD_IMAGE, new AppError(AppError.WEBSERVICE_ERROR_UNKNOWN, ""));
            return;
        }
        Log.d(DEBUG_TAG, "Upload image name:" + newCachedImage.getName());

        UploadMediaWebService webService = new UploadMediaWebService(activeUploadImageUrl, null,
                newCachedImage, updatedProfileImageName, "image/jpg", new UploadMediaWebService.UploadMediaWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                // Built from the person's id and the new image name; the matching cache entry is
                // cleared whether or not the upload succeeded, so the image is fetched again
                // later.
                String fileImageUrl = Constants.getBaseUrl() + Constants.getProfileImageUrl(person.getObjectId(), updatedProfileImageName);
                String imageUrlString = Common.getRedirectQueryParamUrl(fileImageUrl);
                ImageCacheManager.getSharedInstance().clearImageCache(imageUrlString);
                taskListener.completedTask(TASK_UPLOAD_IMAGE, error);
            }
        });
        activeWebServices.add(webService);
        webService.execute();
    }

    /**
     * Posts a single phone and reports it as `TASK_POST_PHONE_NUMBER`.
     */
    private void uploadNewPhone(IHHAPI_Phone phone, final TaskCompletedListener taskListener) {
        HashMap<String, String> webServiceParams = new HashMap<>();
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        PostPhoneWebService webService = new PostPhoneWebService(phone, webServiceParams, new PostPhoneWebService.PostPhoneWebServiceListener() {
            @Override
            public void onCompletion(Object object, AppError error) {
                taskListener.completedTask(TASK_POST_PHONE_NUMBER, error);
            }
        });
        webService.execute();
    }

    /**
     * Replaces each of the person's phones that equals an edited phone with the edited object,
     * checking every pair; with no phone list nothing changes.
     */
    private void setUpdatedPhones() {
        if (person.getPhones() != null) {
            for (int i = 0; i < person.getPhones().size(); i++) {
                for (int updatedIndex = 0; updatedIndex < updatedPhones.size(); updatedIndex++) {
                    if (person.getPhones().get(i).equals(updatedPhones.get(updatedIndex))) {
                        person.getPhones().set(i, updatedPhones.get(updatedIndex));
                    }
                }
            }
        }
    }

    private void deletePhone(String phoneId, final TaskCompletedListener taskListener) {
        // The phone is removed from the cached person first, so the put sends the list without it.
        person.removePhone(phoneId);
        uploadPerson(new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, AppError error) {
                taskListener.completedTask(TASK_DELETE_PHONE_NUMBER, error);
            }
        });
    }

    private void uploadNewPassword(String oldPassword, String newPassword, final TaskCompletedListener taskListener) {
        HashMap<String, String> webServiceParams = new HashMap<>();
        // Web service parameters carry only the session person id; the passwords go to the service
        // separately.
        webServiceParams.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        //if the user entered an empty password, we should logout the current user
        if (newPassword == null || newPassword.equals("")) {
            UserSessionManager.getSharedUserSessionManager().logoutUser(true, null);
        } else {
            //update password on the server
            PutPasswordWebService passwordWebService = new PutPasswordWebService(oldPassword, newPassword, webServiceParams,
                    new PutPasswordWebService.PutPasswordWebServiceListener() {
                        @Override
                        public void onCompletion(Object object, AppError error) {
                            taskListener.completedTask(TASK_RESET_PASSWORD, error);
                        }
                    });
            passwordWebService.execute();
        }
    }

    //*****************************************HELPER METHODS***********************************************************************************************//

    private File getUpdatedCachedImage() {
        // Writes the pending image under its generated name in the app cache directory as PNG, the
        // quality argument being ignored for that format. Returns null if an IOException occurs,
        // which `uploadProfileImage` reports as a failed upload.
        File file = null;
        try {

            file = new File(managerContext.getCacheDir(), updatedProfileImageName);
            file.createNewFile();

            //Convert bitmap to byte array
            Bitmap bitmap = updatedProfileImage.copy(Bitmap.Config.ARGB_8888, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapdata = bos.toByteArray();

            //write the bytes in file
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public void cancelAllActiveRequests() {
        // Cancels every request recorded for the current run; the completion handlers skip
        // reporting errors that carry the cancelled code.
        for (int i = 0; i < activeWebServices.size(); i++) {
            activeWebServices.get(i).cancelWebService();
        }
    }

    /*------------------------------Local Storage Access Methods---------------------------------*/

    public IHHAPI_Person getPerson(String personId) {
        // Reads the person from the local repository by id; `getPerson()` passes the session's
        // person id.
        return PatientRepository.getPerson(managerContext, personId);
    }

    private void getStoredPerson(String patientId) {

    }

    private void savePerson(IHHAPI_Person person) {
        // Each phone is saved to its own repository before the person, and a null or empty list
        // saves only the person.
        if (person.getPhones() != null && person.getPhones().size() > 0) {
            for (IHHAPI_Phone phone : person.getPhones()) {
                savePhone(phone);
            }
        }
        PatientRepository.save(managerContext, person);
    }

    private void savePatientSender (IHHAPI_Person person) {
        // Every patient linked to this person gets the person's name and thumbnail, and each is
        // saved back to the repository.
        List<IHHAPI_Patient> patients = PersonPatientsRepository.getPersonPatients(managerContext, person.getObjectId());
        for (IHHAPI_Patient patient : patients) {
            patient.setFirstName(person.getFirstName());
            patient.setLastName(person.getLastName());
            patient.setThumbnail(person.getThumbnail());
            patient.setThumbnailUrl(person.getThumbnailUrl());
            PersonPatientsRepository.save(managerContext, patient);
        }
    }

    private void savePhone(IHHAPI_Phone phone) {
        // Stores a single phone record through the phone repository with the application context.
        PhoneRepository.save(managerContext, phone);
    }
}
