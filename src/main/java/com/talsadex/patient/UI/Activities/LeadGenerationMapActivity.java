/*
 * Shows clinics from the shared lead-generation data on a map and in a bottom-sheet list, lets the
 * user pick one, and posts the lead with that clinic's id. On the first location fix, each clinic
 * gets its distance from the user, and then showMapCoordinates runs. showMapCoordinates sorts
 * clinics by distance from a center point and keeps those within a radius, or a minimum number of
 * the nearest. It re-sorts them by distance from the user, pages them ten at a time as numbered
 * markers, and zooms the camera until every kept clinic fits on screen. mClinicLocations is the
 * same list the adapter shows, and mMarkers holds the matching marker at each index. Marker taps,
 * list taps and the detail panel's buttons all work through selectedClinicLocation.
 */
package com.talsadex.patient.UI.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.talsadex.patient.Manager.RuntimePermissionManager;
import com.talsadex.patient.Manager.SignInManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_ClinicLocation;
import com.talsadex.patient.Model.IHHAPI_LeadResource;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.LeadGenerationMapRecyclerViewAdapter;
import com.talsadex.patient.Utility.AppError;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Serves as callback for the map, its markers, clicks and camera moves, for the bottom-sheet
 * buttons, and for the list adapter's item and show-more events.
 */
public class LeadGenerationMapActivity extends IHH_BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, View.OnClickListener, GoogleMap.OnCameraMoveStartedListener, LeadGenerationMapRecyclerViewAdapter.ItemClickListener {

    private GoogleMap mMap;
    private MapFragment mapFragment;
    private Marker selectedMarker;
    private static final String TAG = LeadGenerationMapActivity.class.getSimpleName();
    /**
     * Parallel to mClinicLocations: the marker at index i belongs to the clinic at index i, and
     * itemClicked depends on this when it maps a list position to a marker.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    /**
     * Declared as a double so size / CLINICS_PER_PAGE divides in floating point; for example, 23 /
     * 10.0 = 2.3, which Math.ceil turns into 3 pages.
     */
    private static final double CLINICS_PER_PAGE = 10;
    /**
     * Passed to the adapter by reference in setupRecyclerViewAdapter, so it must be changed in
     * place (clear/addAll), never reassigned, for the list to follow it.
     */
    private ArrayList<IHHAPI_ClinicLocation> mClinicLocations;
    private IHHAPI_ClinicLocation selectedClinicLocation;
    private IHHAPI_LeadResource leadResource;
    private ImageView loadingIndicatorImage;
    private AnimationDrawable loadingAnimation;
    private boolean mLocationPermissionGranted;

    // location
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest mLocationRequest;
    private com.google.android.gms.location.LocationCallback mLocationCallback;
    private long UPDATE_INTERVAL = 10 * 1000; /* 10 secs */
    private long FASTEST_INTERVAL = 2000; /* 2 sec */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    private Location mLastKnownLocation;

    // icons
    private IconGenerator iconFactory;

    // visible region
    private VisibleRegion visibleRegion;
    private LatLng userLocation;
    private LatLng currentCenterLocation;

    //bottom sheet
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout selectLayout;
    private LinearLayout redoSearchLayout;
    private View persistentBottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerView recyclerView;
    private View bottomSheetBarView;
    private TextView selectClinicName;
    private TextView selectClinicAddress;
    private TextView selectClinicZip;
    private TextView selectClinicPhone;
    private ImageView selectCloseButton;
    private Button selectButton;
    private ImageView selectThumbnail;

    /**
     * Set only when the sheet reaches exactly fully collapsed (offset 0) or fully expanded (offset
     * 1); in-between offsets leave the last value.
     */
    private boolean isSheetExpanded;
    /**
     * Set by a list tap and cleared when the user starts dragging; while true, a settling sheet is
     * forced back to collapsed.
     */
    private boolean isItemClicked;

    // recycler view adapter
    private LeadGenerationMapRecyclerViewAdapter leadGenerationMapRecyclerViewAdapter;

    // Constants
    private static final int ZOOM_TO = 15;
    /**
     * Clinics closer to the center than this many miles (about 32187 metres) are always kept;
     * beyond it, clinics are added only up to the minimum count.
     */
    private static final double RADIUS_MILES = 20;
    private static final int CALL_PERMISSION_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the base activity's
        // onCreate runs.
        isActionBarNotPresent = true;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lead_generation_map);

        mClinicLocations = new ArrayList<>();

        // leadResource stays null when the intent carries no "leadResource" extra.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("leadResource")) {
            leadResource = getIntent().getExtras().getParcelable("leadResource");
        }

        iconFactory = new IconGenerator(this);

        setupViews();
        // Must run before setupRecyclerViewAdapter, because recyclerView is looked up here and
        // used there.
        initBottomSheet();
        setupRecyclerViewAdapter();

        // location
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // The map loads asynchronously; location and clinic display start only after onMapReady.
        initMap();
    }

    private void setupViews() {

        // loading indicator
        loadingIndicatorImage = findViewById(R.id.activity_lead_generation_map_loading_indicator_image);
        // The indicator's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();
        redoSearchLayout = findViewById(R.id.lead_generation_layout_redo_search);
    }

    private void setupRecyclerViewAdapter() {

        // The adapter shares mClinicLocations and reports item taps and show-more back to this
        // activity.
        leadGenerationMapRecyclerViewAdapter = new LeadGenerationMapRecyclerViewAdapter(this, mClinicLocations, this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(LeadGenerationMapActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(leadGenerationMapRecyclerViewAdapter);
    }

    private void initBottomSheet() {
        coordinatorLayout = findViewById(R.id.lead_generation_coordinator);
        persistentBottomSheet = coordinatorLayout.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(persistentBottomSheet);
        recyclerView = persistentBottomSheet.findViewById(R.id.lead_generation_recycler_view);
        bottomSheetBarView = persistentBottomSheet.findViewById(R.id.lead_generation_view_bar);
        selectLayout = persistentBottomSheet.findViewById(R.id.lead_generation_layout_select);
        selectClinicName = persistentBottomSheet.findViewById(R.id.lead_generation_text_clinic_name);
        selectClinicAddress = persistentBottomSheet.findViewById(R.id.lead_generation_text_clinic_address);
        selectClinicZip = persistentBottomSheet.findViewById(R.id.lead_generation_text_clinic_zip);
        selectClinicPhone = persistentBottomSheet.findViewById(R.id.lead_generation_text_clinic_phone);
        selectClinicPhone.setOnClickListener(this);
        selectCloseButton = persistentBottomSheet.findViewById(R.id.lead_generation_button_close);
        selectCloseButton.setOnClickListener(this);
        selectButton = persistentBottomSheet.findViewById(R.id.lead_generation_button_select);
        selectButton.setOnClickListener(this);
        selectThumbnail = persistentBottomSheet.findViewById(R.id.lead_generation_thumbnail);

        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // While a list tap is in progress, and while a marker is selected and the user
                    // drags, the sheet is pushed back to collapsed so the map stays visible.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_SETTLING:
                            if (isItemClicked) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            isItemClicked = false;
                            if (selectedMarker != null) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            break;
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {

                    if (slideOffset == 0d) {
                        isSheetExpanded = false;
                    } else if (slideOffset == 1d) {
                        isSheetExpanded = true;
                    }
                }
            });
        }
    }

    private void initMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.lead_generation_map);
        // Map setup is deferred to onMapReady, which the map library calls once the map is ready.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setOnMapLoadedCallback(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        // The built-in my-location button is hidden; resetMapClicked re-centres on the last fix
        // instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Location is requested only after the map exists, because both updateLocationUI and the
        // later marker drawing need mMap.
        getLocationPermission();
    }

    @Override
    public void onMapLoaded() {

        // not used
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Clinics are found by exact coordinates, so this works because every marker was placed at
        // its clinic's latitude and longitude. If nothing matches, selectedClinicLocation and
        // selectedMarker stay as they were.
        if (getClinicLocation(marker.getPosition()) != null) {
            selectedClinicLocation = getClinicLocation(marker.getPosition());
            populateSelectLayout(selectedClinicLocation);
            selectedMarker = marker;
        }

        LatLng position = new LatLng(selectedClinicLocation.getLatitude(), selectedClinicLocation.getLongitude());

        // This camera move is not a gesture, so onCameraMoveStarted hides the redo-search bar.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position,
                ZOOM_TO));
        // Returning true consumes the tap, so the map does not show its own info window or move
        // its own camera.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map leaves the detail view: the list comes back, the selection is
        // dropped, and the camera refits to the current clinics.
        toggleViews(false);
        resetMarker();
        displayMarkersWithinBounds(mClinicLocations, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lead_generation_text_clinic_phone:
                // Confirms the number in a dialog first; the call is placed only if the device
                // supports telephony and CALL_PHONE is granted.
                Common.createAlertDialog(this, selectedClinicLocation.getPhone(), "", "Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                    RuntimePermissionManager.getInstance().checkPermission(LeadGenerationMapActivity.this, Manifest.permission.CALL_PHONE,
                                            getString(R.string.call_rationale), CALL_PERMISSION_REQUEST_CODE);

                                    // If permission was not yet granted, checkPermission may have
                                    // asked for it; the call then comes from
                                    // onRequestPermissionsResult under
                                    // CALL_PERMISSION_REQUEST_CODE.
                                    if (RuntimePermissionManager.getInstance().hasGrantedPermission(LeadGenerationMapActivity.this, Manifest.permission.CALL_PHONE)) {
                                        // user has already given permission, make the call
                                        makeCall(selectedClinicLocation.getPhone());
                                    }
                                }
                            }
                        }, "Cancel", null, null, null)
                        .show();
                break;
            case R.id.lead_generation_button_close:
                toggleViews(false);
                resetMarker();
                displayMarkersWithinBounds(mClinicLocations, false);
                break;
            case R.id.lead_generation_button_select:
                // The chosen clinic's id is written into the lead resource from the intent, and
                // then the resource is posted.
                leadResource.setClinicId(selectedClinicLocation.getClinicLocationId());
                postLeadResource();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Cleared on every result, including the call-permission result, and set again only when
        // fine location is granted.
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    updateLocationUI();
                    getDeviceLocation();
                } else {
                    // Without location permission the screen cannot place the user, so the
                    // activity closes.
                    finish();
                }
                break;
            }
            case CALL_PERMISSION_REQUEST_CODE:
                if (RuntimePermissionManager.getInstance().hasGrantedAllPermissions(grantResults)) {
                    makeCall(selectedClinicLocation.getPhone());
                }
                break;
        }
    }

    /**
     * Only user gestures show the redo-search bar; camera moves made by code (marker focus,
     * zoom-to-fit) hide it.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            redoSearchLayout.setVisibility(View.VISIBLE);
        } else {
            redoSearchLayout.setVisibility(View.GONE);
        }
    }

    private void sortClinics(ArrayList<IHHAPI_ClinicLocation> clinicLocations, Comparator<IHHAPI_ClinicLocation> comparator) {

        Collections.sort(clinicLocations, comparator);
    }

    /**
     * setMyLocationEnabled throws SecurityException when location permission is missing; that is
     * caught and logged.
     */
    private void updateLocationUI() {
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                mMap.setMyLocationEnabled(true);
            } else {
                mMap.setMyLocationEnabled(false);
                mLastKnownLocation = null;
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Asks for high-accuracy updates but uses only the first non-null fix; the callback then
     * unregisters itself.
     */
    private void getDeviceLocation() {

        try {
            if (mLocationPermissionGranted) {
                mLocationRequest = new LocationRequest();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(UPDATE_INTERVAL);
                mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

                // Looper.myLooper() is the main looper here, since this runs from onMapReady or a
                // permission result, so the callback can touch the map and views.
                mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                        if (locationResult.getLastLocation() != null) {

                            Log.d(TAG, "Current location");

                            mLastKnownLocation = locationResult.getLastLocation();
                            // The user distance is stored on each shared clinic object;
                            // showMapCoordinates later sorts the displayed list by this value.
                            for (IHHAPI_ClinicLocation clinicLocation : SignInManager.getSharedInstance().getLeadGeneration().getClinics()) {
                                clinicLocation.setDistanceFromUserLocation(calculateDistanceInMiles(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()), new LatLng(clinicLocation.getLatitude(), clinicLocation.getLongitude())));
                            }
                            // The first display centers on the user, keeps at least 2 clinics even
                            // if none lie within 20 miles, and frames the camera around the user's
                            // position.
                            showMapCoordinates(new LatLng(mLastKnownLocation.getLatitude(),
                                    mLastKnownLocation.getLongitude()), RADIUS_MILES, false, 2, true);

                            // Removing the callback makes this a single fix; onDestroy removes it
                            // again in case no fix ever arrived.
                            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);

                        } else {
                            Log.d(TAG, "Current location is null.");
                        }
                    }
                };

                mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * SphericalUtil gives the great-circle distance in metres, which is then divided by metres per
     * mile; for example, 32186.88 m gives 20 miles.
     */
    private double calculateDistanceInMiles(LatLng startLocation, LatLng endLocation) {
        double distanceInMeters = SphericalUtil.computeDistanceBetween(startLocation, endLocation);
        return getDistanceInMiles(distanceInMeters);
    }

    private double calculateDistanceInMetres(LatLng startLocation, LatLng endLocation) {
        return SphericalUtil.computeDistanceBetween(startLocation, endLocation);

    }

    /**
     * The spinner stays up until the request completes, and every completion path hides it.
     */
    private void postLeadResource() {
        showSpinner();
        SignInManager.getSharedInstance().postLeadResource(leadResource, new SignInManager.SignInManagerListener() {
            @Override
            public void onCompletion(AppError error) {
                hideSpinner();
                // Error code 0 means success. The listed failure codes each get their own alert,
                // and any other code shows no message.
                if (error.getErrorCode() == 0) {
                    showLeadGenerationInstructionScreen();
                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_NETWORK) {
                    Common.createAlertDialog(LeadGenerationMapActivity.this, "", getString(R.string.error_message_no_network), "Ok", null, null, null, null, null).show();
                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_UPDATE_CONFLICT) {
                    Common.createAlertDialog(LeadGenerationMapActivity.this, "", getString(R.string.error_message_lead_generation_409),
                            "Ok", null, null, null, null, null).show();
                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_RESOURCE_NOT_FOUND) {
                    Common.createAlertDialog(LeadGenerationMapActivity.this, "", getString(R.string.error_message_lead_generation_404),
                            "Ok", null, null, null, null, null).show();
                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_INTERNAL_ERROR) {
                    Common.createAlertDialog(LeadGenerationMapActivity.this, "", getString(R.string.error_message_unexpected_error),
                            "Ok", null, null, null, null, null).show();
                } else if (error.getErrorCode() == AppError.WEBSERVICE_ERROR_HTTP_BAD_REQUEST) {
                    Common.createAlertDialog(LeadGenerationMapActivity.this, "", getString(R.string.error_message_lead_generation_400),
                            "Ok", null, null, null, null, null).show();
                }
            }
        });
    }

    /**
     * Uses exact double equality and returns the first clinic at that point, or null when no
     * clinic in the current page sits there.
     */
    private IHHAPI_ClinicLocation getClinicLocation(LatLng latLng) {

        for (IHHAPI_ClinicLocation clinicLocation : mClinicLocations) {
            if (clinicLocation.getLatitude() == latLng.latitude &&
                    clinicLocation.getLongitude() == latLng.longitude) {
                return clinicLocation;
            }
        }
        return null;
    }

    private Marker getMarker(int index) {
        return mMarkers.get(index);
    }

    /**
     * 1609.344… metres per mile; for example, 16093.44 m gives 10 miles.
     */
    private double getDistanceInMiles(double distanceInMeters) {
        return distanceInMeters / 1609.3440057765;
    }

    private double getDistanceInMetres(double distanceInMiles) {
        return distanceInMiles * 1609.3440057765;
    }

    /**
     * Returns 12% of the screen height in pixels; for example, a 2000-pixel-tall display gives
     * 240.
     */
    private float getPadding() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float height = displayMetrics.heightPixels;
        return (float) (height * .12);
    }

    private void resetMarker() {
        selectedMarker = null;
    }

    /**
     * Switches the sheet between two modes: the detail panel for one clinic, or the handle bar
     * with the clinic list.
     */
    private void toggleViews(boolean showSelectLayout) {

        bottomSheetBarView.setVisibility(showSelectLayout ? View.GONE : View.VISIBLE);
        selectLayout.setVisibility(showSelectLayout ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showSelectLayout ? View.GONE : View.VISIBLE);
    }

    private void populateSelectLayout(IHHAPI_ClinicLocation clinicLocation) {

        toggleViews(true);

        // The number is the clinic's index plus one, which matches the label drawn on its marker
        // in showMapCoordinates.
        selectClinicName.setText(getResources().getString(R.string.lead_generartion_location_title, mClinicLocations.indexOf(clinicLocation) + 1,
                clinicLocation.getName()));
        selectClinicAddress.setText(clinicLocation.getAddress1() + " " + clinicLocation.getAddress2());
        selectClinicZip.setText(clinicLocation.getCity() + ", " + clinicLocation.getState() + " " + clinicLocation.getZip());
        // The phone number is underlined to show that tapping it starts the call dialog.
        SpannableString content = new SpannableString(clinicLocation.getPhone());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        selectClinicPhone.setText(content);

        // The thumbnail is loaded with the session's authorization headers. When the URL is null
        // or empty, the image view is hidden so no stale image from another clinic stays visible.
        if (clinicLocation.getThumbnailUrl() != null && !clinicLocation.getThumbnailUrl().isEmpty()) {
            selectThumbnail.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(this, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());

            imageLoader.loadImage(Common.getRedirectQueryParamUrl(clinicLocation.getThumbnailUrl()), 0, selectThumbnail, LeadGenerationMapActivity.this);
        } else {
            selectThumbnail.setVisibility(View.GONE);
        }
    }

    private void showLeadGenerationInstructionScreen() {
        Intent intent = new Intent(this, LeadGenerationInstructionActivity.class);
        startActivity(intent);
        // Finishing here keeps Back from returning to the map after a lead has been posted.
        finish();
    }

    private void showSpinner() {
        loadingIndicatorImage.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    private void hideSpinner() {
        loadingIndicatorImage.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    /**
     * When permission is already held, the flow continues straight to location; otherwise it
     * continues in onRequestPermissionsResult.
     */
    private void getLocationPermission() {

        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            updateLocationUI();
            getDeviceLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why CALL_PHONE
     * is checked first.
     */
    private void makeCall(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Needed only when no fix arrived; after a fix the callback has already unregistered
        // itself.
        if (mLocationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    // listener
    @Override
    public void showMoreClicked() {

        // LatLng.equals compares coordinates, so userCenter is true while the list is still
        // centred on the user's own fix.
        boolean userCenter = false;
        LatLng mapLocation = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
        if (mapLocation.equals(currentCenterLocation))
            userCenter = true;

        // The same center object is passed back, so showMapCoordinates skips recomputing center
        // distances and only moves on to the next page.
        showMapCoordinates(currentCenterLocation, RADIUS_MILES, true, userCenter ? 2 : 1, false);
    }

    @Override
    public void itemClicked(int position) {
        // Must be set before onMarkerClick, whose camera move may start sheet settling, which this
        // flag turns into a collapse.
        isItemClicked = true;
        // The list position is used as a marker index, which holds because mClinicLocations and
        // mMarkers are filled in the same order.
        onMarkerClick(getMarker(position));

        if (isSheetExpanded) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Takes a View parameter, the shape of a layout onClick handler. It searches around the map's
     * current centre with a minimum of 1 clinic.
     */
    public void searchClicked(View view) {

        redoSearchLayout.setVisibility(View.GONE);
        showMapCoordinates(mMap.getCameraPosition().target, RADIUS_MILES, false, 1, false);
    }

    public void resetMapClicked(View view) {

        if (mLastKnownLocation != null) {
            showMapCoordinates(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()), RADIUS_MILES, false, 2, true);
        }
    }

    /**
     * Rebuilds the displayed clinics around selectedLocation. minimumCount sets how many nearest
     * clinics are kept even when they lie outside the radius, and resetCenter chooses whether the
     * camera frames the user or the search center.
     */
    private void showMapCoordinates(LatLng selectedLocation, double radiusInMiles, boolean showMore, int minimumCount, boolean resetCenter) {

        int pagenumber = 1;
        boolean shouldShowMore = false;

        // pagenumber is computed from the old list before it is cleared. For example, with 10
        // clinics shown and showMore true, (int)(10 / 10.0) + 1 gives page 2; without showMore it
        // stays 1.
        if (!mClinicLocations.isEmpty()) {
            pagenumber = showMore ? (int) (mClinicLocations.size() / CLINICS_PER_PAGE) + 1 : pagenumber;
            mMarkers.clear();
            mMap.clear();
            mClinicLocations.clear();
        }

        // This compares references, not coordinates: any new LatLng recomputes center distances,
        // while passing currentCenterLocation itself skips the loop.
        if (currentCenterLocation == null || currentCenterLocation != selectedLocation) {
            currentCenterLocation = selectedLocation;
            for (IHHAPI_ClinicLocation clinicLocation : SignInManager.getSharedInstance().getLeadGeneration().getClinics()) {
                clinicLocation.setDistanceFromCenterLocation(calculateDistanceInMetres(currentCenterLocation,
                        new LatLng(clinicLocation.getLatitude(), clinicLocation.getLongitude())));
            }
        }

        // Sorts the shared clinic list in place, nearest to the center first, so the loop below
        // can stop at the first clinic it does not need.
        sortClinics(SignInManager.getSharedInstance().getLeadGeneration().getClinics(), new Comparator<IHHAPI_ClinicLocation>() {
            @Override
            public int compare(IHHAPI_ClinicLocation l1, IHHAPI_ClinicLocation l2) {
                return Double.compare(l1.getDistanceFromCenterLocation(), l2.getDistanceFromCenterLocation());
            }
        });

        for (IHHAPI_ClinicLocation clinicLocation : SignInManager.getSharedInstance().getLeadGeneration().getClinics()) {

            // Because of the sort, once a clinic is outside the radius all later ones are too. For
            // example, with minimumCount 2 and nothing within 20 miles, the two nearest clinics
            // are added and the loop stops at the third.
            if (clinicLocation.getDistanceFromCenterLocation() < getDistanceInMetres(radiusInMiles)) {
                mClinicLocations.add(clinicLocation);
            } else if (mClinicLocations.size() >= minimumCount) {
                break;
            } else {
                mClinicLocations.add(clinicLocation);
            }
        }

        // The kept clinics are shown nearest to the user first, not nearest to the search center.
        sortClinics(mClinicLocations, new Comparator<IHHAPI_ClinicLocation>() {
            @Override
            public int compare(IHHAPI_ClinicLocation l1, IHHAPI_ClinicLocation l2) {
                return Double.compare(l1.getDistanceFromUserLocation(), l2.getDistanceFromUserLocation());
            }
        });

        // For example, 23 kept clinics give 3 pages. An empty list gives 0 pages, so the block
        // below is skipped and nothing is drawn.
        int totalPageNumber = (int) Math.ceil(mClinicLocations.size() / CLINICS_PER_PAGE);
        iconFactory.setStyle(IconGenerator.STYLE_GREEN);
        ArrayList<IHHAPI_ClinicLocation> clinicLocations = new ArrayList<>();
        ArrayList<Marker> markers = new ArrayList<>();
        // Each page shows all clinics up to pagenumber × 10, counting from the first. For example,
        // with 23 clinics on page 2, markers 1–20 are drawn and the loop stops at index 20.
        if (pagenumber <= totalPageNumber) {
            for (int index = 0; index < mClinicLocations.size(); index++) {
                IHHAPI_ClinicLocation clinicLocation = mClinicLocations.get(index);
                if (index == (pagenumber * CLINICS_PER_PAGE)) {
                    // For example, with 23 clinics on page 2: page 3 ≤ 3 pages, so clinic 20
                    // (index 19) is flagged as having more. If the list ends before the cut, no
                    // clinic keeps the flag.
                    shouldShowMore = (pagenumber + 1) > totalPageNumber ? false : true;
                    mClinicLocations.get(index - 1).setMorePagesAvaiable(shouldShowMore);
                    break;
                } else {
                    clinicLocation.setMorePagesAvaiable(false);
                    Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(clinicLocation.getLatitude(), clinicLocation.getLongitude())));
                    // Each marker is a green bubble labelled with index + 1, the same number the
                    // detail title shows.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(String.valueOf(index + 1))));
                    markers.add(marker);
                    clinicLocations.add(clinicLocation);
                }
            }
            // The list is trimmed to the clinics that got markers, which keeps mClinicLocations
            // and mMarkers the same length and order.
            mClinicLocations.clear();
            mClinicLocations.addAll(clinicLocations);
            mMarkers.clear();
            mMarkers.addAll(markers);
        }
        leadGenerationMapRecyclerViewAdapter.notifyDataSetChanged();
        displayMarkersWithinBounds(mClinicLocations, resetCenter);
    }

    /**
     * Fits the camera to the clinics by zooming out one level at a time from the closest zoom
     * until every clinic's screen point lies inside the visible area minus a margin.
     */
    private void displayMarkersWithinBounds(ArrayList<IHHAPI_ClinicLocation> clinicLocations, boolean shouldResetLocation) {

        if (clinicLocations != null && !clinicLocations.isEmpty()) {
            boolean contains = false;
            // The search starts at zoom 22 and decreases. For example, if all clinics first fit at
            // zoom 12, the loop moves the camera ten times.
            float zoom = 22f;
            userLocation = new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude());
            // moveCamera takes effect at once, so the projection read in the loop already reflects
            // each new zoom.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shouldResetLocation ? userLocation : currentCenterLocation, zoom));
            do {
                visibleRegion = mMap.getProjection().getVisibleRegion();

                Point upperLeft = mMap.getProjection().toScreenLocation(visibleRegion.farLeft);
                Point lowerRight = mMap.getProjection().toScreenLocation(visibleRegion.nearRight);

                // farLeft and nearRight are the top-left and bottom-right corners, so this
                // rectangle is the whole visible map in screen pixels.
                Rect bounds = new Rect(upperLeft.x, upperLeft.y, lowerRight.x, lowerRight.y);
                // Shrinks each side by 100 pixels (200 per axis), so markers near the edge count
                // as outside and force a further zoom out.
                bounds.inset(100, 100);

                for (IHHAPI_ClinicLocation clinicLocation : clinicLocations) {

                    LatLng loc = new LatLng(clinicLocation.getLatitude(), clinicLocation.getLongitude());
                    Point p = mMap.getProjection().toScreenLocation(loc);
                    contains = bounds.contains(p.x, p.y);

                    if (!contains)
                        break;
                }
                // If any clinic is outside, the camera zooms out one level around the same center;
                // the loop also stops at the map's minimum zoom, even when some clinics still do
                // not fit.
                if (!contains) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shouldResetLocation ? userLocation : currentCenterLocation, --zoom));
                }
            } while (!contains && zoom > mMap.getMinZoomLevel());
        }
    }
}
