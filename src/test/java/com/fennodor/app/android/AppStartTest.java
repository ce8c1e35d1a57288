/*
 * Boots the application under Robolectric and checks what start-up wires together: the dependency
 * component, Firebase, the rest client, the shared preferences and a battery receiver. The first
 * test also resolves the package's launcher intent to WebViewActivity, binds SinchService through
 * TestHost before building that activity, and checks the refresh label's font. The second sends a
 * battery broadcast and reads the receiver's log line. The third passes nulls to generated
 * injectors and a factory and expects NullPointerException.
 */
package com.fennodor.app.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.fennodor.app.android.di.AppModule;
import com.fennodor.app.android.di.RestClientFactory;
import com.fennodor.app.android.network.rest.NotificationRestClientMembersInjector;
import com.fennodor.app.android.screen_webview.WebViewActivity;
import com.google.firebase.FirebaseApp;
import com.plusstidhome.app.android.R;

import dagger.internal.MembersInjectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * App start as the manifest joins it, the battery receiver, and the injectors' null checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLaunchesTheWebScreenWithItsFont() {
        // Robolectric creates the manifest's application and runs its onCreate before the test
        // body, so every field checked below was set during that start-up.
        App app = App.getInstance();
        assertNotNull(app.getComponent());
        // FirebaseApp.getInstance throws if no default app was initialised, so this line also
        // proves Firebase was started.
        assertEquals("000000000000", FirebaseApp.getInstance().getOptions().getGcmSenderId());
        assertNotNull(app.restClient);
        // assertSame requires the getter to return the very field, not a fresh instance.
        assertSame(app.preferences, app.getPreferences());
        assertNotNull(app.batteryStatusReceiver);

        // The package manager matches the manifest's launcher filter; the first match must be the
        // web screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(WebViewActivity.class.getName(), found.get(0).activityInfo.name);

        // The web screen binds SinchService, and Robolectric creates no bound service by itself,
        // so the binder must be registered before the activity is built.
        TestHost.bindSinchService();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, launcher).setup().get();
        TextView refresh = activity.findViewById(R.id.text_refresh);
        // The shadow typeface reports the asset path it was created from, which is compared here.
        assertEquals("fonts/NotoSansUI-Regular.ttf",
                shadowOf(refresh.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void batteryReceiverGetsTheBatteryBroadcast() {
        App app = App.getInstance();
        // Only a registration of this exact receiver instance with a filter for
        // ACTION_BATTERY_CHANGED counts.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w ->
                w.broadcastReceiver == app.batteryStatusReceiver
                        && w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)));
        // Clearing the log first leaves only lines produced by the broadcast below.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Broadcast delivery is queued on the main looper; idling it runs onReceive, so level 42
        // with status charging logs "Battery level 42/100, charging: true".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("BatteryStatusReceiver").stream()
                .anyMatch(l -> l.msg.equals("Battery level 42/100, charging: true")));
    }

    @Test
    public void injectorsAndFactoriesRejectNull() {
        // A no-op supertype injector with three null providers; injecting into null must throw
        // rather than return quietly.
        assertThrows(NullPointerException.class, () -> AppMembersInjector.create(
                MembersInjectors.noOp(), null, null, null).injectMembers(null));
        assertThrows(NullPointerException.class, () ->
                NotificationRestClientMembersInjector.create(null).injectMembers(null));
        // This module's provider returns null, so the factory's get() must reject that value with
        // NullPointerException.
        AppModule nullModule = new AppModule() {
            @Override
            public com.fennodor.app.android.network.rest.NotificationRestClient provideRestClient() {
                return null;
            }
        };
        assertThrows(NullPointerException.class, () -> RestClientFactory.create(nullModule).get());
    }
}
