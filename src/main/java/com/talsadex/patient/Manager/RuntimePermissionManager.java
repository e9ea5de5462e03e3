/*
 * Requests Android runtime permissions for an Activity or Fragment and reads the results handed
 * back to onRequestPermissionsResult. The check methods test each permission with ContextCompat,
 * and for those not granted either request at once or first show a Toast or dialog of rationale
 * text; the caller's request code comes back with the result. The has and get helpers then read a
 * grantResults array or query current grant state. A lazily created shared instance keeps the
 * application context for loading rationale strings.
 */
package com.talsadex.patient.Manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.IHHPatientApplication;

import java.util.ArrayList;
import java.util.List;

public class RuntimePermissionManager {
    private static RuntimePermissionManager runtimePermissionManager = null;
    /**
     * Application context, used only to load the camera and audio rationale strings in
     * checkPermissions.
     */
    private Context context;

    public static RuntimePermissionManager getInstance() {
        if (runtimePermissionManager == null) {
            runtimePermissionManager = new RuntimePermissionManager();
            runtimePermissionManager.context = IHHPatientApplication.getAppContext();
        }
        return runtimePermissionManager;
    }

    /**
     * Does nothing below API 23, with a null activity, or when the permission is already granted.
     * Otherwise it always requests, and when a rationale is due, alertMessage appears as a long
     * Toast alongside the request rather than before it.
     */
    public void checkPermission(final Activity activity, String permission, String alertMessage, final int REQUEST_CODE) {
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asking user if explanation is needed
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    Toast.makeText(activity, alertMessage, Toast.LENGTH_LONG)
                            .show();
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission}, REQUEST_CODE);
                } else {
                    // Android will auto assign a permission request code if called
                    // from a fragment. The best way to
                    // handle this is to use YourFragment.requestPermission() method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission}, REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Same checks as checkPermission, but when a rationale is due the request waits until the user
     * taps OK on a dialog showing alertMessage; dismissing the dialog any other way sends no
     * request.
     */
    public void checkMandatoryPermission(final Activity activity, String permission, String alertMessage, final int REQUEST_CODE) {
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Asking user if explanation is needed
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    showMessageOK(activity, alertMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{permission}, REQUEST_CODE);
                        }
                    });
                } else {
                    // Android will auto assign a permission request code if called
                    // from a fragment. The best way to
                    // handle this is to use YourFragment.requestPermission() method.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission}, REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Requests every permission not yet granted in one call; messages must be index-aligned with
     * permissions and at least as long. If any missing permission has its rationale flag off, as
     * on a first request or after the user chose not to be asked again, a dialog is shown and the
     * request is sent only on OK. Otherwise the request goes out directly.
     */
    public void checkPermissions(final Activity activity, String[] permissions, String[] messages, final int REQUEST_CODE) {
        List<String> missingPermissions = new ArrayList<String>();
        List<String> deniedPermissions = new ArrayList<String>();
        // A false return marks a missing permission whose rationale flag is off; its message label
        // is collected for the dialog.
        for (int i = 0; i < permissions.length; i++) {
            if (!addPermission(activity, missingPermissions, permissions[i]))
                deniedPermissions.add(messages[i]);
        }
        if (missingPermissions.size() > 0) {
            String deniedPermissionString = "";
            if (deniedPermissions.size() > 0) {
                for (int i = 0; i < deniedPermissions.size(); i++) {
                    String denied_permission = deniedPermissions.get(i);
                    // Only the labels "Camera" and "Microphone" add text, so other labels alone
                    // leave the dialog empty. Example: Camera then Microphone gives the camera
                    // rationale, a newline, then the audio rationale.
                    if (denied_permission.equals("Camera"))
                        deniedPermissionString += context.getResources().getString(R.string.camera_rationale);
                    if (denied_permission.equals("Microphone"))
                        deniedPermissionString += "\n" + context.getResources().getString(R.string.audio_rationale);
                }
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]),
                                REQUEST_CODE);
                    }
                };
                // Cancel only closes the dialog; nothing is requested.
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                showMessageOKCancel(activity, deniedPermissionString, okListener, cancelListener);
            } else {
                // Android will auto assign a permission request code if called from a fragment. The best way to handle this is to use YourFragment.requestPermission() method.
                ActivityCompat.requestPermissions(activity, missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
            }
        }
    }

    /**
     * Same flow as the Activity version, but requests go through fragment.requestPermissions, so
     * the result is delivered to that fragment; activity is still used for the grant checks and to
     * host the dialog.
     */
    public void checkPermissions(final Activity activity, final Fragment fragment, String[] permissions, String[] messages, final int REQUEST_CODE) {
        List<String> missingPermissions = new ArrayList<String>();
        List<String> deniedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (!addPermission(activity, missingPermissions, permissions[i]))
                deniedPermissions.add(messages[i]);
        }
        if (missingPermissions.size() > 0) {
            String deniedPermissionString = "";
            if (deniedPermissions.size() > 0) {
                for (int i = 0; i < deniedPermissions.size(); i++) {
                    String denied_permission = deniedPermissions.get(i);
                    if (denied_permission.equals("Camera"))
                        deniedPermissionString += context.getResources().getString(R.string.camera_rationale);
                    if (denied_permission.equals("Microphone"))
                        deniedPermissionString += "\n" + context.getResources().getString(R.string.audio_rationale);
                }
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                showMessageOKCancel(activity, deniedPermissionString, okListener, cancelListener);
            } else {
                // Android will auto assign a permission request code if called from a fragment. The best way to handle this is to use YourFragment.requestPermission() method.
                fragment.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), REQUEST_CODE);
            }
        }
    }

    /**
     * Adds the permission to permissionsList when it is not granted. Returns false only when it is
     * missing and no rationale is due; a granted permission, or a missing one with a rationale
     * due, returns true.
     */
    private boolean addPermission(Activity activity, List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Asking user if explanation is needed
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission))
                return false;
        }
        return true;
    }

    /**
     * Two-button dialog whose OK and Cancel actions are supplied by the caller.
     */
    private void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Single neutral OK button, used by checkMandatoryPermission.
     */
    private void showMessageOK(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton("OK", okListener)
                .create()
                .show();
    }

    /**
     * Stops at the first PERMISSION_DENIED; an empty array, as delivered when a request is
     * interrupted, returns true.
     */
    public boolean hasGrantedAllPermissions(int[] grantResults) {
        boolean result = true;
        for (int grantResult : grantResults) {
            // Check if request was granted or not
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Checks current grant state rather than a result array and scans every entry without stopping
     * early; an empty array returns true.
     */
    public boolean hasGrantedPermissions(Context context, String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            // Check if request was granted or not
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                result = false;
            }
        }
        return result;
    }

    public boolean hasGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True unless some entry is PERMISSION_GRANTED, so an empty array counts as all denied here as
     * well as all granted in hasGrantedAllPermissions.
     */
    public boolean hasDeniedAllPermissions(int[] grantResults) {
        boolean result = true;
        for (int grantResult : grantResults) {
            // Check if request was granted or not
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * grantResults must be parallel to permissions and at least as long; each granted index
     * contributes its permission name, in order.
     */
    public List<String> getGrantedPermissions(String[] permissions, int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        return grantedPermissions;
    }

    /**
     * Same pairing as getGrantedPermissions, collecting the entries marked PERMISSION_DENIED.
     */
    public List<String> getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }
}
