/*
 * Thin wrappers over ActivityCompat for checking, explaining and requesting runtime permissions
 * for one activity. Requests are asynchronous: the answer arrives in the activity's
 * onRequestPermissionsResult carrying the same uniqueCodeID, not as a return value here.
 */
package com.allevia.RemindmePermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionsStatus {

    public boolean checkPermission(String permission, Activity activity) {

        final boolean isPermissionGranted = ActivityCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED;
        return isPermissionGranted;
    }

    /**
     * Gives the same result as checkShouldShowRequestPermissionRationale: true after the user has
     * denied the permission without asking not to be asked again, false on the first request.
     */
    public boolean askPermissionsAgain(String permission, Activity activity) {
        final boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

        if (shouldShowRationale) {
            return true;
        }
        return false;
    }

    public boolean checkShouldShowRequestPermissionRationale(String permission, Activity activity) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            return true;
        }
        return false;
    }


    public void askAllPermissions(String[] permission, Activity activity, int uniqueCodeID) {
        ActivityCompat.requestPermissions(activity, permission, uniqueCodeID);
    }

    public void askPermissions(String permission, Activity activity, int uniqueCodeID) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, uniqueCodeID);
    }
}
