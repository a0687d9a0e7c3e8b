/*
 * Requests one of three runtime permissions for an activity and runs a callback when the
 * permission is already held. checkPermission routes the permission to a private check. Each check
 * passes its own request code to requestPermission, where the grant is tested.
 */
package com.ralderio.core.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionHelper {
    companion object {
        /**
         * Distinct codes let the activity's onRequestPermissionsResult tell which of the three
         * requests is being answered.
         */
        const val PERMISSIONS_REQUEST_LOCATION = 5000
        const val PERMISSIONS_REQUEST_STORAGE = 5001
        const val PERMISSIONS_REQUEST_CAMERA = 5002
    }

    fun checkPermission(activity: Activity, permission: String, onPermissionGranted: () -> Unit) {
        // Any other permission string matches no branch, so nothing is requested and the callback
        // never runs.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> checkLocationPermission(activity, onPermissionGranted)
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> checkStoragePermission(activity, onPermissionGranted)
            Manifest.permission.CAMERA -> checkCameraPermission(activity, onPermissionGranted)
        }
    }

    private fun checkLocationPermission(activity: Activity, onPermissionGranted: () -> Unit) {
        requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, PERMISSIONS_REQUEST_LOCATION, onPermissionGranted)
    }

    private fun checkStoragePermission(activity: Activity, onPermissionGranted: () -> Unit) {
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_REQUEST_STORAGE, onPermissionGranted)
    }

    private fun checkCameraPermission(activity: Activity, onPermissionGranted: () -> Unit) {
        requestPermission(activity, Manifest.permission.CAMERA, PERMISSIONS_REQUEST_CAMERA, onPermissionGranted)
    }

    private fun requestPermission(activity: Activity, permission: String, requestCode: Int, onPermissionGranted: () -> Unit) {
        // When the permission is granted, the callback runs at once on the calling thread.
        // Otherwise it is not called here, and the outcome arrives later through the activity's
        // permission result with the given request code.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // No rationale is shown here; the request is made again after the user has denied it
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        } else {
            onPermissionGranted()
        }
    }
}
