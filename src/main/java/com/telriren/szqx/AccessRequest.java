/*
 * Checks each permission in a fixed list against the activity and asks Android only for the ones
 * not yet held. The caller can go on at once when nothing is missing, or otherwise wait for the
 * answer.
 */
package com.telriren.szqx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the app's necessary runtime permissions. The answer arrives in the activity's
 * onRequestPermissionsResult.
 */
public class AccessRequest {

    /**
     * Android passes this back unchanged as the requestCode of onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;

    private static final String[] NECESSARY_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests the permissions that are not granted yet and returns whether all were granted.
     */
    public static boolean hasNecessaryPMSGranted(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : NECESSARY_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Example: with READ_PHONE_STATE already granted, only WRITE_EXTERNAL_STORAGE is requested
        // and false is returned. AppStartTest expects exactly this.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
