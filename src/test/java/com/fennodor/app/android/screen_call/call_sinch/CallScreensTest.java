/*
 * Runs the Sinch call screens under Robolectric against the real SinchService bound through
 * TestHost. Outgoing calls start from a sinch deep link that opens CallScreenActivity; incoming
 * calls start from a data push to InstanceIdListenerService, which starts
 * IncomingCallScreenActivity with a CALL_ID extra that callOf resolves through the binder. The
 * @Before hook registers the default ringtone with ShadowMediaPlayer and captures each created
 * player, so ringing() can tell whether it plays. Further tests cover permission request codes,
 * intent parsing and the service keeping one client.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodor.app.android.App;
import com.fennodor.app.android.TestHost;
import com.fennodor.app.android.deeplink.SinchLink;
import com.fennodor.app.android.fcm.InstanceIdListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.plusstidhome.app.android.R;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Covers the Sinch call screens, their permission rules, deep-link parsing and SinchService. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * Call id peer and user me, matching the device hash bind() saves; emptying the user makes the
     * link rejected.
     */
    private static final String LINK = "sampleapp://app.my.portal.example/sinch?call=peer&user=me";
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED for both requested permissions.
     */
    private static final int[] OK = {0, 0}, NO = {-1, -1};
    /**
     * The caller key is what makes a push ring; a payload without it starts nothing.
     */
    private static final Map<String, String> PUSH = Map.of("caller", "peer");
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaPlayer player;

    /**
     * ShadowMediaPlayer only prepares data sources it knows, so the default ringtone gets a 1000
     * ms entry; the create listener keeps the newest player.
     */
    @Before public void ringtone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    private SinchService.SinchServiceBinder bind() {
        // Pushes start a client only once a device hash is stored (see serviceKeepsOneClient), so
        // it is saved before binding.
        App.getInstance().getPreferences().saveDeviceIdHash("me");
        return TestHost.bindSinchService();
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        // Service connections and other posted work run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private CallScreenActivity link(String uri) {
        return open(CallScreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Delivers a data push to the app's push service, as Firebase does. */
    private void push(Map<String, String> data) {
        Bundle bundle = new Bundle();
        data.forEach(bundle::putString);
        Robolectric.buildService(InstanceIdListenerService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IncomingCallScreenActivity ring() {
        push(PUSH);
        // The push's startActivity is only recorded by Robolectric, so the recorded intent is
        // taken and built here.
        return open(IncomingCallScreenActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private static Call callOf(SinchService.SinchServiceBinder b, Activity a) {
        return b.getCall(a.getIntent().getStringExtra("CALL_ID"));
    }

    private static String state(Activity a) {
        return ((TextView) a.findViewById(R.id.activity_sinch_call_state)).getText().toString();
    }

    private boolean ringing() {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test public void outgoingCallFromLink() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        // The deep link resolves through the manifest's filter to CallScreenActivity.
        assertEquals(CallScreenActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        SinchService.SinchServiceBinder b = bind();
        // Granted up front so the call starts at once, unlike the permission test below.
        shadowOf(app).grantPermissions(PERMS);
        CallScreenActivity a = open(CallScreenActivity.class, view);
        // The screen's private call field must be the same object the service tracks under its id.
        Call c = ReflectionHelpers.getField(a, "call");
        assertSame(c, b.getCall(c.getCallId()));
        assertEquals("PROGRESSING", state(a));
        // The local preview is inserted as the container's first child.
        assertSame(b.getVideoController().getLocalView(),
                ((ViewGroup) a.findViewById(R.id.activity_sinch_call_local_video_view)).getChildAt(0));
        ImageView mic = a.findViewById(R.id.activity_sinch_call_change_mic_state);
        // Each tap flips the mic icon: off first, then back on.
        mic.performClick();
        assertEquals(R.drawable.ic_mic_off_black_24dp, shadowOf(mic.getDrawable()).getCreatedFromResId());
        mic.performClick();
        assertEquals(R.drawable.ic_mic_black_24dp, shadowOf(mic.getDrawable()).getCreatedFromResId());
        View box = a.findViewById(R.id.activity_sinch_call_local_video_view_container);
        // Turning the camera off hides the local container but leaves the remote view visible; a
        // second tap restores it.
        click(a, R.id.activity_sinch_call_change_camera_state);
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, b.getVideoController().getRemoteView().getVisibility());
        click(a, R.id.activity_sinch_call_change_camera_state);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Hanging up ends the call and finishes the screen.
        click(a, R.id.activity_sinch_call_hangup);
        assertEquals(CallState.ENDED, c.getState());
        assertTrue(a.isFinishing());
    }

    @Test public void outgoingCallWaitsForPermissions() {
        bind();
        CallScreenActivity a = link(LINK);
        // Without grants the outgoing screen requests with code 2; a denial, or a grant under code
        // 0, leaves the state empty, and only code 2 with both grants starts the call.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(2, PERMS, NO);
        a.onRequestPermissionsResult(0, PERMS, OK);
        assertEquals("", state(a));
        a.onRequestPermissionsResult(2, PERMS, OK);
        assertEquals("PROGRESSING", state(a));
    }

    @Test public void incomingCall() {
        SinchService.SinchServiceBinder b = bind();
        // A push without the caller key starts no activity.
        push(Map.of("other", "peer"));
        assertNull(shadowOf(app).getNextStartedActivity());
        IncomingCallScreenActivity a = ring();
        Call c = callOf(b, a);
        assertEquals(CallState.INITIATING, c.getState());
        assertTrue(ringing());
        assertSame(App.getInstance().getPreferences(), a.settings);
        click(a, R.id.answerButton);
        // Answering without permissions requests with code 0; a denial, or a grant under the
        // outgoing code 2, leaves the call INITIATING.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(0, PERMS, NO);
        a.onRequestPermissionsResult(2, PERMS, OK);
        assertEquals(CallState.INITIATING, c.getState());
        shadowOf(app).grantPermissions(PERMS);
        // Once granted, answering establishes the call, stops the ringtone and starts
        // CallScreenActivity in a new task with the same CALL_ID.
        click(a, R.id.answerButton);
        assertEquals(CallState.ESTABLISHED, c.getState());
        assertFalse(ringing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.getCallId(), next.getStringExtra("CALL_ID"));
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Decline, a hangup by the other side and a lost service connection each finish the screen
        // and silence the ringtone.
        a = ring();
        click(a, R.id.declineButton);
        assertEquals(CallState.ENDED, callOf(b, a).getState());
        assertTrue(a.isFinishing() && !ringing());
        a = ring();
        callOf(b, a).hangup();
        assertTrue(a.isFinishing() && !ringing());
        a = ring();
        a.onServiceDisconnected(new ComponentName(app, SinchService.class));
        assertTrue(a.isFinishing() && !ringing());
        // An unknown call id finishes the screen without ringing.
        a = open(IncomingCallScreenActivity.class, new Intent().putExtra("CALL_ID", "unknown"));
        assertTrue(a.isFinishing());
        assertFalse(ringing());
        // Even when the service cannot be bound, decline still finishes the screen.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SinchService.class));
        a = open(IncomingCallScreenActivity.class, new Intent().putExtra("CALL_ID", "unknown"));
        click(a, R.id.declineButton);
        assertTrue(a.isFinishing());
    }

    @Test public void permissionResult1111BindsAgain() {
        bind();
        ActivityController<CallScreenActivity> c = Robolectric.buildActivity(CallScreenActivity.class, new Intent()).setup();
        CallScreenActivity a = c.get();
        int n = shadowOf(app).getBoundServiceConnections().size();
        // Under code 1111 each partly denied result binds the service again, adding one connection
        // each; all denied, or another code, adds none.
        a.onRequestPermissionsResult(1111, PERMS, new int[] {0, -1});
        a.onRequestPermissionsResult(1111, PERMS, new int[] {-1, 0});
        assertEquals(n + 2, shadowOf(app).getBoundServiceConnections().size());
        a.onRequestPermissionsResult(1111, PERMS, NO);
        a.onRequestPermissionsResult(1, PERMS, OK);
        assertEquals(n + 2, shadowOf(app).getBoundServiceConnections().size());
        // The activity is its own ServiceConnection and is unbound on destroy.
        c.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(a));
    }

    @Test public void parseIntentCases() {
        bind();
        shadowOf(app).grantPermissions(PERMS);
        // A SinchLink extra wins over the data URI: its call id "other" becomes pending, the extra
        // is removed after parsing, and the call starts.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)).putExtra(SinchLink.getTag(),
                new SinchLink(Uri.parse("sampleapp://x/sinch?call=other&user=me")));
        CallScreenActivity a = open(CallScreenActivity.class, i);
        assertEquals("other", ReflectionHelpers.getField(a, "pendingCallId"));
        assertFalse(a.getIntent().hasExtra(SinchLink.getTag()));
        assertEquals("PROGRESSING", state(a));
        // An empty user, or an https link, finishes the screen without any call state.
        for (String u : new String[] {LINK.replace("=me", "="), "https://example.org/sinch?call=peer&user=me"}) {
            a = link(u);
            assertTrue(u, a.isFinishing());
            assertEquals("", state(a));
        }
    }

    @Test public void serviceKeepsOneClient() {
        Intent i = new Intent(app, SinchService.class);
        // Built without TestHost so the binder is used directly, with no device hash stored yet.
        ServiceController<SinchService> sc = Robolectric.buildService(SinchService.class, i).create();
        SinchService.SinchServiceBinder b = (SinchService.SinchServiceBinder) sc.get().onBind(i);
        assertFalse(b.isClientStarted());
        b.startClient("alice");
        // A second start while a client runs is ignored, so the username stays alice.
        b.startClient("bob");
        assertTrue(b.isClientStarted());
        assertEquals("alice", b.getUsername());
        b.stopClient();
        assertFalse(b.isClientStarted());
        // With no device hash the push is not relayed and null comes back.
        assertNull(b.relayPushNotification(PUSH));
        App.getInstance().getPreferences().saveDeviceIdHash("me");
        // With hash "me" stored, relaying starts a client as "me" and launches the incoming
        // screen.
        b.relayPushNotification(PUSH);
        assertEquals("me", b.getUsername());
        Call c = b.getCall(shadowOf(app).getNextStartedActivity().getStringExtra("CALL_ID"));
        // Destroying the service stops the client and ends the live call with cause TERMINATED.
        sc.destroy();
        assertFalse(b.isClientStarted());
        assertEquals(CallEndCause.TERMINATED, c.getDetails().getEndCause());
    }
}
