/*
 * Checks and requests microphone and camera permissions for IncomingCallScreenActivity, calling
 * its onCallPermissionsGranted once both are held. If both are already granted, the call happens
 * at once. Otherwise the activity must pass its permission results to onRequestPermissionsResult,
 * which matches them by request code 0 so that results for other requests are ignored.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class IncomingCallPermissions {

	private static final String[] permissions = {
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA
	};

	static void requestPermissions( IncomingCallScreenActivity activity ) {
		if( PermissionUtils.hasSelfPermissions( activity, permissions ) ) { activity.onCallPermissionsGranted(); }
		else {
			ActivityCompat.requestPermissions( activity,
					permissions,
					0
			);
		}
	}

	static void onRequestPermissionsResult( IncomingCallScreenActivity activity, int requestCode, int[] grantResults ) {
		if( requestCode == 0 ) {
			if( activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
					|| PermissionUtils.hasSelfPermissions( activity, permissions ) )
			{
				// verifyPermissions needs every entry granted, so a single denial leaves the
				// activity without any callback.
				if( PermissionUtils.verifyPermissions( grantResults ) ) {
					activity.onCallPermissionsGranted();
				}
			}
		}
	}
}
