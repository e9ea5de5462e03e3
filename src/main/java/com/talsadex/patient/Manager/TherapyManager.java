/*
 * Keeps a patient's therapy data (episodes, exercise sets, workouts and resources) in step between
 * the web services and the local database, and drives media downloads through a bound download
 * service. A refresh starts in downloadTherapyData. The active episodes are fetched, stored rows
 * missing from the new list are archived and their media deleted, and the new episodes are saved
 * with all their children. Then the current unfinished workout is requested for every stored
 * exercise set. taskCompleted links these asynchronous steps by comparing counts of started and
 * completed requests, calling the listener when they match or when a non-cancelled error arrives.
 * Reads go back to the database through the repositories, and video and resource downloads start
 * once the service is bound.
 */
package com.talsadex.patient.Manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.talsadex.patient.Model.IHHAPI_Clinic;
import com.talsadex.patient.Model.IHHAPI_CustomAttribute;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.Model.IHHAPI_EpisodeOfCareType;
import com.talsadex.patient.Model.IHHAPI_EpisodeWorkflow;
import com.talsadex.patient.Model.IHHAPI_Exercise;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.Model.IHHAPI_Measure;
import com.talsadex.patient.Model.IHHAPI_MeasureSeries;
import com.talsadex.patient.Model.IHHAPI_MeasureSummary;
import com.talsadex.patient.Model.IHHAPI_MeasureSummaryValue;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_PrescriptionResource;
import com.talsadex.patient.Model.IHHAPI_Preset;
import com.talsadex.patient.Model.IHHAPI_Resource;
import com.talsadex.patient.Model.IHHAPI_ResourceMaterial;
import com.talsadex.patient.Model.IHHAPI_TagResource;
import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.Model.IHHAPI_Workout;
import com.talsadex.patient.Model.IHHAPI_WorkoutMeasure;
import com.talsadex.patient.Model.Reminder;
import com.talsadex.patient.R;
import com.talsadex.patient.Repository.ClinicRepository;
import com.talsadex.patient.Repository.CustomAttributeRepository;
import com.talsadex.patient.Repository.EpisodeOfCareTypeRepository;
import com.talsadex.patient.Repository.EpisodeRepository;
import com.talsadex.patient.Repository.EpisodeWorkflowRepository;
import com.talsadex.patient.Repository.ExerciseRepository;
import com.talsadex.patient.Repository.ExerciseSetRepository;
import com.talsadex.patient.Repository.MeasureRepository;
import com.talsadex.patient.Repository.MeasureSummaryRepository;
import com.talsadex.patient.Repository.MeasureSummaryValueRepository;
import com.talsadex.patient.Repository.PatientRepository;
import com.talsadex.patient.Repository.PersonTherapistRepository;
import com.talsadex.patient.Repository.PrescriptionResourceRepository;
import com.talsadex.patient.Repository.PresetRepository;
import com.talsadex.patient.Repository.ResourceRepository;
import com.talsadex.patient.Repository.TagResourceRepository;
import com.talsadex.patient.Repository.WorkoutMeasureRepository;
import com.talsadex.patient.Repository.WorkoutRepository;
import com.talsadex.patient.UI.Activities.HomeActivity;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.BackgroundFileDownloader;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.DowloadMediaService;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.WebService.Common.WebService;
import com.talsadex.patient.WebService.GetEpisodeWebService;
import com.talsadex.patient.WebService.GetEpisodesWebService;
import com.talsadex.patient.WebService.GetExerciseSetsWebService;
import com.talsadex.patient.WebService.GetWorkoutsWebService;
import com.talsadex.patient.WebService.PostWorkoutWebService;
import com.talsadex.patient.WebService.PutResourceWebService;
import com.talsadex.patient.WebService.PutWorkoutWebService;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All state lives in the one instance handed out by getSharedInstance. resetManager drops it, so
 * the next access starts with empty fields, zeroed counters and no download flags.
 */
public class TherapyManager {

	public static final String DEBUG_TAG = "TherapyManager";

	/**
	 * Created on the first getSharedInstance call and set back to null by resetManager.
	 */
	private static TherapyManager sharedInstance;

	// Context
	private Context managerContext;

	// Episodes
	private List<IHHAPI_Episode> episodeArray;

	// Exercise sets
	private List<IHHAPI_ExerciseSet> exerciseSetArray;
	// Workouts
	private IHHAPI_Workout tempWorkout;

	/**
	 * Prefix joined with the exercise id to name each downloaded announcement file, so each
	 * exercise gets its own file name.
	 */
	private final String AUDIO_FILE_NAME = "Audio_Announcement";
	// When the therapy data was last downloaded and whether it was expired manually
	private Date lastTherapyDataDownloaded;
	/**
	 * Set by expireTherapyData and cleared only when a full download run finishes. While set,
	 * isTherapyDataOutdated returns true regardless of the download time.
	 */
	private boolean lastTherapyDataExpired;

	// Web service related
	private static final int TASK_GET_EPISODES = 1;
	/**
	 * These codes come back through TaskCompletedListener so taskCompleted can pick the next
	 * stage. The PUT and POST codes are produced by the workout upload paths, which report to
	 * their own listeners rather than to taskCompleted.
	 */
	private static final int TASK_GET_EXERCISE_SETS = 2;
	private static final int TASK_GET_WORKOUTS = 3;
	private static final int TASK_PUT_WORKOUTS = 4;
	private static final int TASK_POST_WORKOUTS = 5;
	/**
	 * Number of requests started in the current download run. It starts at 1 for the episode
	 * request and grows by one for each workout request fanned out afterwards.
	 */
	private int activeStartedDownloadTasks = 0;
	/**
	 * Number of requests that finished without error in the current run. The run ends when it
	 * reaches activeStartedDownloadTasks.
	 */
	private int activeCompletedDownloadTasks = 0;
	/**
	 * Stops overlapping download runs. It is set when a run starts and cleared when the run
	 * finishes or when any request in it fails, including a cancelled one.
	 */
	private boolean downloadTaskActive = false;
	/**
	 * Requests of the current run, kept so cancelAllActiveRequests can stop them.
	 * downloadTherapyData, createWorkoutForExerciseSet and updateWorkoutForExerciseSet each
	 * replace it with a new list.
	 */
	private ArrayList<WebService> activeWebServices;

	/**
	 * Per-video estimate, multiplied in isDiscSpaceEnoughForVideoDownloads by the number of videos
	 * still to fetch.
	 */
	private static final int ESTIMATED_AVERAGE_VIDEO_SIZE = 8;

	/**
	 * True from onServiceConnected until onServiceDisconnected or stopService.
	 * downloadVideosFromServer uses it to choose between starting downloads at once and binding
	 * first.
	 */
	private boolean mBounded;
	/**
	 * Taken from the binder in onServiceConnected and cleared on disconnect. downloadResourceMedia
	 * and downloadVideosForExercise call it directly, so they need the service bound first.
	 */
	private DowloadMediaService dowloadMediaService;

	/**
	 * Built by initializeDownloadService and used again by stopService to stop the same service.
	 */
	Intent serviceIntent;
	/**
	 * Names of media queued and not yet finished. A name is added before queuing and removed only
	 * on success, so the list becomes empty, and downloadComplete runs, only after every queued
	 * item has succeeded.
	 */
	private final List<String> downloadingItems = new ArrayList<>();
	private final ArrayList<IHHAPI_ExerciseSet> tempExerciseSetArray = new ArrayList<>();
	/**
	 * Both graph maps are only set and read through the accessors near the end; nothing in this
	 * class fills them.
	 */
	private HashMap<String, ArrayList<IHHAPI_MeasureSeries>> doughnutGraphMeasureSeriesHashMap;
	private HashMap<String, ArrayList<IHHAPI_MeasureSummaryValue>> doughnutGraphMeasureSeriesHashMapNew;
	private final ResourceRepository resourceRepository = new ResourceRepository();

	/**
	 * One-shot result callback; an AppError with code 0 means success.
	 */
	public interface TherapyManagerListener {
		void onCompletion(AppError errorCode);
	}

	/**
	 * Receives the local path handed back by BackgroundFileDownloader once the file fetch is done.
	 */
	public interface TherapyManagerFileDownloadListener {
		void onCompletion(String filePath);
	}

	/**
	 * Created lazily with the application context, so the manager does not hold on to any
	 * activity.
	 */
	public static TherapyManager getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new TherapyManager();
			sharedInstance.managerContext = IHHPatientApplication.getAppContext();
		}

		return sharedInstance;
	}

	/**
	 * The next getSharedInstance builds a fresh instance. Callbacks still in flight keep updating
	 * the old instance's fields, not the new one's.
	 */
	public static void resetManager() {
		sharedInstance = null;
	}

	/**
	 * Requests the person's active episodes, with the device's GMT offset as the timezone query.
	 * On success it replaces episodeArray, syncs the database and, if the user setting allows,
	 * starts media downloads. The callback always receives TASK_GET_EPISODES, on success or error.
	 * Without a person id no request is made and an unknown error is reported instead.
	 */
	private void downloadEpisodes(final TaskCompletedListener callback) {

		String timeZoneId = getTimeZone();
		String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
		HashMap<String, String> urlParameters = new HashMap<String, String>();
		// When there is no person id the URL map stays empty; the else branch below reports the
		// error.
		if (personId != null)
			urlParameters.put("personId", personId);

		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("active", String.valueOf(true));
		queryParams.put("timezone", timeZoneId);

		if (personId != null) {
			GetEpisodesWebService webService = new GetEpisodesWebService(urlParameters, queryParams, new GetEpisodesWebService.GetEpisodesWebServiceListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onCompletion(Object episodeData, AppError err) {

					// On any non-zero code, episodeArray and the database keep their previous
					// contents and only the error is passed on.
					if (err.getErrorCode() == 0) { // success
						episodeArray = (ArrayList<IHHAPI_Episode>) episodeData;
						// Must finish before the callback, because taskCompleted reads the stored
						// exercise sets to decide which workout requests to start.
						saveEpisodesToDatabase();
						// Runs after the save, so downloadExercises reads the new episodes back
						// from the database.
						if (UserAppSettingsManager.getSharedInstance().isDownloadMedia())
							downloadVideosFromServer();
					}

					callback.completedTask(TASK_GET_EPISODES, err);
				}
			});
			// Tracked so cancelAllActiveRequests can stop it. The list must already exist, and
			// downloadTherapyData creates it before calling here.
			activeWebServices.add(webService);
			webService.execute();
		} else
			callback.completedTask(TASK_GET_EPISODES, new AppError(AppError.WEBSERVICE_ERROR_UNKNOWN, "No person id"));
	}

	/**
	 * The Calendar instant is formatted with the default time zone, so the result is the device's
	 * current offset, daylight saving included. For example, an offset of +0530 gives "GMT+0530".
	 */
	private String getTimeZone() {
		Date currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
		return "GMT" + new SimpleDateFormat("Z").format(currentTime);
	}

	/**
	 * Reloads the episodes from the database through getEpisodeArray and sums their exercise set
	 * counts. For example, two episodes with 0 and 3 sets give 3, which is more than 0, so the
	 * result is true.
	 */
	public boolean doesUserHaveExerciseSets() {

		int exerciseSetCount = 0;
		List<IHHAPI_Episode> episodes = getEpisodeArray();
		if (episodes != null) {
			for (IHHAPI_Episode episode : episodes) {
				if (episode.getExerciseSets() != null && episode.getExerciseSets().size() != 0) {
					exerciseSetCount += episode.getExerciseSets().size();
				}
			}
		}
		return exerciseSetCount > 0;
	}

	/**
	 * Runs in three passes, matching items by objectId. First, stored exercise sets found in no
	 * new episode are archived and their videos deleted. Next, stored episodes missing from
	 * episodeArray are archived and their media deleted. Last, every new episode is saved with its
	 * children. episodeArray must already hold the fresh list.
	 */
	private void saveEpisodesToDatabase() {

		// First archive the exercise sets and episodes in Database which are
		// not included in new list
		for (IHHAPI_ExerciseSet exerciseSet : getExerciseSetArray()) {
			// The break leaves only the inner loop; the episode loop keeps going, but once the
			// flag is false it stays false.
			boolean shouldArchiveExerciseSet = true;
			for (int i = 0; i < episodeArray.size(); i++) {
				IHHAPI_Episode shortEpisode = episodeArray.get(i);
				if (shortEpisode.getExerciseSets() != null) {
					for (int j = 0; j < shortEpisode.getExerciseSets().size(); j++) {
						IHHAPI_ExerciseSet tempExSet = shortEpisode.getExerciseSets().get(j);
						if (tempExSet.getObjectId().equals(exerciseSet.getObjectId())) {
							shouldArchiveExerciseSet = false;
							break;
						}
					}
				}
			}

			// The archived set keeps its database row with archived set to true; only its local
			// video files are removed and its video statuses reset.
			if (shouldArchiveExerciseSet) {
				archiveExerciseSet(exerciseSet);
				deleteMediaForExerciseSet(exerciseSet);
			}
		}

		// Read before any new episode is saved, so only episodes stored by an earlier refresh are
		// checked for archiving.
		List<IHHAPI_Episode> existingEpisodes = getStoredEpisodes();

		for (IHHAPI_Episode episode : existingEpisodes) {
			// Stays true only if no new episode has the same objectId as this stored one.
			boolean shouldArchiveEpusode = true;
			for (int i = 0; i < episodeArray.size(); i++) {
				IHHAPI_Episode newEpisode = episodeArray.get(i);

				// Keep the exercise sets of the stored episode in tempExerciseSetArray
				if (episode.getExerciseSets() != null) {
					// Runs on each comparison made before a match. For example, a match at the
					// third new episode adds the stored sets three times.
					tempExerciseSetArray.addAll(episode.getExerciseSets());
				}
				// Mark the exercise sets of the fresh episode as just fetched, so no forced workout get is needed
				if (newEpisode.getExerciseSets() != null) {
					for (int k = 0; k < newEpisode.getExerciseSets().size(); k++) {
						IHHAPI_ExerciseSet tempExSet = newEpisode.getExerciseSets().get(k);
						tempExSet.setLastGetWorkout(new Date());
					}
				}

				// A match by objectId ends the scan and keeps this stored episode out of
				// archiving.
				if (newEpisode.getObjectId().equals(episode.getObjectId())) {
					shouldArchiveEpusode = false;
					break;
				}
			}

			// The stored copy of the episode is used here, so media is deleted for the sets and
			// resources it had locally.
			if (shouldArchiveEpusode) {
				archiveEpisode(episode);
				deleteMediaForEpisode(episode);
			}
		}

		//After archive, let start saving Exerciseset,episode

		for (int i = 0; i < episodeArray.size(); i++) {
			// saveEpisode sets archived back to false, so an episode that was archived earlier and
			// appears again becomes active.
			IHHAPI_Episode shortEpisode = episodeArray.get(i);
			saveEpisode(shortEpisode);
		}
	}

	/**
	 * Deletes both videos of every exercise and resets their statuses. The set's exercise list is
	 * expected to be non-null.
	 */
	private void deleteMediaForExerciseSet(IHHAPI_ExerciseSet exerciseSet) {

		for (IHHAPI_Exercise exercise : exerciseSet.getExercises())
			deleteVideosForExercise(exercise);
	}

	/**
	 * Only resources whose material has no url are handled here, the same ones downloadExercises
	 * downloads as local files.
	 */
	private void deleteMediaForEpisode(IHHAPI_Episode episode) {
		if (episode.getExerciseSets() != null) {
			for (IHHAPI_ExerciseSet exerciseSet : episode.getExerciseSets()) {
				for (IHHAPI_Exercise exercise : exerciseSet.getExercises())
					deleteVideosForExercise(exercise);
			}
		}
		if (episode.getResources() != null && !episode.getResources().isEmpty()) {
			for (IHHAPI_Resource resource : episode.getResources()) {
				if (resource.getResourceMaterial().getUrl() == null || resource.getResourceMaterial().getUrl().isEmpty())
					deleteResourceMedia(resource);
			}
		}
	}

	/**
	 * The temporary workout lives only in memory on this instance. Nothing here saves it, and
	 * resetManager drops it with the instance.
	 */
	public IHHAPI_Workout getTempWorkout() {
		return tempWorkout;
	}

	public void setTempWorkout(IHHAPI_Workout workout) {
		this.tempWorkout = workout;
	}

	public void resetTempWorkout() {
		this.tempWorkout = null;
	}

	/**
	 * Fetches the exercise sets of one episode. On success it appends them to exerciseSetArray,
	 * archives the episode's stored sets, then saves the episode and each returned set tagged with
	 * the episode id. TASK_GET_EXERCISE_SETS is reported whatever the outcome.
	 */
	private void downloadExerciseSets(final IHHAPI_Episode episode, final TaskCompletedListener callback) {
		HashMap<String, String> urlParameters = new HashMap<String, String>();
		urlParameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
		urlParameters.put("episodeId", episode.getObjectId());

		GetExerciseSetsWebService getExerciseSetsWebService = new GetExerciseSetsWebService(urlParameters, new GetExerciseSetsWebService.GetExerciseSetsWebSeriveListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onCompletion(Object episodeData, AppError err) {

				if (err.getErrorCode() == 0) {
					// This local list shadows the field of the same name; only the server's sets
					// for this episode are handled below.
					ArrayList<IHHAPI_ExerciseSet> tempExerciseSetArray = (ArrayList<IHHAPI_ExerciseSet>) episodeData;
					// exerciseSetArray must be non-null here. The TASK_GET_EXERCISE_SETS stage of
					// taskCompleted iterates this field to start the workout requests.
					exerciseSetArray.addAll(tempExerciseSetArray);
					// Store it to the database.
					archiveStoredExerciseSets(episode.getObjectId());
					for (int i = 0; i < tempExerciseSetArray.size(); i++) {
						IHHAPI_ExerciseSet tempExerciseSet = tempExerciseSetArray.get(i);
						tempExerciseSet.setEpisodeId(episode.getObjectId());
						// The episode is saved again for each set; if the server returns no sets,
						// the episode is not saved here.
						saveEpisode(episode);
						saveExerciseSet(tempExerciseSet);
					}
				}
				callback.completedTask(TASK_GET_EXERCISE_SETS, err);
			}
		});
		activeWebServices.add(getExerciseSetsWebService);
		getExerciseSetsWebService.execute();
	}

	/**
	 * Asks for the unfinished workouts of one set. On success it stamps lastGetWorkout, keeps the
	 * most recent valid workout as the set's current workout (or clears it), and saves the set.
	 * TASK_GET_WORKOUTS is reported on success and failure alike.
	 */
	private void downloadWorkouts(final IHHAPI_ExerciseSet exerciseSet, final TaskCompletedListener callback) {
		HashMap<String, String> urlParameters = new HashMap<String, String>();
		urlParameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
		urlParameters.put("episodeId", exerciseSet.getEpisodeId());
		urlParameters.put("exerciseSetId", exerciseSet.getObjectId());

		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("finished", String.valueOf(false));

		GetWorkoutsWebService getWorkoutsWebService = new GetWorkoutsWebService(urlParameters, queryParams, new GetWorkoutsWebService.GetWorkoutsWebServiceListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onCompletion(Object workoutData, AppError err) {

				if (err.getErrorCode() == 0) {
					// The stamp lets isWorkoutDataOutdated treat the set as fresh; saveExerciseSet
					// below stamps it again.
					exerciseSet.setLastGetWorkout(new Date());
					ArrayList<IHHAPI_Workout> workoutsArray = (ArrayList<IHHAPI_Workout>) workoutData;
					Log.d(DEBUG_TAG, "Ex Id : " + exerciseSet.getObjectId() + "  Workout : " + workoutsArray);
					if (workoutsArray != null && workoutsArray.size() > 0) {
						// Save it to the exercise set
						IHHAPI_Workout workout = getRecentWorkout(workoutsArray);

						// getRecentWorkout returns null when every entry has an id of "" or
						// "string". In that case, or if the chosen one has a finished time, the
						// current workout is cleared.
						if (workout != null && workout.getFinished() == null) {
							exerciseSet.setCurrentWorkout(workout);
							Log.d(DEBUG_TAG, "Workout downloaded:" + workout.getObjectId());
							saveWorkout(workout); // To DB
						} else
							exerciseSet.setCurrentWorkout(null);

						saveExerciseSet(exerciseSet);
					} else {
						// No current workout
						Log.d(DEBUG_TAG, "No workout for the exercise set:" + exerciseSet.getObjectId());
						exerciseSet.setCurrentWorkout(null);
						saveExerciseSet(exerciseSet);
					}
				}

				callback.completedTask(TASK_GET_WORKOUTS, err);
			}
		});
		// Checked because reloadWorkout can reach here before any download run has created the
		// list.
		if (activeWebServices != null)
			activeWebServices.add(getWorkoutsWebService);
		getWorkoutsWebService.execute();
	}

	/**
	 * POSTs a new workout under the person, episode and set ids. On success the server's copy
	 * becomes the set's current workout and is saved with its measures, then the set is saved. On
	 * failure nothing is stored. TASK_POST_WORKOUTS is reported either way.
	 */
	private void uploadNewWorkout(final IHHAPI_ExerciseSet exerciseSet, IHHAPI_Workout workout, final TaskCompletedListener callback) {
		HashMap<String, String> urlParameters = new HashMap<String, String>();
		urlParameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
		urlParameters.put("episodeId", exerciseSet.getEpisodeId());
		urlParameters.put("exerciseSetId", exerciseSet.getObjectId());

		// activeWebServices must already exist; createWorkoutForExerciseSet creates it just before
		// calling here.
		PostWorkoutWebService postWorkoutWebService = new PostWorkoutWebService(workout, urlParameters, new PostWorkoutWebService.PostWorkoutWebServiceListener() {
			@Override
			public void onCompletion(Object workoutData, AppError err) {

				if (err.getErrorCode() == 0) {
					Log.d(DEBUG_TAG, "Upload new workout completed.");
					IHHAPI_Workout workout = (IHHAPI_Workout) workoutData;
					if (workout != null) {
						exerciseSet.setCurrentWorkout(workout);
						saveWorkout(workout);
						saveExerciseSet(exerciseSet);
					}
				} else
					Log.d(DEBUG_TAG, "Upload new workout failed.");

				callback.completedTask(TASK_POST_WORKOUTS, err);
			}
		});
		activeWebServices.add(postWorkoutWebService);
		postWorkoutWebService.execute();
	}

	/**
	 * PUTs the workout by its id. Success is handled like a POST. An update conflict goes through
	 * handlePutWorkoutConflict, whose result is reported under TASK_PUT_WORKOUTS. Any other error
	 * is passed on unchanged.
	 */
	private void uploadExistingWorkout(final IHHAPI_ExerciseSet exerciseSet, final IHHAPI_Workout workout, final TaskCompletedListener callback) {
		HashMap<String, String> urlParameters = new HashMap<String, String>();

		urlParameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
		urlParameters.put("episodeId", exerciseSet.getEpisodeId());
		urlParameters.put("exerciseSetId", exerciseSet.getObjectId());
		urlParameters.put("workoutId", workout.getObjectId());

		PutWorkoutWebService postWorkoutWebService = new PutWorkoutWebService(workout, urlParameters, new PutWorkoutWebService.PutWorkoutWebServiceListener() {
			@Override
			public void onCompletion(Object workoutData, AppError err) {

				if (err.getErrorCode() == 0) {
					Log.d(DEBUG_TAG, "Upload existing workout completed..");
					IHHAPI_Workout workout = (IHHAPI_Workout) workoutData;
					if (workout != null) {
						exerciseSet.setCurrentWorkout(workout);
						saveWorkout(workout);
						saveExerciseSet(exerciseSet);
					}

					// Called only after the local saves, so listeners that read the database see
					// the server's copy.
					callback.completedTask(TASK_PUT_WORKOUTS, err);
				} else if (err.isUpdateConflictError()) {
					// there is an conflict, so let's check workout again
					handlePutWorkoutConflict(exerciseSet, workout, new TaskCompletedListener() {
						@Override
						public void completedTask(int taskType, AppError err) {
							callback.completedTask(TASK_PUT_WORKOUTS, err);
						}
					});
				} else {
					Log.d(DEBUG_TAG, "Upload existing workout failed.");
					callback.completedTask(TASK_PUT_WORKOUTS, err);
				}
			}
		});
		activeWebServices.add(postWorkoutWebService);
		postWorkoutWebService.execute();
	}

	/**
	 * Re-downloads the set's current workout, reads the set back from the database and merges the
	 * local workout into the server's copy. It then PUTs the merged copy. If the server has no
	 * unfinished workout, it reports a conflict error without retrying.
	 */
	private void handlePutWorkoutConflict(final IHHAPI_ExerciseSet exerciseSet, final IHHAPI_Workout workout, final TaskCompletedListener callback) {
		// Workout will also get updated now

		downloadWorkouts(exerciseSet, new TaskCompletedListener() {
			@Override
			public void completedTask(int taskType, AppError err) {
				if (err.getErrorCode() == 0) {
					// Read back from the database, where downloadWorkouts has just saved the
					// refreshed set and its current workout.
					IHHAPI_ExerciseSet exerciseSet2 = getExerciseSet(exerciseSet.getObjectId());
					if (exerciseSet2.getCurrentWorkout() == null) {
						callback.completedTask(TASK_GET_WORKOUTS, new AppError(AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT, ""));
						return;
					}

					// combineWithWorkout is called on the server's copy with the local workout as
					// argument, and that copy is what gets uploaded next.
					exerciseSet2.getCurrentWorkout().combineWithWorkout(workout);
					// Update workout request again

					uploadExistingWorkout(exerciseSet2, exerciseSet2.getCurrentWorkout(), new TaskCompletedListener() {
						@Override
						public void completedTask(int taskType, AppError err) {
							callback.completedTask(TASK_GET_WORKOUTS, err);
						}
					});
				} else
					callback.completedTask(TASK_GET_WORKOUTS, err);
			}
		});
	}

	/**
	 * Re-reads the episodes from the database and overwrites the field each time, so a list passed
	 * to setEpisodeArray is replaced on the next call.
	 */
	public List<IHHAPI_Episode> getEpisodeArray() {
		episodeArray = getStoredEpisodes(); // From the database
		return episodeArray;
	}

	public void setEpisodeArray(ArrayList<IHHAPI_Episode> newEpisodeArray) {
		this.episodeArray = newEpisodeArray;
	}

	public IHHAPI_Episode getEpisode(String newEpisodeId) {
		return getStoredEpisode(newEpisodeId); // From the database
	}

	/**
	 * Also overwrites the field from the database; taskCompleted and downloadExerciseSets write
	 * the same field.
	 */
	public List<IHHAPI_ExerciseSet> getExerciseSetArray() {
		exerciseSetArray = getStoredExerciseSets(); // From the database
		return exerciseSetArray;
	}

	public IHHAPI_ExerciseSet getExerciseSet(String newExerciseSetId) {
		return getStoredExerciseSet(newExerciseSetId); // From the database
	}

	/**
	 * Returns null when the set is not stored or none of its exercises has the id. The set's
	 * exercise list must be non-null.
	 */
	public IHHAPI_Exercise getExercise(String newExerciseSetId, String newExerciseId) {

		IHHAPI_ExerciseSet exerciseSet = getExerciseSet(newExerciseSetId);
		if (exerciseSet == null)
			return null;
		IHHAPI_Exercise exercise = null;
		for (int i = 0; i < exerciseSet.getExercises().size(); i++) {
			IHHAPI_Exercise tempExercise = exerciseSet.getExercises().get(i);
			if (tempExercise.getObjectId().equals(newExerciseId)) {
				exercise = exerciseSet.getExercises().get(i);
				break;
			}
		}

		return exercise;
	}

	/**
	 * Keeps the workout with the latest started time and skips entries whose id is "" or "string".
	 * For example, start times of 10:00, 12:00 and 11:00 pick the 12:00 one. On equal times the
	 * earlier entry stays, and an empty list gives null. Every other entry needs a non-null
	 * started date.
	 */
	public IHHAPI_Workout getRecentWorkout(ArrayList<IHHAPI_Workout> workoutArray) {
		IHHAPI_Workout recentWorkout = null;

		for (IHHAPI_Workout workout : workoutArray) {
			if (workout.getObjectId().equals("") || workout.getObjectId().equals("string"))
				continue;

			if (recentWorkout == null || recentWorkout.getStarted().getTime() < workout.getStarted().getTime()) {
				recentWorkout = workout;
			}
		}

		return recentWorkout;
	}

	/**
	 * Reads the set from the database, so the set must be stored. Returns true when the exercise
	 * id is among the current workout's exercise ids, and false when there is no current workout.
	 */
	public boolean isExerciseCompletedInCurrentWorkout(String exerciseSetId, String exerciseId) {
		IHHAPI_Workout workout = getExerciseSet(exerciseSetId).getCurrentWorkout();
		if (workout != null && workout.getExerciseIds() != null) {
			String exerciseIds[] = workout.getExerciseIds();
			for (String ex_id : exerciseIds) {
				if (ex_id.equals(exerciseId)) {
					return true;
				}
			}

		}
		return false;
	}

	public boolean isTermsAndConditionsAccepted() {
		return (UsageDataManager.getSharedInstance().isTermsOfServicesAccepted());
	}

	public void termsAndConditionsAccepted() {
		UsageDataManager.getSharedInstance().setTermsOfServicesAccepted(true);
	}

	/**
	 * Formatting both dates as yyyy/MM/dd in the default zone and parsing them back drops the time
	 * of day. For example, feedback yesterday at 23:00 checked today at 08:00 gives an earlier
	 * day, so the result is true. Feedback today at 07:00 gives the same day, so the result is
	 * false. A parse failure also returns false.
	 */
	public boolean isPreWorkoutFeedbackNeeded(String episodeId) {
		// Check if there's a value stored for the last
		// feedback date for the passed episodeId
		// If nothing is recorded, that means, the user has never given feedback
		// for this episode before
		// and hence, we should continue from here
		Date lastFeedback = getLastFeedbackDate(episodeId);

		if (lastFeedback != null) {
			// Check if the lastFeedback is older than today's date or the same
			Date today = new Date();
			SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
			String todayDate = f.format(today);
			String lastFeedbackStatus = f.format(lastFeedback);
			Log.d(DEBUG_TAG, "Last feedback:" + lastFeedbackStatus + " today:" + todayDate);
			Date d1, d2;
			try {
				d1 = f.parse(todayDate);
				d2 = f.parse(lastFeedbackStatus);
				// A stored date on a later day than today also lands here and returns false.
				if (!d1.after(d2)) { // If the lastFeeback's date is the same
					// as today's date, we'll return false
					Log.d(DEBUG_TAG, "Feedback for today already done.");
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * The feedback date is stored before any upload, so the prompt stays suppressed for the rest
	 * of the day even if the uploads fail. Upload results are ignored. The episode's exercise set
	 * list must be non-null.
	 */
	public void submitPreWorkoutFeedback(IHHAPI_Episode episode, ArrayList<IHHAPI_WorkoutMeasure> feedback) {

		// Store the date of the feedback submission against the episodeId
		saveLastFeedbackDate(episode.getObjectId(), new Date());

		// Verify if there's a workout for the current exercise set. If there's
		// one, then update that workout,
		// else create a new one
		for (IHHAPI_ExerciseSet exerciseSet : episode.getExerciseSets()) {
			Log.d(DEBUG_TAG, "workout for exercise set:" + exerciseSet.getObjectId());
			// A set without a current workout gets a new one created by POST; otherwise the
			// current workout's measures are replaced and it is sent by PUT.
			if (exerciseSet.getCurrentWorkout() == null) {
				IHHAPI_Workout workout = new IHHAPI_Workout();
				workout.setMeasures(feedback);
				uploadNewWorkout(exerciseSet, workout, new TaskCompletedListener() {
					@Override
					public void completedTask(int taskType, AppError err) {
						// Callback ignored
					}
				});
			} else {
				IHHAPI_Workout workout = exerciseSet.getCurrentWorkout();
				// The same feedback list object is attached to the workout of every set in the
				// episode.
				workout.setMeasures(feedback);
				uploadExistingWorkout(exerciseSet, workout, new TaskCompletedListener() {
					@Override
					public void completedTask(int taskType, AppError err) {
						// Callback ignored
					}
				});

			}
		}

	}

	public boolean isReminderPresent(String exerciseSetId) {
		return UserAppSettingsManager.getSharedInstance().isReminderPresent(exerciseSetId);
	}

	/**
	 * Stamping today's date suppresses the prompt until the next day, just as submitting does.
	 */
	public void cancelPreWorkoutFeedback(String episodeId) {
		saveLastFeedbackDate(episodeId, new Date());
	}

	/**
	 * Outdated when nothing has been downloaded by this instance, when the data was expired by
	 * hand, or when the last full run is older than Constants.THERAPY_DATA_VALIDITY milliseconds.
	 * The time is held only in memory, so a new instance always reports outdated.
	 */
	public boolean isTherapyDataOutdated() {
		if (lastTherapyDataDownloaded == null)
			return true;
		if (lastTherapyDataExpired)
			return true;
		long millisSinceDownload = new Date().getTime() - lastTherapyDataDownloaded.getTime();
		Log.d(DEBUG_TAG, "Last download:" + millisSinceDownload / (60 * 1000) + " minutes ago.");
		return millisSinceDownload > Constants.THERAPY_DATA_VALIDITY;
	}

	/**
	 * Applies the same validity window to one set's last workout fetch; null means no fetch was
	 * recorded.
	 */
	public boolean isWorkoutDataOutdated(Date lastGetWorkout) {
		if (lastGetWorkout == null)
			return true;
		long millisSinceFetch = new Date().getTime() - lastGetWorkout.getTime();
		return millisSinceFetch > Constants.THERAPY_DATA_VALIDITY;
	}

	/**
	 * Makes isTherapyDataOutdated return true until the next download run finishes successfully.
	 */
	public void expireTherapyData() {
		this.lastTherapyDataExpired = true;
	}

	// Download all data asynchronously
	public void downloadTherapyData(final TherapyManagerListener downloaderListener) {
		// A second caller gets a success result at once, without waiting for the running download.
		if (downloadTaskActive) { // Already another task in progress,
			// report completion right away
			downloaderListener.onCompletion(new AppError());
			return;
		}

		// The count of 1 stands for the episode request started just below.
		activeCompletedDownloadTasks = 0;
		activeStartedDownloadTasks = 1;
		downloadTaskActive = true;

		// A fresh list, so cancelAllActiveRequests touches only the requests of this run.
		activeWebServices = new ArrayList<WebService>();

		downloadEpisodes(new TaskCompletedListener() {
			@Override
			public void completedTask(int taskType, AppError err) {
				taskCompleted(taskType, err, downloaderListener);
			}
		});
	}

	/**
	 * Advances the download run. Any error ends it: the active flag is cleared, and a
	 * non-cancelled error is passed to the listener before all active requests are cancelled. On
	 * success the completed count is raised, and the stage decides whether to start workout
	 * requests or to finish.
	 */
	private void taskCompleted(int taskType, AppError err, TherapyManagerListener callbackListener) {
		// Network-off errors are not reported, so the cached data stays in use
		if (err.getErrorCode() != 0) {
			downloadTaskActive = false;
			// any other error stops the download
			if (err.getErrorCode() != AppError.WEBSERVICE_ERROR_CANCELLED) {
				callbackListener.onCompletion(err);
				// Cancels after reporting, so the listener has the first error before the other
				// requests stop.
				cancelAllActiveRequests();
			}
			// no need to add in remaining code
			return;
		}

		// Counted before the switch, so each stage compares the new count with the started count.
		activeCompletedDownloadTasks++;
		switch (taskType) {
			case TASK_GET_EPISODES:
				// Episodes done. Now, we should trigger workout download for each
				// exercise set once this is completed for all.
				exerciseSetArray = getStoredExerciseSets();
				// After the episode request, completed and started are both 1. For example, 3
				// stored sets then raise started to 4, and the run ends when the third workout
				// request has completed and completed reaches 4.
				if (activeCompletedDownloadTasks >= activeStartedDownloadTasks) {
					// With no stored sets the run finishes here, recording the download time
					// exactly as the final stage does.
					if (exerciseSetArray.size() == 0) {
						// We did not have any exercise sets.
						// So, we will stop here
						downloadTaskActive = false;
						activeWebServices.clear();
						lastTherapyDataDownloaded = new Date();
						lastTherapyDataExpired = false;
						callbackListener.onCompletion(new AppError());
						return;
					}
					for (int i = 0; i < exerciseSetArray.size(); i++) {
						// Started is raised before each request begins, so the counts cannot match
						// until every workout request has been started.
						activeStartedDownloadTasks++;
						IHHAPI_ExerciseSet exerciseSet = exerciseSetArray.get(i);
						downloadWorkouts(exerciseSet, new TaskCompletedListener() {
							@Override
							public void completedTask(int taskType, AppError err) {
								taskCompleted(taskType, err, callbackListener);
							}
						});
					}
				}
				break;

			// Fans out workout requests over exerciseSetArray as it stands, without re-reading the
			// database.
			case TASK_GET_EXERCISE_SETS:
				// Exercise sets done, once this is completed for all.
				if (activeCompletedDownloadTasks >= activeStartedDownloadTasks) {
					// Iterating through all the exercise sets and make calls to
					// get the
					// current workout of each
					for (int i = 0; i < exerciseSetArray.size(); i++) {
						activeStartedDownloadTasks++;
						IHHAPI_ExerciseSet exerciseSet = exerciseSetArray.get(i);
						downloadWorkouts(exerciseSet, new TaskCompletedListener() {
							@Override
							public void completedTask(int taskType, AppError err) {
								taskCompleted(taskType, err, callbackListener);
							}
						});
					}
				}
				break;

			// Final stage. Only the last workout completion sets the download time and clears the
			// manual expiry.
			case TASK_GET_WORKOUTS:
				// done. This was the final step in the download process.
				// if all download tasks are completed, we will stop
				if (activeCompletedDownloadTasks >= activeStartedDownloadTasks) {
					// We are done with the download tasks
					downloadTaskActive = false;
					activeWebServices.clear();
					lastTherapyDataDownloaded = new Date();
					lastTherapyDataExpired = false;
					callbackListener.onCompletion(new AppError());
				}
				break;

		}
	}

	/**
	 * Refreshes one set outside the run counters. It does not touch downloadTaskActive, and the
	 * error goes straight to the listener.
	 */
	public void reloadWorkout(IHHAPI_ExerciseSet exerciseSet, final TherapyManagerListener downloadListener) {
		downloadWorkouts(exerciseSet, new TaskCompletedListener() {
			@Override
			public void completedTask(int taskType, AppError err) {
				downloadListener.onCompletion(err);
			}
		});
	}

	/**
	 * Replacing the list means a later cancelAllActiveRequests sees only this upload, not requests
	 * of a download run already in progress.
	 */
	public void createWorkoutForExerciseSet(IHHAPI_ExerciseSet exerciseSet, IHHAPI_Workout workout, final TherapyManagerListener managerListener) {
		activeWebServices = new ArrayList<WebService>();
		uploadNewWorkout(exerciseSet, workout, new TaskCompletedListener() {
			@Override
			public void completedTask(int taskType, AppError err) {
				managerListener.onCompletion(err);
			}
		});
	}

	/**
	 * Conflict retries started by this update are added to the same new list.
	 */
	public void updateWorkoutForExerciseSet(IHHAPI_ExerciseSet exerciseSet, IHHAPI_Workout workout, final TherapyManagerListener managerListener) {
		activeWebServices = new ArrayList<WebService>();
		uploadExistingWorkout(exerciseSet, workout, new TaskCompletedListener() {
			@Override
			public void completedTask(int taskType, AppError err) {
				managerListener.onCompletion(err);
			}
		});
	}

	// Download the exercise audio announcement
	public void getAnnouncementAudio(String episodeId, String exerciseSetId, String exerciseId, final TherapyManagerFileDownloadListener therapyManagerFileDownloadListener) {
		String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
		IHHAPI_Exercise exercise = getExercise(exerciseSetId, exerciseId);
		// The exercise must be stored under that set, since its announcement name is read here.
		// The URL is built from the ids and the announcement name and sent with the session's
		// authorization headers.
		String url = Constants.getBaseUrl() + Constants.getExerciseAudioUrl(personId, episodeId, exerciseSetId, exerciseId, exercise.getAnnouncement());
		BackgroundFileDownloader downloader = new BackgroundFileDownloader(managerContext, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders(), Common.getRedirectQueryParamUrl(url),
			AUDIO_FILE_NAME + exerciseId, 3);
		downloader.downFileFromServer(new BackgroundFileDownloader.FetchedFileDelegate() {
			@Override
			public void fetchFileDone(String filePath) {
				therapyManagerFileDownloadListener.onCompletion(filePath);
			}
		});
	}

	/**
	 * The URL is built from the session's person id and the given ids and file name, then passed
	 * through Common.getRedirectQueryParamUrl.
	 */
	public String getExerciseVideoUrl(String episodeId, String exerciseSetId, String exerciseId, String exerciseVideoFileName) {

		String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
		String url = Constants.getBaseUrl()
			+ Constants.getExerciseVideoUrl(personId, episodeId, exerciseSetId, exerciseId, exerciseVideoFileName);
		return Common.getRedirectQueryParamUrl(url);
	}

	/**
	 * Returns the URL of the first exercise video found while scanning episodes, sets and
	 * exercises in stored order. It returns null when there are no episodes or an exception is
	 * thrown. If episodes exist but none has a video, an empty path is passed to
	 * getRedirectQueryParamUrl.
	 */
	public String getRandomExerciseVideoUrl() {
		try {
			List<IHHAPI_Episode> episodes = getEpisodeArray();
			String exercisePath = "";
			if (episodes != null && episodes.size() > 0) {
				Loop:
				for (IHHAPI_Episode episode : episodes) {
					List<IHHAPI_ExerciseSet> exerciseSets = episode.getExerciseSets();
					if (exerciseSets != null && exerciseSets.size() > 0) {
						for (IHHAPI_ExerciseSet exerciseSet : exerciseSets) {
							List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
							if (exercises != null && exercises.size() > 0) {
								for (IHHAPI_Exercise exercise : exercises) {
									if (exercise.getExerciseVideo() != null) {
										String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
										exercisePath = Constants.getBaseUrl() + Constants.getExerciseVideoUrl(personId, episode.getObjectId(), exerciseSet.getObjectId(), exercise.getObjectId(), exercise.getExerciseVideo());
										// The labeled break leaves all three loops at the first
										// match.
										break Loop;
									}
								}
							}
						}
					}
				}
				// Reached whether or not a video was found; exercisePath is still "" when none
				// was.
				return Common.getRedirectQueryParamUrl(exercisePath);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Queues both videos of every stored exercise, and the media of resources whose material has
	 * no url. dowloadMediaService must be set, which holds when this runs from onServiceConnected
	 * or while bound.
	 */
	public void downloadExercises() {

		for (IHHAPI_Episode episode : getEpisodeArray()) {

			List<IHHAPI_ExerciseSet> exerciseSets = episode.getExerciseSets();
			if (exerciseSets != null && exerciseSets.size() > 0) {
				for (IHHAPI_ExerciseSet exerciseSet : exerciseSets) {
					List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
					if (exercises != null && exercises.size() > 0) {
						for (IHHAPI_Exercise exercise : exercises) {
							downloadVideosForExercise(exerciseSet, exercise);
						}
					}
				}

			}
			if (episode.getResources() != null && !episode.getResources().isEmpty()) {
				for (IHHAPI_Resource resource : episode.getResources()) {
					if (resource.getResourceMaterial().getUrl() == null || resource.getResourceMaterial().getUrl().isEmpty())
						downloadResourceMedia(resource);
				}
			}
		}
	}

	/**
	 * Skips media already on disk. Otherwise it saves status 1 before queuing, and on success
	 * saves status 2 with the local path and broadcasts completion. A failure whose message
	 * contains ENOSPC is handled as a full disk.
	 */
	private void downloadResourceMedia(IHHAPI_Resource resource) {
		final IHHAPI_ResourceMaterial resourceMaterial = resource.getResourceMaterial();
		if (!isResourceMediaDownloaded(resource)) {
			// Added before queuing, so the emptiness check in any callback counts this item as
			// pending.
			downloadingItems.add(resourceMaterial.getMediaName());
			resourceMaterial.setMediaStatus(1);
			saveResourceMaterial(resourceMaterial);
			String localURL = getResourceMediaLocalPath(resourceMaterial.getId(), resourceMaterial.getMediaType());
			final String resMediaUrl = Common.getRedirectQueryParamUrl("https:" + resource.getResourceMaterial().getMediaUrl());
			final String mediaLocalPath = localURL;
			dowloadMediaService.addToDownloadQueue(resMediaUrl, mediaLocalPath, new MediaDownloadManager.DownloadMediaManagerListener() {
				@Override
				public void mediaDownloaded(AppError err, boolean mediaStatus) {
					if (mediaStatus) {
						resourceMaterial.setMediaStatus(2);
						resourceMaterial.setMediaLocalPath(mediaLocalPath);
						saveResourceMaterial(resourceMaterial);
						downloadingItems.remove(resourceMaterial.getMediaName());
						sendResourceMediaDownloadCompleteBroadcast();
					} else if (err.getErrorMessage().contains("ENOSPC")) {
						// With no current activity the flag stays set and a notification is sent;
						// with an activity, an alert is shown and the flag is cleared again.
						setStatusDiskFull(true);
						if (((IHHPatientApplication) managerContext.getApplicationContext()).getCurrentActivity() == null) {
							String title = managerContext.getResources().getString(R.string.disk_full_msg);
							String backText = managerContext.getResources().getString(R.string.app_name);
							Common.sendNotification(managerContext, title, backText, 0);
						} else {
							showDiskSpaceFullMessage();
							setStatusDiskFull(false);
						}
					}
					// Checked after every callback, success or failure.
					if ((downloadingItems == null || downloadingItems.size() == 0))
						downloadComplete();
				}
			});
		}
	}

	/**
	 * Sent through the application context with the action "ResourceMediaDownloadComplete", so a
	 * receiver can refresh after each finished resource.
	 */
	private void sendResourceMediaDownloadCompleteBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ResourceMediaDownloadComplete");
		managerContext.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * PDFs get a .pdf name and any other type is treated as mp4. For example, id "42" with
	 * "application/pdf" gives <files>/IHH/Media/Downloads/PDF_42.pdf, and "video/mp4" gives
	 * Video_42.mp4. A null type returns "".
	 */
	private String getResourceMediaLocalPath(String id, String type) {
		String localURL = "";
		if (type != null) {
			if (type.equals("application/pdf"))
				localURL = managerContext.getFilesDir().toString() + "/IHH/Media/Downloads/" + "PDF_" + id + ".pdf";
			else
				localURL = managerContext.getFilesDir().toString() + "/IHH/Media/Downloads/" + "Video_" + id + ".mp4";
		}
		return localURL;
	}

	/**
	 * Same naming in the older layout without the Downloads folder; only deleteOldResourceMedia
	 * uses it.
	 */
	private String getResourceOldMediaLocalPath(String id, String type) {
		String localURL = "";
		if (type != null) {
			if (type.equals("application/pdf"))
				localURL = managerContext.getFilesDir().toString() + "/IHH/Media/" + "PDF_" + id + ".pdf";
			else
				localURL = managerContext.getFilesDir().toString() + "/IHH/Media/" + "Video_" + id + ".mp4";
		}
		return localURL;
	}

	// Download the video
	private void downloadVideosForExercise(IHHAPI_ExerciseSet exerciseSet, final IHHAPI_Exercise exercise) {
		// The exercise video and the overview video are handled independently. Each is skipped if
		// already on disk or if its name is empty, marked 1 and saved, queued, and on success
		// marked 2 with its local path. Only the exercise video branch checks for a full disk.
		if (!isVideoDownloaded(exercise, true)) {
			if (exercise.getExerciseVideo() != null && !exercise.getExerciseVideo().isEmpty()) {
				// Added before queuing so that downloadComplete cannot fire while this video is
				// pending.
				downloadingItems.add(exercise.getExerciseVideo());
				exercise.setExerciseVideoStatus(1);
				saveExercise(exercise);
				final String localURL = getLocalUrl(exercise.getExerciseVideo(), exercise.getObjectId());
				String videoUrl = getSharedInstance().getExerciseVideoUrl(exerciseSet.getEpisodeId(), exerciseSet.getObjectId(), exercise.getObjectId(), exercise.getExerciseVideo());
				dowloadMediaService.addToDownloadQueue(videoUrl, localURL, new MediaDownloadManager.DownloadMediaManagerListener() {
					@Override
					public void mediaDownloaded(AppError err, boolean mediaStatus) {
						if (mediaStatus) {
							exercise.setExerciseVideoStatus(2);
							exercise.setLocalExercisePath(localURL);
							saveExercise(exercise);
							downloadingItems.remove(exercise.getExerciseVideo());
							Log.d(DEBUG_TAG, "Video Downloaded" + exercise.getExerciseVideo());
							sendDownloadCompleteBroadcast();
						} else {
							// ENOSPC, the no-space-on-device error name, is matched inside the
							// error message text.
							if (err.getErrorMessage().contains("ENOSPC")) {
								setStatusDiskFull(true);
								if (((IHHPatientApplication) managerContext.getApplicationContext()).getCurrentActivity() == null) {
									String title = managerContext.getResources().getString(R.string.disk_full_msg);
									String backText = managerContext.getResources().getString(R.string.app_name);

									Common.sendNotification(managerContext, title, backText, 0);
								} else {
									showDiskSpaceFullMessage();
									setStatusDiskFull(false);
								}
							}
						}
						if ((downloadingItems == null || downloadingItems.size() == 0))
							downloadComplete();
					}
				});
			}
		}

		// Passing false checks the overview status and path instead of the exercise ones.
		if (!isVideoDownloaded(exercise, false)) {
			if (exercise.getOverviewVideo() != null && !exercise.getOverviewVideo().isEmpty()) {
				downloadingItems.add(exercise.getOverviewVideo());
				exercise.setOverviewVideoStatus(1);
				saveExercise(exercise);
				final String localURL = getLocalUrl(exercise.getOverviewVideo(), exercise.getObjectId());
				String videoUrl = getSharedInstance().getExerciseVideoUrl(exerciseSet.getEpisodeId(), exerciseSet.getObjectId(), exercise.getObjectId(), exercise.getOverviewVideo());
				dowloadMediaService.addToDownloadQueue(videoUrl, localURL, new MediaDownloadManager.DownloadMediaManagerListener() {
					@Override
					public void mediaDownloaded(AppError err, boolean mediaStatus) {
						if (mediaStatus) {
							exercise.setOverviewVideoStatus(2);
							exercise.setLocalOverviewPath(localURL);
							saveExercise(exercise);
							downloadingItems.remove(exercise.getOverviewVideo());
							Log.d(DEBUG_TAG, "Video Downloaded" + exercise.getOverviewVideo());
							sendDownloadCompleteBroadcast();
						}

						if ((downloadingItems == null || downloadingItems.size() == 0))
							downloadComplete();
					}
				});
			}
		}
	}

	/**
	 * Posts the alert to the UI thread of the current activity, which must be non-null; both
	 * callers check this first.
	 */
	private void showDiskSpaceFullMessage() {
		((IHHPatientApplication) managerContext.getApplicationContext()).getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Common.showAlertWithMessage(((IHHPatientApplication) managerContext.getApplicationContext()).getCurrentActivity(), "", ((IHHPatientApplication) managerContext.getApplicationContext()).getCurrentActivity().getResources().getString(R.string.disk_full_msg));
				}
			});

	}

	/**
	 * Stored under "Disk Full" in the "IHH_Device_Data" preferences; commit writes it
	 * synchronously.
	 */
	public void setStatusDiskFull(boolean isDiskFull) {
		SharedPreferences sharedPreferences = managerContext.getSharedPreferences("IHH_Device_Data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Disk Full", isDiskFull);
		editor.commit();
	}

	/**
	 * False when the key has never been written.
	 */
	public boolean getStatusDiskFull() {
		SharedPreferences sharedPreferences = managerContext.getSharedPreferences("IHH_Device_Data", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("Disk Full", false);
	}

	/**
	 * In effect this is true when the status equals 2 and the file at the stored local path
	 * exists; isExerciseVideo picks the exercise or the overview fields.
	 */
	private boolean isVideoDownloaded(IHHAPI_Exercise exercise, boolean isExerciseVideo) {
		if (isExerciseVideo) {
			return exercise.getExerciseVideoStatus() != 0 && exercise.getExerciseVideoStatus() != 1 && exercise.getExerciseVideoStatus() == 2 && new File(exercise.getLocalExercisePath()).exists();
		}
		return isExerciseVideo != true && exercise.getOverviewVideoStatus() != 0 && exercise.getOverviewVideoStatus() != 1 && exercise.getOverviewVideoStatus() == 2 && new File(exercise.getLocalOverviewPath()).exists();
	}

	/**
	 * True when the material's status equals 2 and the file at its stored local path exists.
	 */
	private boolean isResourceMediaDownloaded(IHHAPI_Resource resource) {
		return resource.getResourceMaterial().getMediaStatus() != 0 && resource.getResourceMaterial().getMediaStatus() != 1 && resource.getResourceMaterial().getMediaStatus() == 2 && new File(resource.getResourceMaterial().getMediaLocalPath()).exists();
	}

	/**
	 * For example, video "squat" for exercise id "7" gives
	 * <files>/IHH/Media/Downloads/squat_7.mp4.
	 */
	private String getLocalUrl(String videoName, String id) {
		return managerContext.getFilesDir().toString() + "/IHH/Media/Downloads/" + videoName + "_" + id + ".mp4";
	}

	/**
	 * Same name in the older layout without the Downloads folder; only deleteOldVideosForExercise
	 * uses it.
	 */
	private String getOldLocalUrl(String videoName, String id) {
		return managerContext.getFilesDir().toString() + "/IHH/Media/" + videoName + "_" + id + ".mp4";
	}

	// Download of videos for all exercise sets completed
	private void downloadComplete() {
		// The notification depends on the user settings, but stopService runs in every case.
		if (UserAppSettingsManager.getSharedInstance().isVideosDownloadedAndAvailable()) {
			String title = managerContext.getResources().getString(R.string.video_download_notification_message);
			String backText = managerContext.getResources().getString(R.string.app_name);

			Common.sendNotification(managerContext, title, backText, 0);
		}
		stopService();
	}

	/**
	 * Does nothing when not bound. After it runs, downloadVideosFromServer has to bind again
	 * before any download starts.
	 */
	public void stopService() {

		if (mBounded) {
			pauseDownload();
			managerContext.stopService(serviceIntent);
			managerContext.unbindService(mConnection);
			mBounded = false;
		}
	}

	/**
	 * Broadcast once for each finished exercise or overview video, with the action
	 * "DownloadComplete".
	 */
	private void sendDownloadCompleteBroadcast() {
		Intent intent = new Intent();
		intent.setAction("DownloadComplete");
		managerContext.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Needs both local paths, both statuses equal to 2 and both files on disk. An exercise with
	 * stills only is reported as not downloaded here.
	 */
	public boolean areExerciseAndOverviewVideosDownloaded(IHHAPI_Exercise exercise) {
		System.out.println(exercise);

		if (exercise.getLocalExercisePath() != null && exercise.getLocalOverviewPath() != null) {
			File exerciseFileLoc = new File(exercise.getLocalExercisePath());
			File overViewFileLoc = new File(exercise.getLocalOverviewPath());
			return exercise.getExerciseVideoStatus() == 2 && exerciseFileLoc.exists() && exercise.getOverviewVideoStatus() == 2 && overViewFileLoc.exists();
		} else
			return false;
	}

	//Check all videos are downloaded for a given exerciseSet
	public boolean areAllExerciseSetVideosDownloaded(IHHAPI_ExerciseSet exerciseSet) {
		// A null exercise list returns true.
		List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
		if (exercises != null) {
			for (IHHAPI_Exercise exercise : exercises) {
				// An exercise with stills and no overview video name is skipped; all others need
				// both videos completed and on disk.
				if (exercise.getStillUrls() == null || exercise.getStillUrls().length <= 0 || isVideoPresent(exercise))
					if (exercise.getLocalExercisePath() == null || exercise.getLocalOverviewPath() == null || exercise.getExerciseVideoStatus() != 2 || !new File(exercise.getLocalExercisePath()).exists() || exercise.getOverviewVideoStatus() != 2 || !new File(exercise.getLocalOverviewPath()).exists())
						return false;

			}
		}
		return true;
	}

	// 0 = not downloaded, 1 = in progress, 2 = complete
	public int getVideoStatusForExercise(IHHAPI_Exercise exercise) {
		// Reports 0 for not downloaded, 1 for in progress and 2 for complete. An exercise with
		// stills and no overview video counts as complete. Either status at 1 gives in progress,
		// and both at 2 gives complete. For example, an exercise status of 2 with an overview
		// status of 0 gives 0.
		if (exercise.getStillUrls() != null && exercise.getStillUrls().length > 0 && !isVideoPresent(exercise)) {
			System.out.println();
			return 2;
		}

		if (exercise.getOverviewVideoStatus() == 1 || exercise.getExerciseVideoStatus() == 1) {
			System.out.println();
			return 1;
		} else if (exercise.getOverviewVideoStatus() == 2 && exercise.getExerciseVideoStatus() == 2) {
			System.out.println();
			return 2;
		}
		System.out.println();
		return 0;
	}

	/**
	 * Looks only at the overview video name; the exercise video name is not checked.
	 */
	private boolean isVideoPresent(IHHAPI_Exercise exercise) {
		return exercise.getOverviewVideo() != null && !exercise.getOverviewVideo().isEmpty();
	}

	//Check for adequate disk space before initiating video download
	public boolean isDiscSpaceEnoughForVideoDownloads() {
		int videoCount = 0;
		for (IHHAPI_Episode episode : getEpisodeArray()) {
			List<IHHAPI_ExerciseSet> exerciseSets = episode.getExerciseSets();
			if (exerciseSets != null && exerciseSets.size() > 0) {
				for (IHHAPI_ExerciseSet exerciseSet : exerciseSets) {
					List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
					if (exercises != null && exercises.size() > 0) {
						for (IHHAPI_Exercise exercise : exercises) {
							// An exercise with one of its two videos already on disk, or with
							// stills only, still adds 2.
							if (!areExerciseAndOverviewVideosDownloaded(exercise))
								videoCount += 2;
						}
					}
				}
			}
		}

		// Each counted exercise adds two videos at ESTIMATED_AVERAGE_VIDEO_SIZE each. For example,
		// 5 counted exercises need more than 5 * 2 * 8 = 80 units free. Only exercises whose
		// videos are not yet downloaded are counted. The units must match those returned by
		// Common.getAvailableSpaceOnDisk.
		return (Common.getAvailableSpaceOnDisk(managerContext) > videoCount * ESTIMATED_AVERAGE_VIDEO_SIZE) ? true : false;
	}

	/**
	 * Deletes files at the computed Downloads path rather than the stored path, and only for
	 * videos with status 2. Both statuses are then reset to 0 and saved, although saveExercise
	 * skips exercises without any media names.
	 */
	private void deleteVideosForExercise(IHHAPI_Exercise exercise) {
		if (exercise.getExerciseVideoStatus() == 2) {
			File exerciseFileLoc = new File(getLocalUrl(exercise.getExerciseVideo(), exercise.getObjectId()));
			if (exerciseFileLoc.exists()) exerciseFileLoc.delete();

		}
		exercise.setExerciseVideoStatus(0);
		if (exercise.getOverviewVideoStatus() == 2) {
			File overViewFileLoc = new File(getLocalUrl(exercise.getOverviewVideo(), exercise.getObjectId()));
			if (overViewFileLoc.exists()) overViewFileLoc.delete();
		}
		exercise.setOverviewVideoStatus(0);
		saveExercise(exercise);
	}

	/**
	 * Resets statuses to 0 as well, so afterwards the exercise counts as not downloaded and the
	 * next downloadExercises queues its videos again.
	 */
	private void deleteOldVideosForExercise(IHHAPI_Exercise exercise) {
		if (exercise.getExerciseVideoStatus() == 2) {
			File exerciseFileLoc = new File(getOldLocalUrl(exercise.getExerciseVideo(), exercise.getObjectId()));
			if (exerciseFileLoc.exists()) exerciseFileLoc.delete();

		}
		exercise.setExerciseVideoStatus(0);
		if (exercise.getOverviewVideoStatus() == 2) {
			File overViewFileLoc = new File(getOldLocalUrl(exercise.getOverviewVideo(), exercise.getObjectId()));
			if (overViewFileLoc.exists()) overViewFileLoc.delete();
		}
		exercise.setOverviewVideoStatus(0);
		saveExercise(exercise);
	}

	/**
	 * Walks every stored episode; resources are handled only when their material has no url,
	 * matching downloadExercises.
	 */
	public void deleteAllMedia() {

		for (IHHAPI_Episode observedEpisode : getEpisodeArray()) {
			List<IHHAPI_ExerciseSet> exerciseSets = observedEpisode.getExerciseSets();
			if (exerciseSets != null && exerciseSets.size() > 0)
				for (IHHAPI_ExerciseSet exerciseSet : exerciseSets) {
					List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
					if (exercises != null && exercises.size() > 0)
						for (IHHAPI_Exercise observedExercise : exercises)
							deleteVideosForExercise(observedExercise);
				}
			if (observedEpisode.getResources() != null && !observedEpisode.getResources().isEmpty()) {
				for (IHHAPI_Resource resource : observedEpisode.getResources()) {
					if (resource.getResourceMaterial().getUrl() == null || resource.getResourceMaterial().getUrl().isEmpty())
						deleteResourceMedia(resource);
				}
			}
		}
	}

	// Deletes media stored under the old media folder layout
	public void deleteAllOldMedia() {

		// Same walk as deleteAllMedia, using the older folder layout.
		for (IHHAPI_Episode observedEpisode : getEpisodeArray()) {
			List<IHHAPI_ExerciseSet> exerciseSets = observedEpisode.getExerciseSets();
			if (exerciseSets != null && exerciseSets.size() > 0)
				for (IHHAPI_ExerciseSet exerciseSet : exerciseSets) {
					List<IHHAPI_Exercise> exercises = exerciseSet.getExercises();
					if (exercises != null && exercises.size() > 0)
						for (IHHAPI_Exercise observedExercise : exercises)
							deleteOldVideosForExercise(observedExercise);
				}
			if (observedEpisode.getResources() != null && !observedEpisode.getResources().isEmpty()) {
				for (IHHAPI_Resource resource : observedEpisode.getResources()) {
					if (resource.getResourceMaterial().getUrl() == null || resource.getResourceMaterial().getUrl().isEmpty())
						deleteOldResourceMedia(resource);
				}
			}
		}
	}

	/**
	 * Removes the file only when the status is 2, then resets the status to 0 and saves the
	 * material.
	 */
	private void deleteOldResourceMedia(IHHAPI_Resource resource) {
		final IHHAPI_ResourceMaterial resourceMaterial = resource.getResourceMaterial();
		if (resourceMaterial.getMediaStatus() == 2) {
			File mediaFileLoc = new File(getResourceOldMediaLocalPath(resourceMaterial.getId(), resourceMaterial.getMediaType()));
			if (mediaFileLoc.exists()) mediaFileLoc.delete();

		}
		resourceMaterial.setMediaStatus(0);
		saveResourceMaterial(resourceMaterial);
	}

	/**
	 * The path is rebuilt from the material's id and media type, not read from its stored local
	 * path.
	 */
	private void deleteResourceMedia(IHHAPI_Resource resource) {
		final IHHAPI_ResourceMaterial resourceMaterial = resource.getResourceMaterial();
		if (resourceMaterial.getMediaStatus() == 2) {
			File mediaFileLoc = new File(getResourceMediaLocalPath(resourceMaterial.getId(), resourceMaterial.getMediaType()));
			if (mediaFileLoc.exists()) mediaFileLoc.delete();

		}
		resourceMaterial.setMediaStatus(0);
		saveResourceMaterial(resourceMaterial);
	}

	/**
	 * For example, 3 resources with one read give 2; null or empty resources give 0.
	 */
	public int getUnreadResourceCount(IHHAPI_Episode episode) {
		int resCount = 0;
		if (episode.getResources() != null && !episode.getResources().isEmpty()) {
			for (IHHAPI_Resource resource : episode.getResources()) {
				if (!resource.isRead())
					resCount++;
			}
		}
		return resCount;
	}

	/**
	 * Binding is what starts the first batch: onServiceConnected calls downloadExercises once the
	 * service reference is set.
	 */
	ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference makes pauseDownload a no-op until the service is bound again.
			mBounded = false;
			dowloadMediaService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Set before downloadExercises runs, so the downloads below see the manager as bound.
			mBounded = true;
			DowloadMediaService.LocalBinder mLocalBinder = (DowloadMediaService.LocalBinder) service;
			dowloadMediaService = mLocalBinder.getService();
			downloadExercises();
		}
	};

	/**
	 * BIND_AUTO_CREATE creates the service if needed. Downloads begin later, in
	 * onServiceConnected, not in this call.
	 */
	public void initializeDownloadService() {
		// Initialise service
		serviceIntent = new Intent(managerContext, DowloadMediaService.class);
		managerContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * When already bound it queues at once; otherwise binding is requested and the queuing happens
	 * on connection.
	 */
	public void downloadVideosFromServer() {
		if (mBounded) {
			downloadExercises();
		} else
			initializeDownloadService();
	}

	/**
	 * Does nothing while no service is bound.
	 */
	public void pauseDownload() {
		if (dowloadMediaService != null)
			dowloadMediaService.pauseDownloading();
	}

	/**
	 * PUTs the resource by its id under the person and episode. On success the server's copy and
	 * its material are saved. The request is not added to activeWebServices, so
	 * cancelAllActiveRequests does not reach it.
	 */
	public void PutResource(final IHHAPI_Resource resource, String episodeId, final TherapyManagerListener resourceMangerListener) {
		HashMap<String, String> urlParameters = new HashMap<>();
		urlParameters.put("personId", UserSessionManager.getSharedUserSessionManager().getPersonId());
		urlParameters.put("episodeId", episodeId);
		urlParameters.put("episodeResourceMaterialId", resource.getId());

		PutResourceWebService putResourceWebService = new PutResourceWebService(resource, urlParameters, new PutResourceWebService.PutResourceWebServiceListener() {
			@Override
			public void onCompletion(Object resourceData, AppError err) {
				if (err.getErrorCode() == 0) {
					IHHAPI_Resource resource = (IHHAPI_Resource) resourceData;
					if (resource.getResourceMaterial() != null)
						saveResourceMaterial(resource.getResourceMaterial());
					saveResource(resource);
				}
				resourceMangerListener.onCompletion(err);
			}
		});
		putResourceWebService.execute();
	}

	// To save an episode
	private boolean saveEpisode(IHHAPI_Episode episode) {
		// Saves the children first (clinic, therapist persons, exercise sets, resources, type,
		// measure summary and workflow trigger), then the episode row itself, returning the
		// repository result. The clinic must be non-null.
		episode.setArchived(false);
		// Save it to the database
		saveClinic(episode.getClinic());
		if(episode.getTherapists()!=null){
			for (IHHAPI_Therapist therapist : episode.getTherapists()) {
				if (therapist.getPerson() != null) {
					// The therapist's person is stored without its patient list.
					therapist.getPerson().setPatients(null);
					savePerson(therapist.getPerson());
				}
				saveTherapistPerson(therapist);
			}
		}

		if (episode.getExerciseSets() != null && episode.getExerciseSets().size() > 0) {

			for (IHHAPI_ExerciseSet oneExerciseSet : episode.getExerciseSets()) {
				// Tagging each set with its episode id lets downloadWorkouts and the upload
				// methods build their URLs from the set alone.
				oneExerciseSet.setEpisodeId(episode.getObjectId());
				saveExerciseSet(oneExerciseSet);
			}
		}
		if (episode.getResources() != null && !episode.getResources().isEmpty()) {
			for (IHHAPI_Resource resource : episode.getResources()) {
				if (resource.getResourceMaterial() != null)
					saveResourceMaterial(resource.getResourceMaterial());
				saveResource(resource);
			}
		}

		if (episode.getType() != null)
			saveEpisodeType(episode.getType());

		if (episode.getMeasureSummary() != null)
			saveMeasureSummary(episode.getMeasureSummary());

		if (episode.getWorkflowTrigger() != null)
			saveWorkflowTrigger(episode.getWorkflowTrigger());

		// Setting archived to false above means an episode saved here is stored as active.
		return EpisodeRepository.save(managerContext, episode);
	}

	/**
	 * The workflow and measures are saved before the type that refers to them.
	 */
	private void saveEpisodeType(final IHHAPI_EpisodeOfCareType episodeType) {

		if (episodeType.getWorkflow() != null)
			saveEpisodeWorkflow(episodeType.getWorkflow());

		if (episodeType.getMeasures() != null)
			for (IHHAPI_Measure measure : episodeType.getMeasures())
				saveMeasure(measure);

		EpisodeOfCareTypeRepository.save(managerContext, episodeType);
	}

	/**
	 * Presets are saved before the measure.
	 */
	private void saveMeasure(IHHAPI_Measure measure) {
		if (measure.getPresets() != null && measure.getPresets().size() > 0)
			savePresets(measure.getPresets());

		MeasureRepository.save(managerContext, measure);
	}

	/**
	 * Null attributes are skipped; the workflow row is saved after its attributes.
	 */
	private void saveEpisodeWorkflow(final IHHAPI_EpisodeWorkflow workflow) {

		if (workflow.getAttributes() != null && workflow.getAttributes().size() > 0) {
			for (IHHAPI_CustomAttribute attribute : workflow.getAttributes()) {
				if (attribute != null)
					saveCustomAttribute(attribute);
			}
		}

		EpisodeWorkflowRepository.save(managerContext, workflow);
	}

	private void saveCustomAttribute(IHHAPI_CustomAttribute customAttribute) {

		CustomAttributeRepository.save(managerContext, customAttribute);
	}

	private void savePresets(ArrayList<IHHAPI_Preset> presets) {

		for (IHHAPI_Preset preset : presets)
			PresetRepository.save(managerContext, preset);
	}

	/**
	 * Values are saved before the summary, each keyed by the summary's id.
	 */
	private void saveMeasureSummary(IHHAPI_MeasureSummary measureSummary) {

		if (measureSummary.getMeasureSummaryValues() != null && measureSummary.getMeasureSummaryValues().size() > 0) {
			for (IHHAPI_MeasureSummaryValue measureSummaryValue : measureSummary.getMeasureSummaryValues()) {
				if (measureSummaryValue != null)
					saveMeasureSummaryValue(measureSummary.getObjectId(), measureSummaryValue);
			}
		}

		MeasureSummaryRepository.save(managerContext, measureSummary);
	}

	/**
	 * The row id is the summary id joined with the measure id. For example, "S1" and "M9" give
	 * "S1M9", so there is one row per summary and measure pair.
	 */
	private void saveMeasureSummaryValue(String measureSummaryId, IHHAPI_MeasureSummaryValue measureSummaryValue) {

		if (measureSummaryValue.getMeasure() != null)
			saveMeasure(measureSummaryValue.getMeasure());

		// This line reads the measure's id, so the measure must be non-null here.
		measureSummaryValue.setObjectId(measureSummaryId + measureSummaryValue.getMeasure().getObjectId());

		MeasureSummaryValueRepository.save(managerContext, measureSummaryValue);
	}

	// To archive an episode
	private boolean archiveEpisode(IHHAPI_Episode episode) {
		// Marks the episode and each of its sets archived; archiveExerciseSet also removes
		// reminders tied to each set before the episode row is saved.
		episode.setArchived(true);
		if (episode.getExerciseSets() != null) {
			for (IHHAPI_ExerciseSet exerciseSet : episode.getExerciseSets()) {
				exerciseSet.setArchived(true);
				archiveExerciseSet(exerciseSet);
			}
		}
		return EpisodeRepository.save(managerContext, episode);
	}

	// To save an exercise set
	private boolean saveExerciseSet(IHHAPI_ExerciseSet exerciseSet) {
		exerciseSet.setArchived(false);
		// Important if we are saving it for first time
		exerciseSet.setLastGetWorkout(new Date());
		if (exerciseSet.getExercises() != null && exerciseSet.getExercises().size() > 0) {
			for (IHHAPI_Exercise exercise : exerciseSet.getExercises()) {
				saveExercise(exercise);
			}
		}
		return ExerciseSetRepository.save(managerContext, exerciseSet);
	}

	// To archive an exercise set
	private boolean archiveExerciseSet(IHHAPI_ExerciseSet exerciseSet) {
		//if there is an archived exercise set, let's check is there any reminder registerd and remove it.
		ArrayList<Reminder> allReminders = new ArrayList<>();
		// Iterates over a copy, so removeReminder can change the stored reminders while this loop
		// runs.
		allReminders.addAll(UserAppSettingsManager.getSharedInstance().getReminders());
		for (Reminder reminder : allReminders) {
			if (reminder.getSetId() != null && reminder.getSetId().equals(exerciseSet.getObjectId())) {
				UserAppSettingsManager.getSharedInstance().removeReminder(reminder);
			}
		}

		// The row is kept with archived set to true rather than deleted.
		exerciseSet.setArchived(true);
		return ExerciseSetRepository.save(managerContext, exerciseSet);
	}

	// To save an exercise
	private boolean saveExercise(IHHAPI_Exercise exercise) {
		// Don't save exercises if all media urls are nil or white spaced
		if ((exercise.getExerciseVideo() == null || exercise.getExerciseVideo().trim().equals("")) && (exercise.getOverviewVideo() == null || exercise.getOverviewVideo().trim().equals("")) && (exercise.getStillUrls() == null || exercise.getStillUrls().length == 0))
			return false;

		// Reached only when the exercise has a non-blank video name or at least one still URL;
		// otherwise false is returned and nothing is saved.
		return ExerciseRepository.save(managerContext, exercise);
	}

	/**
	 * The measures are saved before the workout row.
	 */
	private boolean saveWorkout(IHHAPI_Workout workout) {

		// save workout measures as well
		if (workout.getMeasures() != null) {
			for (IHHAPI_WorkoutMeasure measure : workout.getMeasures()) {
				saveWorkoutMeasure(measure);
			}
		}

		return WorkoutRepository.save(managerContext, workout);
	}

	private void saveWorkoutMeasure(IHHAPI_WorkoutMeasure measure) {
		WorkoutMeasureRepository.save(managerContext, measure);
	}

	/**
	 * The clinic's tags are saved before the clinic row.
	 */
	private boolean saveClinic(IHHAPI_Clinic clinic) {
		if (clinic.getTags() != null && clinic.getTags().size() > 0) {
			for (IHHAPI_TagResource tag : clinic.getTags())
				TagResourceRepository.save(managerContext, tag);
		}

		return ClinicRepository.save(managerContext, clinic);
	}

	private boolean saveWorkflowTrigger(IHHAPI_PrescriptionResource prescriptionResource) {

		return PrescriptionResourceRepository.save(managerContext, prescriptionResource);
	}

	private boolean savePerson(IHHAPI_Person person) {

		return PatientRepository.save(managerContext, person);
	}

	private boolean saveTherapistPerson(IHHAPI_Therapist therapist) {

		return PersonTherapistRepository.save(managerContext, therapist);
	}

	private boolean saveResourceMaterial(IHHAPI_ResourceMaterial resourceMaterial) {

		return ResourceRepository.saveResourceMaterial(managerContext, resourceMaterial);
	}

	private boolean saveResource(IHHAPI_Resource resource) {

		return ResourceRepository.saveResource(managerContext, resource);
	}

	public IHHAPI_Resource getResourceById(String episodeResourceId) {
		return ResourceRepository.getResourceById(managerContext, episodeResourceId);
	}

	// Get the stored exercise set from database
	private IHHAPI_ExerciseSet getStoredExerciseSet(String exerciseSetId) {
		return ExerciseSetRepository.getExerciseSet(managerContext, exerciseSetId);
	}

	private List<IHHAPI_ExerciseSet> getStoredExerciseSets() {
		return ExerciseSetRepository.getExerciseSets(managerContext);
	}

	// Get the stored episode from database
	private IHHAPI_Episode getStoredEpisode(String episodeId) {
		return EpisodeRepository.getEpisode(managerContext, episodeId);
	}

	private List<IHHAPI_Episode> getStoredEpisodes() {

		return EpisodeRepository.getEpisodes(managerContext);
	}

	private void archiveStoredEpisodes() {

		EpisodeRepository.archiveAllEpisodes(managerContext);
	}

	private void archiveStoredExerciseSets(String episodeId) {
		ExerciseSetRepository.archiveExerciseSets(managerContext, episodeId);

	}

	/**
	 * Stored as milliseconds per episode id through UsageDataManager.
	 */
	private void saveLastFeedbackDate(String episodeId, Date feedbackDate) {
		UsageDataManager.getSharedInstance().setLastFeedbackDate(episodeId, feedbackDate.getTime());
	}

	/**
	 * A stored value of 0 means no feedback was recorded and gives null.
	 */
	private Date getLastFeedbackDate(String episodeId) {
		long lastFeedbackDateMillis = UsageDataManager.getSharedInstance().getLastFeedbackDate(episodeId);
		if (lastFeedbackDateMillis != 0) {
			return new Date(lastFeedbackDateMillis);
		}
		return null;
	}

	/**
	 * activeWebServices must already exist; each request in it is told to cancel.
	 */
	public void cancelAllActiveRequests() {
		for (int i = 0; i < activeWebServices.size(); i++) {
			WebService webService = activeWebServices.get(i);
			webService.cancelWebService();
		}
	}

	/**
	 * True as soon as one exercise is report-only; a null set or exercise list gives false.
	 */
	public boolean hasActivities(IHHAPI_ExerciseSet exerciseSet) {

		if (exerciseSet != null && exerciseSet.getExercises() != null) {
			for (IHHAPI_Exercise exercise : exerciseSet.getExercises())
				if (exercise.isReportOnly())
					return true;
		}

		return false;
	}

	/**
	 * With no workout given, it falls back to the set's current workout as stored in the database.
	 */
	public boolean isExerciseCompleted(IHHAPI_Workout workout, String exerciseSetId, IHHAPI_Exercise exercise) {

		if (workout == null)
			return getSharedInstance().isExerciseCompletedInCurrentWorkout(exerciseSetId, exercise.getObjectId());

		return isExercisePresentInWorkout(workout, exercise.getObjectId());
	}

	/**
	 * Compares the exercise id with each id in the workout; null ids give false.
	 */
	private boolean isExercisePresentInWorkout(IHHAPI_Workout currentWorkout, String exerciseId) {

		if (currentWorkout.getExerciseIds() != null) {
			String exerciseIds[] = currentWorkout.getExerciseIds();
			for (String ex_id : exerciseIds) {
				if (ex_id.equals(exerciseId)) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * These maps are only held here for other screens; the class itself never reads or fills them.
	 */
	public HashMap<String, ArrayList<IHHAPI_MeasureSeries>> getDoughnutGraphMeasureSeriesHashMap() {
		return doughnutGraphMeasureSeriesHashMap;
	}

	public void setDoughnutGraphMeasureSeriesHashMap(HashMap<String, ArrayList<IHHAPI_MeasureSeries>> doughnutGraphMeasureSeriesHashMap) {
		this.doughnutGraphMeasureSeriesHashMap = doughnutGraphMeasureSeriesHashMap;
	}

	public HashMap<String, ArrayList<IHHAPI_MeasureSummaryValue>> getDoughnutGraphMeasureSeriesHashMapNew() {
		return doughnutGraphMeasureSeriesHashMapNew;
	}

	public void setDoughnutGraphMeasureSeriesHashMapNew(HashMap<String, ArrayList<IHHAPI_MeasureSummaryValue>> doughnutGraphMeasureSeriesHashMapNew) {
		this.doughnutGraphMeasureSeriesHashMapNew = doughnutGraphMeasureSeriesHashMapNew;
	}

	/**
	 * The episode's type must be non-null. The HomeActivity check is used only when the workflow
	 * has a next change measure and a next change day count can be calculated; otherwise the
	 * result is false.
	 */
	public Boolean shouldShowDoughnutInCell(IHHAPI_Episode episode) {
		if (episode.getType().getWorkflow() != null) {
			if (episode.getType().getWorkflow().getNextChangeMeasureId() != null) {

				if (HomeActivity.calculateNextChangeDays(episode) != null)
					return HomeActivity.isEpisodeDateTooEarly(episode.getBeginDate());
			}
		}
		return false;
	}

	/**
	 * True only when the Downloads folder exists and its files add up to more than zero bytes; an
	 * empty folder gives false.
	 */
	public Boolean isMediaDownloadFolderExist() {
		File resourceFileLoc = new File(managerContext.getFilesDir().toString() + "/IHH/Media/Downloads/");
		if (!resourceFileLoc.exists()) {
			return false;
		} else {
			long downloadedMediaSize = getDownloadFolderSize(resourceFileLoc);
			if (downloadedMediaSize != 0)
				return true;
			else
				return false;
		}
	}

	/**
	 * Adds the lengths of all files under the folder recursively; a plain file returns its own
	 * length.
	 */
	public long getDownloadFolderSize(File x) {
		long r = 0;
		if (x.isDirectory()) {
			File[] childs = x.listFiles();
			for (File child : childs) {
				r += getDownloadFolderSize(child);
			}
		} else {
			r = x.length();
		}
		return r;
	}

	/**
	 * Returns null when the episode has no type, no workflow or no tracked measure id.
	 */
	public String getWorkFlowTrackedMeasureId(IHHAPI_Episode episode) {
		if (episode.getType() != null) {
			IHHAPI_EpisodeWorkflow workflow = episode.getType().getWorkflow();
			if (workflow != null && workflow.getTrackedMeasureId() != null)
				return workflow.getTrackedMeasureId();
		}
		return null;
	}

	//Download the details for an episode.
	public void downloadEpisode(String episodeId, final EpisodeDownloadListener episodeDownloadListener) {
		// Fetches one episode by id without the active filter and saves it with its children. The
		// listener is called only when the error code is 0; on an error it is not called at all.
		String timeZoneId = getTimeZone();
		String personId = UserSessionManager.getSharedUserSessionManager().getPersonId();
		HashMap<String, String> urlParameters = new HashMap<String, String>();
		if (personId != null)
			urlParameters.put("personId", personId);
		urlParameters.put("episodeId", episodeId);
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("timezone", timeZoneId);
		GetEpisodeWebService webService = new GetEpisodeWebService(urlParameters, queryParams, new GetEpisodeWebService.GetEpisodeWebServiceListener() {
			@Override
			public void onCompletion(Object episodeDetails, AppError err) {
				if (err.getErrorCode() == 0) {
					IHHAPI_Episode episode = (IHHAPI_Episode) episodeDetails;
					if (episode != null) {
						saveEpisodeToDatabase(episode); //Update this episode detail to local db.
						episodeDownloadListener.completedTask(err);
					} else
						episodeDownloadListener.completedTask(err);
				}
			}
		});
		webService.execute();
	}

	/**
	 * Saves only this episode; unlike saveEpisodesToDatabase, it archives nothing else.
	 */
	private void saveEpisodeToDatabase(IHHAPI_Episode episode) {
		saveEpisode(episode);
	}

	public interface EpisodeDownloadListener {
		void completedTask(AppError err);
	}

	/**
	 * The frequency is read as times per day. For example, 3.0 gives "3 times a day", 1.5 rounds
	 * to "2 times a day", 0.25 gives "every 4 days" and 0.3 gives "every 3 days". Exact matches
	 * for 1, 2, 1/7, 2/7, 3/7 and 0.5 get fixed phrases.
	 */
	public String getFrequencyString(Double frequency) {

		if(isFrequencyValueIsEqual(frequency, 1.0))
			return "once a day";
		else if (isFrequencyValueIsEqual(frequency, 2.0))
			return "twice a day";
		else if (isFrequencyValueIsEqual(frequency, 1.0/7.0))
			return "once a week";
		else if (isFrequencyValueIsEqual(frequency, 2.0/7.0))
			return "twice a week";
		else if (isFrequencyValueIsEqual(frequency, 3.0/7.0))
			return "three times a week";
		else if (isFrequencyValueIsEqual(frequency, 0.5))
			return "every other day";
		else if (frequency > 1 && !isFrequencyValueIsEqual(frequency, 2.0))
			return (int) Math.round(frequency) + " times a day";
		else
			return "every " + (int) Math.round((1.0 / frequency)) + " days";
	}

	/**
	 * The tolerance lets values like 1.0/7.0 match despite floating point rounding.
	 */
	private boolean isFrequencyValueIsEqual(Double value1, Double value2){
		return Math.abs(value1 - value2)<0.000001;
	}

	/**
	 * Internal callback for the download and upload steps; taskType tells taskCompleted which
	 * stage finished.
	 */
	private interface TaskCompletedListener {
		void completedTask(int taskType, AppError err);
	}
}
