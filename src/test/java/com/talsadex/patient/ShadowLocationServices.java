package com.talsadex.patient;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Plays the device's Google Play services fused location, which Robolectric lacks: a request for updates gets the
 * device's last known GPS fix (set through Robolectric's LocationManager) once, on the looper it names.
 */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        LocationManager device = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return ShadowMapFragment.proxy(FusedLocationProviderClient.class, (p, m, a) -> {
            if ("requestLocationUpdates".equals(m.getName()) && a[1] instanceof LocationCallback) {
                LocationResult fix = LocationResult.create(Collections.singletonList(device.getLastKnownLocation(LocationManager.GPS_PROVIDER)));
                new Handler((Looper) a[2]).post(() -> ((LocationCallback) a[1]).onLocationResult(fix));
            }
            return m.getReturnType() == Task.class ? Tasks.forResult(null) : null;
        });
    }
}
