/*
 * Handles Firebase Cloud Messaging pushes and token changes. Each data push is copied into a
 * Bundle and classified by PushNotificationManager as a new message, alert or resource; the
 * matching handler refreshes data where needed and sends a broadcast with a fixed action name. If
 * the push also has a notification part, a virtual-visit body triggers its own broadcast and a
 * system notification is shown that opens HomeActivity with the push data. New tokens go to the
 * server only for a signed-in user.
 */
package com.talsadex.patient.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.HomeActivity;

import java.util.Map;

public class IHHPatientFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("Message Received", "onMessageReceived: ");
        // Pushes without a data payload are ignored, even when they carry a notification part.
        if (remoteMessage.getData().size() > 0) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }

            // An else-if chain, so at most one of the three refreshes runs per push, checked in
            // this order.
            if(PushNotificationManager.getSharedInstance().isNewMessage(bundle)) {
                updateMessageBadge();
            }
            else if(PushNotificationManager.getSharedInstance().isNewAlert(bundle)) {
                updateAlertBadge();
            }else if(PushNotificationManager.getSharedInstance().isNewResource(bundle)) {
                updateResourceBadge();
            }

            if (remoteMessage.getNotification() != null) {

                if(PushNotificationManager.getSharedInstance().isVirtualVisitMessage(remoteMessage.getNotification().getBody())) {
                    updateVirtualVisitStatus();
                }
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), bundle);
            }

        }
    }

    /**
     * Both branches fetch today's messages and broadcast when done; the first also clears the
     * stored message resumes before fetching.
     */
    private void updateMessageBadge() {
        if(MessageManager.getSharedInstance().shouldFetchAllMessagesToday()) {
            MessageManager.getSharedInstance().clearMessageResumes();
            MessageManager.getSharedInstance().fetchAllMessagesForToday(new MessageManager.MessageFetchListener() {
                @Override
                public void onComplete() {
                    broadcastIntent("pushNotificationMessage");
                }
            });
        }
        else {
            MessageManager.getSharedInstance().fetchAllMessagesForToday(new MessageManager.MessageFetchListener() {
                @Override
                public void onComplete() {
                    broadcastIntent("pushNotificationMessage");
                }
            });
        }
    }

    private void updateAlertBadge() {
        broadcastIntent("pushNotificationAlert");
    }

    /**
     * The resource broadcast is sent once the therapy download completes, whether or not it
     * returned an error.
     */
    private void updateResourceBadge() {
        TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                broadcastIntent("pushNotificationResource");
            }
        });
    }

    private void updateVirtualVisitStatus() {
        broadcastIntent("pushNotificationVirtualVisit");
    }

    /**
     * Broadcast by action name only; receivers register for these action strings to refresh their
     * badges.
     */
    public void broadcastIntent(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String title,String messageBody,Bundle data) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(data);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of the previous PendingIntent, and FLAG_ONE_SHOT lets it be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder =null;
        // From API 26 a notification must name a channel, so the builder takes the channel id
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(this,channelId);
        }
        else {
            notificationBuilder = new Notification.Builder(this);
        }
        // From API 21 the small icon is the transparent one tinted with the notification color;
        // older versions use the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_transparent_notification_small);
            notificationBuilder.setColor(getResources().getColor(R.color.notification_color));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        notificationBuilder.setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_HIGH);



        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "IHH";
            String description = "Notifications for IHH";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mChannel.setDescription(description);
            // Called on every notification; creating a channel whose id already exists does not
            // recreate it, so the user's settings for it are kept.
            notificationManager.createNotificationChannel(mChannel);
        }

        // A fixed id of 0 means each new notification replaces the previous one, so only the
        // latest is shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onNewToken(String deviceToken) {
        // Without a valid session the token is not sent here; the application's start-up sends it
        // later once a session exists.
        if(UserSessionManager.getSharedUserSessionManager().isSessionValid() && !deviceToken.equals("")) {
            sendRegistrationToServer(deviceToken);
        }
    }

    /**
     * Sends the FCM registration token to the server.
     */
    private void sendRegistrationToServer(String token) {
        PushNotificationManager.getSharedInstance().sendRegistrationTokenToServer(token);
    }
}
