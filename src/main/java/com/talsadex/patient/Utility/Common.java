package com.talsadex.patient.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.RemoteLogRequest;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.LoginActivity;
import com.talsadex.patient.UI.CustomViews.CustomProgressDialog;
import com.talsadex.patient.WebService.PostRemoteLogsWebService;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the screens, managers, repositories and web services.
 */
public class Common {

    private static final String DEBUG_TAG = "Common";

    /**
     * Dates exchanged with the measures API (startDate/endDate and calendarDate) are calendar
     * days such as "2024-03-15".
     */
    private static final String API_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_STAMP_FORMAT = "MMM d, yyyy h:mm a";
    private static final String GOOGLE_ANALYTICS_TRACKING_ID = "YOUR_GA_TRACKING_ID";
    private static final String REMOTE_LOG_APPLICATION = "patient";
    private static final String SCHEDULING_BASE_URL = "https://scheduling.example/";
    private static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final int MAX_IMAGE_DIMENSION = 1024;

    private static CustomProgressDialog progressDialog;
    private static Picasso picasso;

    // ---------------------------------------------------------------------------------------
    // Dialogs
    // ---------------------------------------------------------------------------------------

    /**
     * Builds (does not show) a dialog. Only the buttons whose text is not null are added, so
     * passing null text leaves that button out; an empty title shows no title.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String message,
                                                String positiveButtonText, DialogInterface.OnClickListener positiveListener,
                                                String negativeButtonText, DialogInterface.OnClickListener negativeListener,
                                                String neutralButtonText, DialogInterface.OnClickListener neutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, positiveListener);
        }
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, negativeListener);
        }
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, neutralListener);
        }
        return builder.create();
    }

    /**
     * Same as createAlertDialog, with the choice of whether back and outside taps may cancel it.
     */
    public static AlertDialog customAlertDialog(Context context, String title, String message,
                                                String positiveButtonText, DialogInterface.OnClickListener positiveListener,
                                                String negativeButtonText, DialogInterface.OnClickListener negativeListener,
                                                String neutralButtonText, DialogInterface.OnClickListener neutralListener,
                                                boolean cancelable) {
        AlertDialog alertDialog = createAlertDialog(context, title, message, positiveButtonText, positiveListener,
                negativeButtonText, negativeListener, neutralButtonText, neutralListener);
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        return alertDialog;
    }

    public static void showAlertWithMessage(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.alert_dialog_button_ok), null)
                .show();
    }

    /**
     * One shared progress dialog: showing a new one closes the previous one first.
     */
    public static void showProgressDialog(Context context, String message) {
        hideProgressDialog();
        progressDialog = CustomProgressDialog.init(context, message);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Maps an AppError code to the text shown to the user. The e-mail is put into the message for
     * an account that is not allowed in (403).
     */
    public static String getErrorMessageForErrorCode(Context context, int errorCode, String email) {
        switch (errorCode) {
            case AppError.WEBSERVICE_ERROR_NETWORK:
                return context.getString(R.string.error_message_no_network);
            case AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_REQUEST:
                return context.getString(R.string.message_password_incorrct);
            case AppError.WEBSERVICE_ERROR_HTTP_UNAUTHORISED_ACCESS:
                return "The account " + email + " does not have access to this app. Please contact your clinic.";
            case AppError.WEBSERVICE_ERROR_UNKNOWN:
            case AppError.WEBSERVICE_ERROR_UNEXPECTED:
            case AppError.WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR:
                return context.getString(R.string.error_message_unexpected_error);
            default:
                return context.getString(R.string.error_message);
        }
    }

    public static void dismissKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------------------------------
    // URLs, network, analytics, logs, notifications
    // ---------------------------------------------------------------------------------------

    /**
     * Asks the server to redirect a media URL to the stored file: "?redirect=true" is added to a
     * URL without a query, "&redirect=true" to one that already has one (such as the PDF URL with
     * its sessionId). A null URL stays null.
     */
    public static String getRedirectQueryParamUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.contains("?") ? url + Constants.AND_REDIRECT : url + Constants.REDIRECT;
    }

    /**
     * The scheduling page for an exercise set's scheduling link id (the exercise's feedbackData).
     */
    public static String getCogsWorthURl(String schedulingLinkId) {
        return SCHEDULING_BASE_URL + schedulingLinkId;
    }

    /**
     * Only well-formed http and https addresses with a host count, e.g. "https://host/api/v2/" or
     * "http://localhost:8080/api/v2/".
     */
    public static boolean isValidUrl(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        try {
            return new URI(url).getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Opens the address in the browser; an address without a scheme is opened as http.
     */
    public static void loadURLInBrowser(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Picasso that sends the current session's Authorization header with every request, as the
     * media URLs require. The header is read per request, so the instance survives a new login.
     */
    public static Picasso getImageLoader(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context)
                    .downloader(new UrlConnectionDownloader(context) {
                        @Override
                        protected HttpURLConnection openConnection(Uri path) throws IOException {
                            HttpURLConnection connection = super.openConnection(path);
                            HashMap<String, String> headers = UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders();
                            for (String key : headers.keySet()) {
                                connection.addRequestProperty(key, headers.get(key));
                            }
                            return connection;
                        }
                    })
                    .build();
        }
        return picasso;
    }

    /**
     * Reports a screen view to the same analytics property as the application's tracker.
     */
    public static void trackGoogleAnalytics(Context context, String screenName) {
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(GOOGLE_ANALYTICS_TRACKING_ID);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Posts a log line to the server (remote-logs). The "Android" tag is added to the caller's
     * tags; the web service appends the OS and app versions to the text.
     */
    public static void sendRemoteLogs(String level, String text, ArrayList<String> tags) {
        ArrayList<String> tagIds = new ArrayList<>();
        tagIds.add(RemoteLogTagsDescriptor.ANDROID);
        if (tags != null) {
            tagIds.addAll(tags);
        }
        RemoteLogRequest logRequest = new RemoteLogRequest(level, text, REMOTE_LOG_APPLICATION, tagIds);
        PostRemoteLogsWebService webService = new PostRemoteLogsWebService(logRequest, new HashMap<String, String>(),
                new PostRemoteLogsWebService.PostRemoteLogsWebServiceListener() {
                    @Override
                    public void onCompletion(Object result, AppError err) {
                        Log.d(DEBUG_TAG, "Remote log sent, error code: " + err.getErrorCode());
                    }
                });
        webService.execute();
    }

    /**
     * Shows a local notification that opens the app; the id decides which earlier notification
     * it replaces.
     */
    public static void sendNotification(Context context, String title, String backText, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = context.getString(R.string.default_notification_channel_id);

        Intent intent = new Intent(context, LoginActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 0);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_transparent_notification_small);
            builder.setColor(context.getResources().getColor(R.color.notification_color));
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        builder.setContentTitle(title)
                .setContentText(backText)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "IHH", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications for IHH");
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, builder.build());
    }

    // ---------------------------------------------------------------------------------------
    // Views and resources
    // ---------------------------------------------------------------------------------------

    /**
     * A copy of the drawable tinted with the color resource; the shared drawable is not changed.
     */
    public static Drawable getColoredIcon(Context context, int drawableResId, int colorResId) {
        Drawable icon = ContextCompat.getDrawable(context, drawableResId).mutate();
        icon.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN);
        return icon;
    }

    public static int convertDpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * "No exercises" gives "No Exercises": the first letter of every space-separated word is
     * upper-cased, the rest is left as it is.
     */
    public static String capitalizeFirstLetterOfEachWord(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        boolean atWordStart = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                atWordStart = true;
                builder.append(c);
            } else if (atWordStart) {
                builder.append(Character.toUpperCase(c));
                atWordStart = false;
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------------------

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The password policy is checked by the server (a refused new password comes back as 400);
     * here a password only has to contain something other than spaces.
     */
    public static boolean isValidPassword(String password) {
        return password.trim().length() > 0;
    }

    // ---------------------------------------------------------------------------------------
    // Dates
    // ---------------------------------------------------------------------------------------

    public static long getCurrentDateTimeInMilliSeconds() {
        return System.currentTimeMillis();
    }

    /**
     * Date and time in the device's zone and language, e.g. "Mar 5, 2024 3:07 PM".
     */
    public static String formatTimeStamp(long timeStamp) {
        return new SimpleDateFormat(TIME_STAMP_FORMAT, Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * The calendar day of the date in the device's zone, e.g. "2024-03-05".
     */
    public static String getDateString(Date date) {
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Parses a calendar day such as "2024-03-05" to local midnight of that day; text that does not
     * start with such a day gives null.
     */
    public static Date getDate(String dateString) {
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Today plus the number of days, in the given format.
     */
    public static String getFutureDateByAddingDays(int days, SimpleDateFormat dateFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Calendar days from the date's day to today: 0 on the same day, 1 for any time yesterday.
     */
    public static int getDaysSinceDate(Date date) {
        Calendar start = Calendar.getInstance();
        start.setTime(date);
        setToMidnight(start);
        Calendar today = Calendar.getInstance();
        setToMidnight(today);
        // Rounding absorbs the hour a daylight-saving change adds or removes.
        return (int) Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (double) MILLISECONDS_PER_DAY);
    }

    private static void setToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Whole 24-hour periods from the first time to the second; partial days are dropped and a
     * second time before the first gives a negative count.
     */
    public static int daysBetween(long startTime, long endTime) {
        return (int) ((endTime - startTime) / MILLISECONDS_PER_DAY);
    }

    // ---------------------------------------------------------------------------------------
    // Files
    // ---------------------------------------------------------------------------------------

    /**
     * Folder, under the app's files directory, for a media type: 0 and 5 images, 1 video, 2
     * message audio, 3 exercise announcement audio, 4 PDF.
     */
    public static String getDownloadPath(int fileType) {
        switch (fileType) {
            case 0:
            case 5:
                return "/IHH/Media/Images/";
            case 1:
                return "/IHH/Media/Videos/";
            case 2:
            case 3:
                return "/IHH/Media/Audio/";
            case 4:
                return "/IHH/Media/PDF/";
            default:
                return "/IHH/Media/";
        }
    }

    public static String getFileExtension(int fileType) {
        switch (fileType) {
            case 0:
            case 5:
                return ".png";
            case 1:
                return ".mp4";
            case 2:
                return ".wav";
            case 3:
                return ".mp3";
            case 4:
                return ".pdf";
            default:
                return "";
        }
    }

    /**
     * Local file name for a media type: the given name (a new unique one when empty) ending with
     * the type's extension.
     */
    public static String getFileName(int fileType, String name) {
        String extension = getFileExtension(fileType);
        if (name == null || name.isEmpty()) {
            name = "IHH_" + System.currentTimeMillis();
        }
        if (!name.toLowerCase(Locale.US).endsWith(extension)) {
            name = name + extension;
        }
        return name;
    }

    /**
     * True when the path (or file:// URI) names a file that exists on the device.
     */
    public static boolean checkIfLocalFile(String path) {
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return new File(path).exists();
    }

    /**
     * Copies the media into the app's folder for its type and returns the copy's absolute path.
     */
    public static String copyToLocalDirectory(Context context, Uri sourceUri, int fileType) throws IOException {
        File destination = new File(context.getFilesDir().toString() + getDownloadPath(fileType), getFileName(fileType, ""));
        destination.getParentFile().mkdirs();
        CopyStream(openSourceStream(context, sourceUri), new FileOutputStream(destination));
        return destination.getAbsolutePath();
    }

    /**
     * Stores the picture as a PNG no larger than MAX_IMAGE_DIMENSION on its longer side and
     * returns the copy's absolute path. A captured picture (not from the gallery) that lives in
     * the app's own files is removed once copied, so a later capture cannot pick it up again.
     */
    public static String copyResizedImageToLocalDirectory(Context context, Uri sourceUri, boolean isGalleryImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = openSourceStream(context, sourceUri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();

        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_IMAGE_DIMENSION) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream imageStream = openSourceStream(context, sourceUri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + sourceUri);
        }

        int longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longerSide > MAX_IMAGE_DIMENSION) {
            float scale = (float) MAX_IMAGE_DIMENSION / longerSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }

        File destination = new File(context.getFilesDir().toString() + getDownloadPath(0), getFileName(0, ""));
        destination.getParentFile().mkdirs();
        FileOutputStream outputStream = new FileOutputStream(destination);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();

        if (!isGalleryImage && !ContentResolver.SCHEME_CONTENT.equals(sourceUri.getScheme())) {
            File source = new File(sourceUri.getPath());
            if (source.getAbsolutePath().startsWith(context.getFilesDir().getAbsolutePath())) {
                source.delete();
            }
        }
        return destination.getAbsolutePath();
    }

    /**
     * content:// URIs are read through the resolver; file:// URIs and bare paths from the file.
     */
    private static InputStream openSourceStream(Context context, Uri sourceUri) throws IOException {
        if (ContentResolver.SCHEME_CONTENT.equals(sourceUri.getScheme())) {
            InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);
            if (inputStream == null) {
                throw new IOException("Cannot open " + sourceUri);
            }
            return inputStream;
        }
        return new FileInputStream(sourceUri.getPath());
    }

    /**
     * Copies everything from the input to the output and closes both.
     */
    public static void CopyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    /**
     * Deletes a media file given as a path, a file:// URI or a content:// URI.
     */
    public static boolean deleteMediaFile(Context context, String path) {
        Uri uri = Uri.parse(path);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                return context.getContentResolver().delete(uri, null, null) > 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        String filePath = uri.getScheme() == null ? path : uri.getPath();
        return new File(filePath).delete();
    }

    /**
     * Deletes the folder with everything in it; a missing folder counts as deleted.
     */
    public static boolean deleteDirectory(File directory) {
        if (!directory.exists()) {
            return true;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete();
    }

    /**
     * Free space, in megabytes, on the storage that holds the app's files.
     */
    public static long getAvailableSpaceOnDisk(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    // ---------------------------------------------------------------------------------------
    // Objects and arrays
    // ---------------------------------------------------------------------------------------

    /**
     * A new instance made with the class's no-argument constructor; null for a null class or one
     * that cannot be instantiated that way.
     */
    public static Object createObjectForClass(Class objectClass) {
        if (objectClass == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor constructor = objectClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "Cannot create an object of " + objectClass.getName() + ": " + e);
            return null;
        }
    }

    /**
     * The elements of the first array followed by those of the second.
     */
    public static <T> T[] concatArrays(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
