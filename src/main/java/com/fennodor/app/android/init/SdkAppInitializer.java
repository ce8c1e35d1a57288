package com.fennodor.app.android.init;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Initialises the Firebase SDK; its options come from the string resources google_app_id,
 * google_api_key, gcm_defaultSenderId and project_id.
 */
public class SdkAppInitializer implements AppInitializer {

    @Override
    public void initialize(Application application) {
        // Must run before any Firebase call, such as the getInstance() in
        // InstanceIdListenerService.uploadCurrentToken.
        FirebaseApp.initializeApp(application);
    }
}
