package com.talsadex.patient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;


/** The device's push service (the host's part): hands the app its registration token, as a device would. */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    public static String deviceToken = "device-token-1";

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(deviceToken);
    }
}
