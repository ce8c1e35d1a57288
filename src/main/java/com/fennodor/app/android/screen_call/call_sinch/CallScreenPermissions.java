/*
 * Checks and requests camera and microphone permissions for CallScreenActivity. If both are
 * already held, onCallPermissionsGranted is called at once. Otherwise it is called later from
 * onRequestPermissionsResult, which the activity must forward here; request code 2 links the
 * request to its result.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CallScreenPermissions {

	private static final String[] permissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO
	};

	static void requestPermissions( CallScreenActivity activity ) {
		if( PermissionUtils.hasSelfPermissions( activity, permissions ) ) { activity.onCallPermissionsGranted(); }
		else { ActivityCompat.requestPermissions( activity, permissions, 2 ); }
	}

	static void onRequestPermissionsResult( CallScreenActivity activity, int requestCode, int[] grantResults ) {
		if( requestCode == 2 ) {
			// On targets of Android M or later, the grant array alone decides. On older targets,
			// both permissions must also be held right now. A denial calls nothing.
			if( activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
					|| PermissionUtils.hasSelfPermissions( activity, permissions ) )
			{
				if( PermissionUtils.verifyPermissions( grantResults ) ) {
					activity.onCallPermissionsGranted();
				}
			}
		}
	}
}
