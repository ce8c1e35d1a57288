package com.fennodor.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.fennodor.app.android.network.rest.NotificationRestClient;
import com.fennodor.app.android.screen_call.call_sinch.SinchService;
import com.fennodor.app.android.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.server.NotificationServer;

/**
 * What Android itself does for the app and Robolectric leaves to the caller: creating SinchService
 * for the activities that bind it, and the notification-server stand-in on this machine.
 */
public final class TestHost {

    /**
     * Static helpers only; never instantiated.
     */
    private TestHost() {
    }

    /**
     * Creates the real SinchService and hands its binder to every bindService of the app, as the
     * system does for BaseActivity.
     */
    public static SinchService.SinchServiceBinder bindSinchService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SinchService.class);
        // create() runs onCreate, so the binder returned next belongs to an initialised service.
        SinchService service = Robolectric.buildService(SinchService.class, intent).create().get();
        SinchService.SinchServiceBinder binder = (SinchService.SinchServiceBinder) service.onBind(intent);
        // Every bindService with an intent equal to this one connects to this binder. It has to
        // run before any activity binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, SinchService.class), binder);
        return binder;
    }

    /**
     * Starts the notification-server stand-in on its default port and points the app at it through
     * the application mode (STATIC_INTENTS), rebuilding the rest client's adapters.
     */
    public static NotificationServer startServer() throws IOException {
        NotificationServer server = NotificationServer.start(NotificationServer.DEFAULT_PORT);
        // STATIC_INTENTS selects QaOfflineConfig's URLs, which is how the app reaches the local
        // server.
        useMode(AppPreferences.ApplicationMode.STATIC_INTENTS);
        return server;
    }

    /**
     * Stores the application mode and rebuilds the rest client's adapters for its environment.
     */
    public static void useMode(AppPreferences.ApplicationMode mode) {
        // The mode is stored by ordinal, so reordering ApplicationMode changes what stored values
        // mean. createAdapters() must follow, or the client keeps the previous environment's URLs.
        App.getInstance().getPreferences().setApplicationMode(mode.ordinal());
        ((NotificationRestClient) App.getInstance().getRestApi()).createAdapters();
    }
}
