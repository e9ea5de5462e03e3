package com.talsadex.patient.Manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talsadex.patient.Model.ActivityMedia;
import com.talsadex.patient.Model.EpisodeOfCareMessage;
import com.talsadex.patient.Model.IHHAPI_Clinic;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.IHHAPI_Patient;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_TagResource;
import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.Model.MediaUrlResponse;
import com.talsadex.patient.Model.MessageResponse;
import com.talsadex.patient.Model.MessageResume;
import com.talsadex.patient.Model.UnreadMessageStore;
import com.talsadex.patient.R;
import com.talsadex.patient.Repository.ClinicRepository;
import com.talsadex.patient.Repository.EpisodeRepository;
import com.talsadex.patient.Repository.MessageRepository;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Repository.PersonPatientsRepository;
import com.talsadex.patient.Repository.PersonTherapistRepository;
import com.talsadex.patient.Repository.TagResourceRepository;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.BackgroundFileDownloader;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.GetMediaUploadUrlWebService;
import com.talsadex.patient.WebService.GetMessagesWebService;
import com.talsadex.patient.WebService.PostMessageWebService;
import com.talsadex.patient.WebService.PutMessageReceiptWebService;
import com.talsadex.patient.WebService.UploadMediaWebService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MessageManager {

    public static final String DEBUG_TAG = "MessageManager";
    private final static int TASK_GET_MESSAGES = 1;
    private final static int TASK_PUT_MESSAGE_READ = 2;
    private final static int TASK_POST_MESSAGE_COMPLETED = 3;
    private final static int TASK_GET_UPLOAD_MEDIA_URL_COMPLETED = 4;
    private final static int TASK_UPLOAD_MEDIA_COMPLETED = 5;
    /**
     * This is the polling interval in milliseconds, 15 seconds.
     */
    private final static long MESSAGE_POLLING_FREQUENCY = (15 * 1000);

    private static MessageManager sharedInstance = null;

    private Context managerContext;
    private MessageResponse messageResponse;

    private boolean isMessagePollingRequested;
    private String messagePollingForEpisodeId;
    private MessageManagerListener messagePollingListener;
    private Handler messagePollingHandler;

    private int activeStartedDownloadTasks = 0;
    private int activeCompletedDownloadTasks = 0;
    private String lastDownloadingMessageEpisodeId = "";
    private int lastDownloadingEpisodeIndex = 0;
    private int lastDownloadedMessageCount = 0;
    private boolean downloadTaskActive = false;
    private List<IHHAPI_Episode> episodes;
    private String MESSAGE_TIME_FORMAT_SAME_DAY = "hh:mm a";
    private String MESSAGE_TIME_FORMAT_SAME_WEEK = "EEEE";
    private String MESSAGE_TIME_FORMAT_MORE_THAN_A_WEEK = "dd/MM/yyyy";
    private String YESTERDAY = "Yesterday";
    private String VIDEO_FILE_NAME = "Video";
    private String AUDIO_FILE_NAME = "Audio";
    private String PDF_FILE_NAME = "PDF";
    private String MESSAGE_STRING_AUDIO = "Attachment: 1 Audio";
    private String MESSAGE_STRING_VIDEO = "Attachment: 1 Video";
    private String MESSAGE_STRING_IMAGE = "Attachment: 1 Image";
    private ArrayList<UnreadMessageStore> unreadMessageCounts = new ArrayList<UnreadMessageStore>();
    private boolean virtualVisitInProgress = false;

    // SINGLETON CLASS CREATION,
    // All call to shared instance will get the same instance of this class.
    private MessageManager() {
    }

    /**
     * Gets the single shared instance for this class.
     */
    public static MessageManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MessageManager();
            sharedInstance.managerContext = IHHPatientApplication.getAppContext();
            sharedInstance.isMessagePollingRequested = false;
            sharedInstance.messagePollingForEpisodeId = "";
            sharedInstance.messagePollingListener = null;
            sharedInstance.messagePollingHandler = new Handler(Looper.getMainLooper());
            sharedInstance.activeWebServices = new ArrayList<WebService>();
        }
        return sharedInstance;
    }

    public static void resetManager() {
        getSharedInstance().stopMessagePolling();
        sharedInstance = null;
    }

    public List<IHHAPI_Message> getMessageArrayList(String episodeID) {
        return getStoredMessages(managerContext, episodeID);
    }

    /**
     * Downloads list of messages for an episode.
     *
     * @param limit the number of messages to be downloaded
     */
    private void downloadMessages(final String episodeID, int limit, String resume,
                                  final TaskCompletedListener taskListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        params.put("episodeId", episodeID);
        HashMap<String, String> resumeParameters = new HashMap<String, String>();
        resumeParameters.put("limit", "" + limit);
        resumeParameters.put("resume", resume);
        // Send task to start this get messages.
        GetMessagesWebService getMessagesWebService = new GetMessagesWebService(params, resumeParameters,
                new GetMessagesWebService.GetMessagesWebServiceListener() {
                    @Override
                    public void onCompletion(Object result, AppError error) {
                        // Senders are saved before each message, so the stored message can refer
                        // to the person records already in place.
                        if (error.getErrorCode() == 0) {
                            messageResponse = (MessageResponse) result;
                            ArrayList<IHHAPI_Message> messagesList = messageResponse.getItems();
                            // This keeps the size of the latest page whatever the episode, and the
                            // reload loops clear it back to 0 when a chain ends.
                            lastDownloadedMessageCount = messagesList.size();
                            if (messagesList.size() != 0) {
                                // Media items held locally that now appear in the server's
                                // messages are cleared before saving.
                                removeActivityMediaPref(messagesList);
                            }
                            for (IHHAPI_Message aMessage : messagesList) {
                                aMessage.setEpisodeId(episodeID);
                                Log.d(DEBUG_TAG, "saving message");
                                if (aMessage.isFromPatient()) {
                                    savePatientSender(managerContext, aMessage.getPatientSender(), episodeID);
                                } else {
                                    saveTherapistSender(managerContext, aMessage.getTherapistSender());
                                }
                                saveMessage(managerContext, aMessage);
                            }
                            taskListener.completedTask(TASK_GET_MESSAGES, null, messageResponse, error);
                        } else {
                            taskListener.completedTask(TASK_GET_MESSAGES, null,
                                    messageResponse, error);
                        }
                    }
                });
        activeWebServices.add(getMessagesWebService);
        // This counts every page request started; the completed counter is raised only in the
        // reload loops.
        activeStartedDownloadTasks++;
        getMessagesWebService.execute();
    }

    /**
     * Uploads a message to the server.
     */
    private void uploadMessage(final IHHAPI_Message message, final String episodeId,
                               final TaskCompletedListener taskListener) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        parameters.put("episodeId", episodeId);
        PostMessageWebService postMessageWebService = new PostMessageWebService(parameters,
                message, new PostMessageWebService.PostMessageWebServiceListener() {
            @Override
            public void onCompletion(Object result, AppError error) {
                if (error.getErrorCode() == 0) {
                    IHHAPI_Message sentMessage = (IHHAPI_Message) result;
                    sentMessage.setEpisodeId(episodeId);
                    // The sender's own message is stored as read, so it never counts toward the
                    // unread total.
                    sentMessage.setRead(true);
                    // A sent message always comes from the patient, so only the patient sender is
                    // saved.
                    savePatientSender(managerContext, sentMessage.getPatientSender(), episodeId);
                    saveMessage(managerContext, sentMessage);
                    Log.d(DEBUG_TAG, "Message sent successfully.");
                    taskListener.completedTask(TASK_POST_MESSAGE_COMPLETED, sentMessage, null, error);
                } else {
                    taskListener.completedTask(TASK_POST_MESSAGE_COMPLETED, null, null, error);
                }
            }
        });
        activeWebServices.add(postMessageWebService);
        postMessageWebService.execute();
    }

    /**
     * Starts the process of uploading a media message.
     * Fetch the Upload url from the server.
     */
    private void fetchMessageMediaUploadUrl(final IHHAPI_Message message, final String contentType,
                                            final TaskCompletedListener taskListener) {
        // Step 1: Fetch the google media storage upload url
        HashMap<String, String> pathVariables = new HashMap<String, String>();
        pathVariables.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        pathVariables.put("episodeId", message.getEpisodeId());
        // The media GUID is used both as the message id and as the file name in the upload path.
        pathVariables.put("messageId", message.getMediaGUID());
        pathVariables.put("name", String.valueOf(message.getMediaGUID()));
        HashMap<String, String> queryVariables = new HashMap<String, String>();
        queryVariables.put("contentType", contentType);
        GetMediaUploadUrlWebService getMediaUrlWebService = new GetMediaUploadUrlWebService(pathVariables,
                queryVariables, 2,
                new GetMediaUploadUrlWebService.GetMediaUploadUrlWebServiceListener() {
                    @Override
                    public void onCompletion(Object result, AppError error) {
                        if (error.getErrorCode() == 0) {
                            MediaUrlResponse mediaUrl = (MediaUrlResponse) result;
                            message.setUploadUrl(mediaUrl.getUploadUrl());
                        }
                        taskListener.completedTask(TASK_GET_UPLOAD_MEDIA_URL_COMPLETED, message, null, error);

                    }
                });
        activeWebServices.add(getMediaUrlWebService);
        getMediaUrlWebService.execute();
    }

    private void uploadMessageMedia(final IHHAPI_Message message, final String mediaType, final String fileName,
                                    final TaskCompletedListener taskListener) {
        // Step 2: Upload the message media to the google storage
        String mediaFilePath = message.getLocalMediaUrl();
        File mediaFile = new File(mediaFilePath);
        UploadMediaWebService uploadWebService = new UploadMediaWebService(message.getUploadUrl(),
                null, mediaFile, fileName, mediaType,
                new UploadMediaWebService.UploadMediaWebServiceListener() {
                    @Override
                    public void onCompletion(Object result, AppError error) {
                        Log.d(DEBUG_TAG, "Message sent successfully.");
                        taskListener.completedTask(TASK_UPLOAD_MEDIA_COMPLETED, message, null, error);
                    }
                });
        activeWebServices.add(uploadWebService);
        uploadWebService.execute();
    }

    /**
     * Update the received messages to the server.
     */
    private void putMessageReceipt(final String episodeId, final TaskCompletedListener taskListener) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
        parameters.put("episodeId", episodeId);
        // Fetch all the unread messages and add upload them
        List<IHHAPI_Message> unreadMessages = MessageRepository.getUnreadMessagesForEpisode(
                managerContext, episodeId, ProfileManager.getSharedInstance().getPerson(
                        UserSessionManager.getSharedUserSessionManager().getPersonId()));
        // Get all the message IDs from the unread messages
        ArrayList<String> messageIds = new ArrayList<>();
        for (IHHAPI_Message anUnreadMessage : unreadMessages) {
            messageIds.add(anUnreadMessage.getObjectId());
        }
        // Upload them to the server.
        PutMessageReceiptWebService putMessageReceiptWebService =
                new PutMessageReceiptWebService(parameters, messageIds,
                        new PutMessageReceiptWebService.PutMessageReceiptWebServiceListener() {
                            @Override
                            public void onCompletion(Object result, AppError error) {
                                taskListener.completedTask(TASK_PUT_MESSAGE_READ, null, null,
                                        error);
                            }
                        });
        // This request is not added to the tracked list, so cancelAllActiveRequests does not stop
        // it.
        putMessageReceiptWebService.execute();
    }

    public void reloadAllMessages(final MessageManagerListener callback) {
        this.episodes = TherapyManager.getSharedInstance().getEpisodeArray();
        // With no episodes nothing is downloaded, and the callback is told at once with a new
        // AppError.
        if (this.episodes != null && this.episodes.size() > 0) {
            this.lastDownloadingEpisodeIndex = 0;
            String episodeID = episodes.get(lastDownloadingEpisodeIndex).getObjectId();
            // If there are already downloading tasks then
            // no need to start another task
            if (downloadTaskActive) {
                return;
            } else {
                downloadTaskActive = true;
            }
            activeCompletedDownloadTasks = 0;
            // A fresh list replaces the tracked services, so cancelAllActiveRequests only reaches
            // services started from this point on.
            activeWebServices = new ArrayList<WebService>();
            lastDownloadingMessageEpisodeId = episodeID;
            getStoredMessageCount(managerContext, episodeID);
            Log.d(DEBUG_TAG, "Started downloading all messages");
            downloadMessages(episodeID, 30, UsageDataManager.getSharedInstance().
                    getMessageResumeByEpisodeId(episodeID), new TaskCompletedListener() {
                public void completedTask(int taskType, IHHAPI_Message messageObject,
                                          MessageResponse messageResponse, AppError error) {
                    downloadAllMessagesTaskCompleted(TASK_GET_MESSAGES, error, messageResponse, callback);
                }
            });
        } else {
            callback.onCompletion(new AppError());
        }
    }

    private void downloadAllMessagesTaskCompleted(int taskIdentifier, AppError error,
                                                  MessageResponse messageResponse,
                                                  MessageManagerListener callbackListener) {
        if (error.getErrorCode() == 0) {
            activeCompletedDownloadTasks++;
            getStoredMessageCount(managerContext,
                    lastDownloadingMessageEpisodeId);
            // A full page of 30 means the episode may hold more messages, so the next page is
            // fetched from the returned resume point. Any shorter page ends this episode and moves
            // on to the next one.
            if (messageResponse.getItems().size() == 30) {
                downloadMessages(this.lastDownloadingMessageEpisodeId,
                        30, messageResponse.getResume(),
                        new TaskCompletedListener() {
                            public void completedTask(int taskType,
                                                      IHHAPI_Message messageObject,
                                                      MessageResponse response,
                                                      AppError error) {
                                saveMessageResume(lastDownloadingMessageEpisodeId, response);
                                downloadMessagesTaskCompleted(taskType, error, response,
                                        callbackListener);
                            }
                        });
            } else {
                /**
                 * Remove the downloaded episode
                 * and
                 * Get next episode and download
                 */
                episodes.remove(lastDownloadingEpisodeIndex);
                // The finished episode was removed from the head of the list, so index 0 always
                // points at the next episode still to download. The list shrinks by one per
                // episode until it is empty.
                if (episodes.size() > 0) {
                    lastDownloadingEpisodeIndex = 0;
                    String nextEpisodeId = episodes.get(lastDownloadingEpisodeIndex).getObjectId();
                    getStoredMessageCount(managerContext,
                            nextEpisodeId);
                    downloadMessages(nextEpisodeId, 30,
                            messageResponse.getResume(), new TaskCompletedListener() {
                                public void completedTask(int taskType,
                                                          IHHAPI_Message messageObject,
                                                          MessageResponse response,
                                                          AppError error) {
                                    downloadAllMessagesTaskCompleted(TASK_GET_MESSAGES, error, messageResponse,
                                            callbackListener);
                                }
                            });
                } else {
                    Log.d(DEBUG_TAG, "ALl messages to downloaded");
                    lastDownloadedMessageCount = 0;
                    lastDownloadingMessageEpisodeId = "";
                    downloadTaskActive = false;
                    callbackListener.onCompletion(error);
                }
            }
        } else {
            downloadTaskActive = false;
            // Network timeouts are not reported
            if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                callbackListener.onCompletion(error);
                cancelAllActiveRequests();
            }
        }
    }

    public void reloadMessages(final String episodeId, final MessageManagerListener callback) {
        // This shares the same busy flag as reloadAllMessages, so a single-episode reload is
        // silently ignored while any download chain is running.
        if (downloadTaskActive) {
            return;
        }
        downloadTaskActive = true;
        activeCompletedDownloadTasks = 0;
        activeWebServices = new ArrayList<WebService>();
        lastDownloadingMessageEpisodeId = episodeId;
        getStoredMessageCount(managerContext, episodeId);
        downloadMessages(episodeId, 30,
                UsageDataManager.getSharedInstance().getMessageResumeByEpisodeId(episodeId),
                new TaskCompletedListener() {
                    @Override
                    public void completedTask(int taskType, IHHAPI_Message messageObject,
                                              MessageResponse messageResponse, AppError error) {
                        if (messageResponse != null) {
                            if (messageResponse.getItems() != null) {
                                if (messageResponse.getItems().size() != 0) {
                                    removeActivityMediaPref(messageResponse.getItems());
                                }
                            }
                        }
                        // The resume point is stored before continuing, so a later reload or poll
                        // picks up from this cursor. A null response is skipped inside
                        // saveMessageResume, which leaves the old cursor in place.
                        saveMessageResume(episodeId, messageResponse);
                        downloadMessagesTaskCompleted(taskType, error, messageResponse, callback);
                    }
                });
    }

    private void downloadMessagesTaskCompleted(int taskIdentifier, AppError error,
                                               MessageResponse messageResponse,
                                               MessageManagerListener callbackListener) {
        if (error.getErrorCode() == 0) {
            activeCompletedDownloadTasks++;
            getStoredMessageCount(managerContext, lastDownloadingMessageEpisodeId);
            // Unlike the all-episodes loop, this loop keeps paging until the server returns an
            // empty page. A final short page therefore still costs one more request, which comes
            // back empty and ends the loop.
            if (messageResponse.getItems().size() > 0) {
                downloadMessages(lastDownloadingMessageEpisodeId, 30, messageResponse.getResume(),
                        new TaskCompletedListener() {
                            @Override
                            public void completedTask(int taskType, IHHAPI_Message messageObject,
                                                      MessageResponse messageResponse,
                                                      AppError error) {
                                // Each page updates the stored cursor as soon as it arrives. If a
                                // later page fails, the next reload restarts from the last page
                                // that came back.
                                saveMessageResume(lastDownloadingMessageEpisodeId, messageResponse);
                                downloadMessagesTaskCompleted(taskType, error, messageResponse,
                                        callbackListener);
                            }
                        });
            } else {
                lastDownloadedMessageCount = 0;
                lastDownloadingMessageEpisodeId = "";
                downloadTaskActive = false;
                callbackListener.onCompletion(error);
            }
        } else {
            downloadTaskActive = false;
            // Network timeouts are not reported
            if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                callbackListener.onCompletion(error);
                cancelAllActiveRequests();
            }
        }
    }

    private void saveMessageResume(String currentEpisodeID, MessageResponse currentResponse) {
        if (currentResponse != null) {
            MessageResume messageResume = new MessageResume();
            messageResume.setEpisodeId(currentEpisodeID);
            messageResume.setResume(currentResponse.getResume());
            UsageDataManager.getSharedInstance().addMessageResume(messageResume);
        }
    }

    /**
     * Sends a message to the server for the given episodeId.
     */
    public void sendMessage(IHHAPI_Message message, final MessageManagerListener callbackListener) {
        // Sending is refused while a download chain runs. The caller is told at once through a new
        // AppError and nothing is posted.
        if (downloadTaskActive) {
            callbackListener.onCompletion(new AppError());
            return;
        }
        // The tracked list is replaced here, so any later cancel no longer reaches download
        // services started before this send.
        activeWebServices = new ArrayList<WebService>();
        uploadMessage(message, message.getEpisodeId(), new TaskCompletedListener() {
            public void completedTask(int taskType, IHHAPI_Message messageObject,
                                      MessageResponse messageResponse, AppError error) {
                callbackListener.onCompletion(error);
            }
        });
    }

    /**
     * Sends a media message to the server for the given episodeId.
     */
    public void sendMediaMessage(IHHAPI_Message messageToUpload, final String mediaType,
                                 final int retriesLeft, final MessageManagerListener callbackListener) {
        Log.d(DEBUG_TAG, "Media Message to upload with ID:" + messageToUpload.getObjectId());
        fetchMessageMediaUploadUrl(messageToUpload, mediaType,
                new TaskCompletedListener() {
                    @Override
                    public void completedTask(int taskType, IHHAPI_Message messageObject,
                                              MessageResponse messageResponse, AppError error) {
                        if (error.getErrorCode() == 0) {
                            mediaMessageTaskCompleted(messageObject, taskType, mediaType,
                                    retriesLeft, error, callbackListener);
                            String messageDetails = "EpisodeId: " + messageObject.getEpisodeId() + "  UploadURL: " +
                                    messageObject.getUploadUrl() + "  GUID: " + messageObject.getMediaGUID();
                            ArrayList<String> tags = new ArrayList<>();
                            tags.add("MediaMessageGetUploadURL");
                            tags.add("APIsuccess");
                            Common.sendRemoteLogs("info", messageDetails, tags);
                        } else {
                            // Every failed step restarts the whole media flow from fetching the
                            // upload URL, with one fewer retry each time. For example, retriesLeft
                            // 2 allows up to three attempts before the failure is reported and
                            // logged.
                            if (retriesLeft <= 0) {
                                mediaMessageTaskCompleted(messageObject, taskType, mediaType,
                                        retriesLeft, error, callbackListener);
                                String messageDetails = "EpisodeId: " + messageObject.getEpisodeId() + "  GUID: " +
                                        messageObject.getMediaGUID() + "  StatusCode: " + error.getHTTPStatusCode() +
                                        "  ErrorMessage: " + error.getErrorMessage();
                                ArrayList<String> tags = new ArrayList<>();
                                tags.add("MediaMessageGetUploadURL");
                                tags.add("APIfailure");
                                Common.sendRemoteLogs("error", messageDetails, tags);
                            } else {
                                // The retry reuses the message object, so any upload URL set by an
                                // earlier attempt is overwritten once a new one arrives.
                                sendMediaMessage(messageObject, mediaType, retriesLeft - 1, callbackListener);
                            }
                        }
                    }
                });
    }

    private void mediaMessageTaskCompleted(final IHHAPI_Message messageToUpload, int taskIdentifier,
                                           final String mediaType, final int retriesLeft, AppError error,
                                           final MessageManagerListener callbackListener) {
        if (error.getErrorCode() == 0) {
            switch (taskIdentifier) {
                case TASK_GET_UPLOAD_MEDIA_URL_COMPLETED:
                    // All media uploads have one file.
                    String fileName = "";
                    // The checks run from images through to PDF, and each non-null array
                    // overwrites the last. So PDF wins over audio, audio over video, and video
                    // over images. Only the first entry of the chosen array is used, so that array
                    // must not be empty.
                    fileName = messageToUpload.getImages() != null ? messageToUpload.getImages()[0] : fileName;
                    fileName = messageToUpload.getVideo() != null ? messageToUpload.getVideo()[0] : fileName;
                    fileName = messageToUpload.getAudio() != null ? messageToUpload.getAudio()[0] : fileName;
                    fileName = messageToUpload.getPdf() != null ? messageToUpload.getPdf()[0] : fileName;
                    uploadMessageMedia(messageToUpload, mediaType, fileName,
                            new TaskCompletedListener() {
                                @Override
                                public void completedTask(int taskType, IHHAPI_Message messageObject,
                                                          MessageResponse messageResponse, AppError error) {
                                    if (error.getErrorCode() == 0) {
                                        mediaMessageTaskCompleted(messageToUpload, taskType, mediaType,
                                                retriesLeft, error, callbackListener);
                                        String messageDetails = "EpisodeId: " + messageObject.getEpisodeId() +
                                                "  UploadURL: " + messageObject.getUploadUrl() + "  GUID: " +
                                                messageObject.getMediaGUID();
                                        ArrayList<String> tags = new ArrayList<>();
                                        tags.add("MediaMessageUploadMediaGoogleStorageAPI");
                                        tags.add("APIsuccess");
                                        Common.sendRemoteLogs("info", messageDetails, tags);
                                    } else {
                                        if (retriesLeft <= 0) {
                                            mediaMessageTaskCompleted(messageToUpload, taskType, mediaType,
                                                    retriesLeft, error, callbackListener);
                                            String messageDetails = "EpisodeId: " + messageObject.getEpisodeId() +
                                                    "  UploadURL: " + messageObject.getUploadUrl() + "GUID: " +
                                                    messageObject.getMediaGUID() + "  StatusCode: " + error.getHTTPStatusCode()
                                                    + "  ErrorMessage: " + error.getErrorMessage();
                                            ArrayList<String> tags = new ArrayList<>();
                                            tags.add("MediaMessageUploadMediaGoogleStorageAPI");
                                            tags.add("APIfailure");
                                            Common.sendRemoteLogs("error", messageDetails, tags);
                                        } else {
                                            // An upload failure also goes back to step one, so a
                                            // fresh upload URL is requested before the file is
                                            // sent again.
                                            sendMediaMessage(messageToUpload, mediaType, retriesLeft - 1, callbackListener);
                                        }
                                    }
                                }
                            });
                    break;
                // The message is posted only after its media upload has succeeded, so the server
                // never receives a message before its file.
                case TASK_UPLOAD_MEDIA_COMPLETED:
                    uploadMessage(messageToUpload, messageToUpload.getEpisodeId(),
                            new TaskCompletedListener() {
                                @Override
                                public void completedTask(int taskType, IHHAPI_Message messageObject,
                                                          MessageResponse messageResponse, AppError error) {
                                    if (error.getErrorCode() == 0) {
                                        mediaMessageTaskCompleted(messageToUpload, taskType, mediaType, retriesLeft, error, callbackListener);
                                        String messageDetails = "EpisodeId: " + messageToUpload.getEpisodeId() +
                                                "  GUID: " + messageToUpload.getMediaGUID();
                                        ArrayList<String> tags = new ArrayList<>();
                                        tags.add("MediaMessageWithUploadedMedia");
                                        tags.add("APIsuccess");
                                        Common.sendRemoteLogs("info", messageDetails, tags);
                                    } else {
                                        if (retriesLeft <= 0) {
                                            mediaMessageTaskCompleted(messageToUpload, taskType, mediaType, retriesLeft, error, callbackListener);
                                            String messageDetails = "EpisodeId: " + messageToUpload.getEpisodeId() +
                                                    "  GUID: " + messageToUpload.getMediaGUID() + "  StatusCode: " +
                                                    error.getHTTPStatusCode() + "  ErrorMessage: " +
                                                    error.getErrorMessage();
                                            ArrayList<String> tags = new ArrayList<>();
                                            tags.add("MediaMessageWithUploadedMedia");
                                            tags.add("APIfailure");
                                            Common.sendRemoteLogs("error", messageDetails, tags);
                                        } else {
                                            sendMediaMessage(messageToUpload, mediaType, retriesLeft - 1, callbackListener);
                                        }
                                    }
                                }
                            });
                    break;
                // This is the last step of the media chain. The busy flag is cleared here, and the
                // caller is told of success only now.
                case TASK_POST_MESSAGE_COMPLETED:
                    downloadTaskActive = false;
                    callbackListener.onCompletion(error);
                    break;
                default:
                    break;
            }
        } else {
            // Network timeouts are not reported
            if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                callbackListener.onCompletion(error);
                cancelAllActiveRequests();
            }
        }
    }

    /**
     * Marks the message for the given episodeId as read.
     */
    public void acknowledgeMessages(final String episodeId, final MessageManagerListener callbackListener) {
        putMessageReceipt(episodeId, new TaskCompletedListener() {
            @Override
            public void completedTask(int taskType, IHHAPI_Message messageObject,
                                      MessageResponse messageResponse, AppError error) {
                // Local messages are marked read only after the server accepts the receipt. A
                // failed receipt leaves them unread, so they are sent again next time.
                if (error.getErrorCode() == 0) {
                    // Set the messages status as read in the local database
                    setMessagesRead(managerContext, episodeId);
                    callbackListener.onCompletion(error);
                } else {
                    // Network timeouts are not reported
                    if (error.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
                        callbackListener.onCompletion(error);
                        cancelAllActiveRequests();
                    }
                }
            }
        });
    }

    /**
     * Starts polling messages from the server for a given episodeId
     *
     * @param episodeId the episodeId for which messages are needed
     */
    public void startMessagePolling(String episodeId, MessageManagerListener messagePollingListener) {
        Log.d(DEBUG_TAG, "Message polling started.");
        // Polling serves a single episode. A second start call is ignored even for a different
        // episode or listener, until stopMessagePolling is called.
        if (this.isMessagePollingRequested) {
            // Dont start a new polling task if one is already active.
            return;
        }
        this.isMessagePollingRequested = true;
        this.messagePollingForEpisodeId = episodeId;
        this.messagePollingListener = messagePollingListener;
        // The first poll runs only after one full interval, not right away.
        messagePollingHandler.postDelayed(messagePoll, MESSAGE_POLLING_FREQUENCY);
    }

    /**
     * Stops polling for messages from the server.
     */
    public void stopMessagePolling() {
        Log.d(DEBUG_TAG, "Message polling stopped.");
        // A poll already posted is not removed from the handler. When it runs it finds the empty
        // episode id, does nothing and does not post itself again.
        this.isMessagePollingRequested = false;
        this.messagePollingForEpisodeId = "";
        this.messagePollingListener = null;
    }

    private Runnable messagePoll = new Runnable() {

        /**
         * Depending on whether the polling has been stopped or dequeued.
         * this will continue to poll after {@value #MESSAGE_POLLING_FREQUENCY} milliseconds.
         */
        @Override
        public void run() {
            // An empty episode id is how a stopped poll is recognised; the run then ends without
            // rescheduling.
            if (!messagePollingForEpisodeId.equals("")) {
                getStoredMessageCount(managerContext,
                        messagePollingForEpisodeId);
                String messageResume = UsageDataManager.getSharedInstance().
                        getMessageResumeByEpisodeId(messagePollingForEpisodeId);
                downloadMessages(messagePollingForEpisodeId, 30, messageResume,
                        new TaskCompletedListener() {
                            @Override
                            public void completedTask(int taskType, IHHAPI_Message messageObject,
                                                      MessageResponse messageResponse, AppError error) {
                                // Notify the view controller if any
                                if (messagePollingListener != null) {
                                    // The listener is told of every poll, including failed ones,
                                    // and polling goes on after an error.
                                    messagePollingListener.onCompletion(error);
                                }
                                // Continue polling if set to do so
                                if (isMessagePollingRequested) {
                                    // The next poll is scheduled only after the current download
                                    // answers, so polls never overlap. The gap is 15 seconds after
                                    // each response rather than a fixed rate.
                                    messagePollingHandler.postDelayed(messagePoll, MESSAGE_POLLING_FREQUENCY);
                                }
                            }
                        });
            }
        }
    };

    /**
     * Cancels all currently active request.
     */
    public void cancelAllActiveRequests() {
        for (int i = 0; i < activeWebServices.size(); i++) {
            activeWebServices.get(i).cancelWebService();
        }
    }

    private boolean saveMessage(Context context, IHHAPI_Message aMessage) {
        return MessageRepository.save(context, aMessage);
    }

    private int getStoredMessageCount(Context context, String episodeId) {
        return MessageRepository.getMessagesCount(context, episodeId);
    }

    private List<IHHAPI_Message> getStoredMessages(Context context, String episodeId) {
        return MessageRepository.getMessages(context, episodeId);
    }

    private void setMessagesRead(Context context, String episodeId) {
        MessageRepository.markAllMessagesRead(managerContext, episodeId);
    }

    private boolean savePatientSender(Context context, IHHAPI_Patient sender, String episodeId) {
        // The person's patients list is cleared before the person is saved, so the person is
        // stored without that list.
        if (sender.getPerson() != null) {
            sender.setPersonId(sender.getPerson().getObjectId());
            sender.getPerson().setPatients(null);
            savePerson(context, sender.getPerson());
        }
        if (sender.getClinic() != null) {
            // Compulsorily fetch the clinic details
            sender.setClinicId(sender.getClinic().getObjectId());
            IHHAPI_Episode episode = EpisodeRepository.getEpisode(managerContext, episodeId);
            if (episode != null && episode.getClinic() != null) {
                if (episode.getClinic().getTags() != null && episode.getClinic().getTags().size() > 0) {
                    for (IHHAPI_TagResource tag : episode.getClinic().getTags()) {
                        TagResourceRepository.save(managerContext, tag);
                    }
                }
                saveClinic(context, episode.getClinic());
                // Also update the patient clinic with the details
                sender.setClinic(episode.getClinic());
            }
        }
        return PersonPatientsRepository.save(context, sender);
    }

    private boolean saveClinic(Context context, IHHAPI_Clinic clinic) {
        return ClinicRepository.save(context, clinic);
    }

    /**
     * Any exception while saving a therapist is caught and reported as false, so one bad sender
     * does not stop the rest of the page from saving.
     */
    private boolean saveTherapistSender(Context context, IHHAPI_Therapist sender) {
        try {
            if (sender.getPerson() != null) {
                sender.getPerson().setPatients(null);
                savePerson(context, sender.getPerson());
            }
            return PersonTherapistRepository.save(context, sender);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private boolean savePerson(Context context, IHHAPI_Person sender) {
        return PatientRepository.save(context, sender);
    }

    public int getTotalUnreadMessageCount() {
        int numberOfUnreadMessages = 0;
        episodes = TherapyManager.getSharedInstance().getEpisodeArray();
        for (IHHAPI_Episode episode : episodes) {
            numberOfUnreadMessages += getUnreadMessageCountForEpisodeId(managerContext, episode.getObjectId());
        }
        return numberOfUnreadMessages;
    }

    public List<EpisodeOfCareMessage> fetchEpisodeOfCareMessages(Context context) {
        List<EpisodeOfCareMessage> episodesMessage = new ArrayList<>();
        List<IHHAPI_Episode> episodeArray = TherapyManager.getSharedInstance().getEpisodeArray();
        // Iterate through all the episodes available for the LoggedInUser
        for (IHHAPI_Episode episode : episodeArray) {
            EpisodeOfCareMessage episodeMessage = new EpisodeOfCareMessage();
            episodeMessage.setEpisode(episode);
            if (episode.getExerciseSets() != null && episode.getExerciseSets().size() != 0) {
                // Only the first exercise set of the episode is attached.
                episodeMessage.setExerciseSet(episode.getExerciseSets().get(0));
            }
            IHHAPI_Message lastMessage = MessageRepository.getLastMessage(context, episode.getObjectId());
            if (lastMessage != null) {
                episodeMessage.setMessageContent(getMessageText(lastMessage));
                // The first name comes from whichever sender matches the message direction.
                String senderFirstName = lastMessage.isFromPatient() ?
                        lastMessage.getPatientSender().getFirstName() :
                        lastMessage.getTherapistSender().getFirstName();
                episodeMessage.setSenderName(senderFirstName);
                episodeMessage.setDateOfLastMessage(formatdateForMessages(lastMessage.getTimestamp()));
            } else {
                // Episodes with no stored message still get a row, showing the no-messages text
                // and blank date and sender.
                episodeMessage.setMessageContent(this.managerContext.getResources().getString(R.string.text_no_messages));
                episodeMessage.setDateOfLastMessage("");
                episodeMessage.setSenderName("");
            }
            episodesMessage.add(episodeMessage);
        }
        return episodesMessage;
    }

    public IHHAPI_Patient getPatientSender(String episodeId) {
        IHHAPI_Episode patientEpisode = EpisodeRepository.getEpisode(managerContext, episodeId);
        return PersonPatientsRepository.getPatientByClinic(managerContext, patientEpisode.getClinic());
    }

    private String formatdateForMessages(Date strDate) {
        Date currentDate = new Date();
        int daysBetweenDates = daysBetween(strDate.getTime(), currentDate.getTime());
        // Days here are whole 24-hour periods of elapsed time, not calendar days. A message from
        // 23:00 yesterday seen at 08:00 gives 0 and shows a clock time. A message 36 hours old
        // gives 1 and shows "Yesterday".
        if (daysBetweenDates == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MESSAGE_TIME_FORMAT_SAME_DAY, Locale.getDefault());
            return simpleDateFormat.format(strDate);
        } else if (daysBetweenDates == 1) {
            return YESTERDAY;
        } else if (weeksBetween(strDate.getTime(), currentDate.getTime()) == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MESSAGE_TIME_FORMAT_SAME_WEEK, Locale.getDefault());
            return simpleDateFormat.format(strDate);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MESSAGE_TIME_FORMAT_MORE_THAN_A_WEEK, Locale.getDefault());
            return simpleDateFormat.format(strDate);
        }
    }

    private String getMessageText(IHHAPI_Message aMessage) {
        // Attachments come before text in the order audio, video and then image. A message with
        // none of these and no text gives null.
        if (aMessage.getAudio() != null) {
            return MESSAGE_STRING_AUDIO;
        } else if (aMessage.getVideo() != null) {
            return MESSAGE_STRING_VIDEO;
        } else if (aMessage.getImages() != null) {
            return MESSAGE_STRING_IMAGE;
        } else if (aMessage.getText() != null) {
            return aMessage.getText();
        }
        return null;
    }

    private int weeksBetween(long a, long b) {
        // Integer division drops partial weeks. For example, 10 days gives 1 and 6 days gives 0.
        // The week in milliseconds, 604,800,000, still fits in an int.
        return (int) ((b - a) / (1000 * 60 * 60 * 24 * 7));
    }

    private int daysBetween(long a, long b) {
        // A day is 86,400,000 milliseconds, and partial days are dropped. A timestamp in the
        // future gives a negative count.
        return (int) ((b - a) / (1000 * 60 * 60 * 24));
    }

    private boolean checkIfMessagesForEpisodeExist(EpisodeOfCareMessage episodeMessage, List<EpisodeOfCareMessage> episodesMessage) {
        boolean isMessageForEpisodeExist = false;
        for (EpisodeOfCareMessage episodeMessageItem : episodesMessage) {
            IHHAPI_Episode episodeA = episodeMessage.getEpisode();
            IHHAPI_Episode episodeB = episodeMessageItem.getEpisode();
            if (episodeA.getObjectId().equals(episodeB.getObjectId())) {
                isMessageForEpisodeExist = true;
                break;
            }
        }
        return isMessageForEpisodeExist;
    }

    public int getUnreadMessageCountForEpisodeId(Context context, String episodeId) {
        return MessageRepository.getUnreadMessagesCountForEpisode(context,
                episodeId, ProfileManager.getSharedInstance().getPerson(
                        UserSessionManager.getSharedUserSessionManager().getPersonId()));
    }

    public void fetchVideoFileUrl(String fileUrl, String messageID,
                                  final MessageManagerFileDownloadListener messageManagerFileDownloadListener) {
        // The local file name is the type prefix followed by the message id, so each message keeps
        // its own file.
        String VideoFileName = VIDEO_FILE_NAME + messageID;
        BackgroundFileDownloader backgroundFileDownloader = new BackgroundFileDownloader(managerContext,
                UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders(),
                fileUrl, VideoFileName, 1);
        backgroundFileDownloader.downFileFromServer(new BackgroundFileDownloader.FetchedFileDelegate() {
            @Override
            public void fetchFileDone(String fetchedFilePath) {
                messageManagerFileDownloadListener.onCompletion(fetchedFilePath);
            }
        });
    }

    public void fetchAudioFileUrl(String fileUrl, String messageID,
                                  final MessageManagerFileDownloadListener messageManagerFileDownloadListener) {
        String audioFileName = AUDIO_FILE_NAME + messageID;
        BackgroundFileDownloader backgroundFileDownloader = new BackgroundFileDownloader(managerContext,
                UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders(),
                fileUrl, audioFileName, 2);
        backgroundFileDownloader.downFileFromServer(new BackgroundFileDownloader.FetchedFileDelegate() {
            @Override
            public void fetchFileDone(String fetchedFilePath) {
                messageManagerFileDownloadListener.onCompletion(fetchedFilePath);
            }
        });
    }

    public void fetchPDFFileUrl(String fileUrl, String messageID,
                                final MessageManagerFileDownloadListener messageManagerFileDownloadListener) {
        String pdfFileName = PDF_FILE_NAME + messageID;
        BackgroundFileDownloader backgroundFileDownloader = new BackgroundFileDownloader(managerContext,
                UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders(),
                fileUrl, pdfFileName, 4);
        backgroundFileDownloader.downFileFromServer(new BackgroundFileDownloader.FetchedFileDelegate() {
            @Override
            public void fetchFileDone(String fetchedFilePath) {
                messageManagerFileDownloadListener.onCompletion(fetchedFilePath);
            }
        });
    }

    /**
     * Returns whether the app should be checking for messages of today.
     * Return TRUE if the last messages of the user were fetched before today.
     * FALSE is the last messages were fetched today.
     */
    public boolean shouldFetchAllMessagesToday() {
        // Get date of the last day messages were downloaded.
        Date lastMessagesDownloadDate = getLastMessagesDownloadDate();
        // A stored value of 0 is read as "never downloaded", so the first run always fetches.
        if (lastMessagesDownloadDate.equals(new Date(0))) {
            // Date would be 0 (1/1/1970) if no messages have ever been downloaded
            return true;
        }
        // Check if the date of the last message download was today or earlier.
        Date today = new Date();
        // Formatting and parsing back strips the time of day, so the check below compares calendar
        // dates only. For example, 23:59 yesterday and 00:01 today still count as different days.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todaysDateString = simpleDateFormat.format(today);
        String lastMessagesDownloadDateString = simpleDateFormat.format(lastMessagesDownloadDate);
        Log.d(DEBUG_TAG, "Last downloaded:" + lastMessagesDownloadDateString + " today:" + todaysDateString);
        try {
            Date todaysDate = simpleDateFormat.parse(todaysDateString);
            Date lastMessagesDownloadDateParsed = simpleDateFormat.parse(lastMessagesDownloadDateString);
            if (todaysDate.after(lastMessagesDownloadDateParsed)) {
                return true;
            } else {
                Log.d(DEBUG_TAG, "Messages already downloaded today");
                return false;
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            // If parsing fails, the answer is "already fetched", so no fetch is started.
            return false;
        }
    }

    /**
     * Fetches all the messages for today for various episodes.
     */
    public void fetchAllMessagesForToday(final MessageFetchListener messageFetchListener) {
        // Update date of last download of the messages to today
        UsageDataManager.getSharedInstance().setLastMsgsDownloadedDate(new Date().getTime());
        // The date is stored before any download starts, so even a run that fails counts as
        // today's fetch, and shouldFetchAllMessagesToday returns false until tomorrow.
        counter = 0;
        final List<IHHAPI_Episode> dbEpisodes = EpisodeRepository.getEpisodes(managerContext);
        // All episodes download at once here, without the busy flag the reload methods use.
        activeWebServices = new ArrayList<>();
        for (final IHHAPI_Episode episode : dbEpisodes) {
            String msgResume = UsageDataManager.getSharedInstance().
                    getMessageResumeByEpisodeId(episode.getObjectId());
            MessageManager.getSharedInstance().downloadMessages(episode.getObjectId(),
                    30, msgResume,
                    new TaskCompletedListener() {
                        @Override
                        public void completedTask(int taskType, IHHAPI_Message messageObject,
                                                  MessageResponse messageResponse, AppError error) {
                            saveMessageResume(episode.getObjectId(), MessageManager.this.messageResponse);
                            counter = counter + 1;
                            // The listener fires once every episode has answered, whether it
                            // succeeded or failed. With no stored episodes the loop never runs and
                            // the listener is never called.
                            if (counter == dbEpisodes.size()) {
                                // Call the listener to notify all messages for today have been downloaded.
                                messageFetchListener.onComplete();
                            }
                        }
                    });
        }
    }

    /**
     * Clears the stored message resumes.
     */
    public void clearMessageResumes() {
        UsageDataManager.getSharedInstance().clearMessageResumes();
    }

    /**
     * Get date of the last time messages were fetched from the server
     */
    private Date getLastMessagesDownloadDate() {
        long lastMsgsDownloadedDateMilli = UsageDataManager.getSharedInstance().
                getLastMsgsDownloadedDate();
        return new Date(lastMsgsDownloadedDateMilli);
    }

    private int counter;
    private ArrayList<WebService> activeWebServices;

    public interface MessageManagerListener {
        void onCompletion(AppError error);
    }

    public interface MessageFetchListener {
        void onComplete();
    }

    public interface MessageManagerFileDownloadListener {
        void onCompletion(String fileUrl);
    }

    /**
     * Private tasks call back use to send appropriate listener events
     * to the public callback listener.
     */
    private interface TaskCompletedListener {
        void completedTask(int taskType, IHHAPI_Message messageObject, MessageResponse messageResponse, AppError error);
    }

    public List<IHHAPI_Message> getStoredSystemMessages(Context context, String episodeId, String messageType) {
        return MessageRepository.getSystemMessages(context, episodeId, messageType);
    }

    /**
     * remove the activity media from db if media gets uploaded
     */
    private void removeActivityMediaPref(ArrayList<IHHAPI_Message> listOfMessage) {
        ArrayList<ActivityMedia> activityMediaList = ActivityMediaManager.getSharedInstance().getActivityMedia();
        // Nothing is removed while the activity media manager reports background work. Otherwise,
        // each media entry is matched by its message media GUID against the server's message ids.
        if (activityMediaList != null && activityMediaList.size() > 0 &&
                !ActivityMediaManager.getSharedInstance().getActivityMediaInBackground()) {
            for (ActivityMedia tempMedia : activityMediaList) {
                for (IHHAPI_Message tempMessage : listOfMessage) {
                    if (tempMessage.getObjectId().equals(tempMedia.getActivityMediaMessage().getMediaGUID())) {
                        ActivityMediaManager.getSharedInstance().removeAndUpdateActivityMedia(tempMedia.getActivityMediaMessage());
                    }
                }
            }
        }

    }
}
