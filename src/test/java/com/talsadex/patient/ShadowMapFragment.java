/*
 * Replaces MapFragment.getMapAsync with a map built from dynamic proxies over the Maps library's
 * internal delegate interfaces. The camera lives in the shadow's lat, lng and zoom fields:
 * moveCamera and animateCamera overwrite them at once, and getCameraPosition and the projection
 * read them. The projection converts between LatLng and pixels at 256·2^zoom pixels per world
 * width, with the camera target at the centre of the fragment's view. The camera and bitmap
 * factories are installed through their static zza setters before the map is built. onMapReady is
 * posted to the main looper, so the map reaches the callback only when that looper runs, never
 * inside getMapAsync.
 */
package com.talsadex.patient;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Plays the device's Google Play services map engine, which Robolectric lacks: a flat Web Mercator camera over the
 * fragment's view, markers that keep their position, and nothing drawn.
 */
@Implements(MapFragment.class)
public class ShadowMapFragment {

    /**
     * The fragment being shadowed; its view, or else the display, gives the pixel size the
     * projection centres on.
     */
    @RealObject
    private MapFragment fragment;

    /**
     * Camera state, 0,0 at zoom 0 until the app moves the camera.
     */
    private double lat, lng;
    private float zoom;

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        // Only newLatLngZoom gives an update: a wrapped CameraPosition with tilt and bearing 0;
        // every other factory method gives null.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> "newLatLngZoom".equals(m.getName())
                ? ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0)) : null));
        // A descriptor wraps its first argument, or the method name when there are no arguments;
        // nothing is drawn from it.
        BitmapDescriptorFactory.zza(proxy(zzi.class, (p, m, a) -> ObjectWrapper.wrap(a == null ? m.getName() : a[0])));
        IProjectionDelegate projection = proxy(IProjectionDelegate.class, (p, m, a) -> {
            if ("toScreenLocation".equals(m.getName())) {
                return ObjectWrapper.wrap(toScreen((LatLng) a[0]));
            }
            // Any other projection call gets the visible region from the four view corners, with
            // far meaning the top edge (y 0) and near the bottom edge.
            LatLng farLeft = fromScreen(0, 0), nearRight = fromScreen(width(), height());
            LatLng nearLeft = fromScreen(0, height()), farRight = fromScreen(width(), 0);
            return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
        });
        IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (p, m, a) -> null);
        IGoogleMapDelegate map = proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getProjection":
                    return projection;
                case "getUiSettings":
                    return ui;
                case "getCameraPosition":
                    return new CameraPosition(new LatLng(lat, lng), zoom, 0, 0);
                case "moveCamera":
                case "animateCamera":
                    CameraPosition to = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                    lat = to.target.latitude;
                    lng = to.target.longitude;
                    zoom = to.zoom;
                    return null;
                case "addMarker":
                    LatLng at = ((MarkerOptions) a[0]).getPosition();
                    // Every getter that returns a LatLng gives the position the marker was added
                    // at, so markers keep their place; other methods get defaultFor values.
                    return proxy(zzx.class, (pm, mm, am) -> mm.getReturnType() == LatLng.class ? at : defaultFor(mm.getReturnType()));
                default:
                    return defaultFor(m.getReturnType());
            }
        });
        // Posted, not called, so the app's code after getMapAsync runs before onMapReady.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(map)));
    }

    private int width() {
        View v = fragment.getView();
        // Falls back to the display width when the view is missing or not laid out yet (width 0).
        return v != null && v.getWidth() > 0 ? v.getWidth() : fragment.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        View v = fragment.getView();
        return v != null && v.getHeight() > 0 ? v.getHeight() : fragment.getResources().getDisplayMetrics().heightPixels;
    }

    private double scale() {
        // Pixels per world width: 256 at zoom 0, 262144 at zoom 10.
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double lng) {
        // Longitude −180 maps to 0, 0 to 0.5 and 180 to 1.
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        // Mercator y in 0..1 growing southwards: latitude 0 gives 0.5, and northern latitudes give
        // less than 0.5, matching screen y growing down.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private Point toScreen(LatLng p) {
        // The camera target lands at the view centre; for example, at zoom 0 in a 1080-wide view,
        // a point 90° east of the target is 0.25·256 = 64 px right of 540, so x = 604.
        return new Point((int) Math.round((worldX(p.longitude) - worldX(lng)) * scale() + width() / 2.0),
                (int) Math.round((worldY(p.latitude) - worldY(lat)) * scale() + height() / 2.0));
    }

    private LatLng fromScreen(int x, int y) {
        double wx = worldX(lng) + (x - width() / 2.0) / scale();
        double wy = worldY(lat) + (y - height() / 2.0) / scale();
        // Inverse of worldX and worldY: atan(sinh(π(1−2wy))) undoes the Mercator y, so wy 0.5
        // gives latitude 0 and the view centre gives back the camera target.
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
    }

    private static Object defaultFor(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        // boolean, int and float get their zero; any other return type gets null.
        return type == float.class ? 0f : null;
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered here without reaching the handler: equals by
                // identity, hashCode by identity hash, and anything else, such as toString, with
                // the interface name.
                return "equals".equals(m.getName()) ? p == a[0] : "hashCode".equals(m.getName()) ? System.identityHashCode(p) : type.getName();
            }
            // asBinder gives null; every other interface method goes to the caller's handler,
            // which ShadowLocationServices also relies on.
            return "asBinder".equals(m.getName()) ? null : handler.invoke(p, m, a);
        });
    }
}
