package com.fennodor.app.android.init;

import android.app.Application;

/**
 * Start-up step that App.onCreate runs before anything else.
 */
public interface AppInitializer {
    /**
     * Runs on the main thread inside Application.onCreate, so it must not block.
     */
    void initialize(Application application);
}
