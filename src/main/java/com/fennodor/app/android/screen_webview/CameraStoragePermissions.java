/*
 * Drives the runtime request for camera and external-storage write permissions for
 * WebViewActivity. requestPermissions either reports an immediate grant, shows a rationale dialog
 * whose PermissionCallback can re-issue the request, or asks the system directly. The system's
 * answer comes back through the activity's onRequestPermissionsResult into handlePermissionResult,
 * which acts only on request code 1, the code both request paths use.
 */
package com.fennodor.app.android.screen_webview;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraStoragePermissions {

    /**
     * Both permissions are checked and requested as one pair, and the library checks treat the
     * pair as granted only when every entry is granted.
     */
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestPermissions(WebViewActivity activity) {

        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.showPermissionRationaleDialog(new PermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    static void handlePermissionResult(WebViewActivity activity, int requestCode, int[] grantResults) {


        if (requestCode == 1) {
            // For apps targeting below API 23 the live permission state is checked instead of
            // grantResults, and the settings snackbar is shown if either permission is still
            // missing.
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                    && !PermissionUtils.hasSelfPermissions(activity, permissions)) {

                activity.showPermissionSettings();
            } else // Check if the required permissions have been granted
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPermissionGranted();

                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                    activity.showPermissionRationale();
                } else {
                    activity.showPermissionSettings();
                }

        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; both
     * callbacks do nothing once the activity has been collected.
     */
    private static final class PermissionCallback implements PermissionRequest {

        private final WeakReference<WebViewActivity> activityRef;

        private PermissionCallback(WebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, permissions, 1);
        }

        @Override
        public void cancel() {
            WebViewActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showPermissionSettings();
        }
    }
}
