/*
 * Rings for an incoming call and lets the user answer or decline it. onCreate makes the window
 * show over the lock screen, turns the screen on and wires the two buttons. After the service
 * connects, the ringtone starts and a listener is attached to the call named by CALL_ID. Answering
 * goes through a permission request. Once permissions are granted, the call is answered and
 * CallScreenActivity is started with the same CALL_ID. Declining, or the call ending on the other
 * side, stops the ringtone and closes the screen.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.plusstidhome.app.android.R;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.video.VideoCallListener;
import com.fennodor.app.android.App;
import com.fennodor.app.android.utils.AppPreferences;

import java.util.List;

import javax.inject.Inject;

public class IncomingCallScreenActivity extends BaseActivity {

  static final String TAG = IncomingCallScreenActivity.class.getSimpleName();

  private AudioPlayer ringtone;
  private String callId;
  @Inject AppPreferences settings;

  /**
   * Answer does not answer straight away. It asks for permissions first, and the answer happens in
   * onCallPermissionsGranted.
   */
  private View.OnClickListener buttonClickListener = view -> {
    int id = view.getId();
    if (id == R.id.answerButton) {
      IncomingCallPermissions.requestPermissions(this);
    } else if (id == R.id.declineButton) {
      declineCall();
    }
  };

  @Override
  protected void onSinchServiceConnected() {
    ringtone = new AudioPlayer(this);
    ringtone.playRingtone();
    // If CALL_ID does not match a call the service knows, the ringtone stops and the screen
    // closes.
    callId = getIntent().getStringExtra("CALL_ID");
    Call call = getSinchService().getCall(callId);
    if (call != null) {
      call.addCallListener(new IncomingCallListener());
      TextView remoteUser = findViewById(R.id.activity_sinch_call_remote_user_name);
      remoteUser.setText(getString(R.string.app_name) + " user");
    } else {
      Log.e(TAG, "Started with invalid callId, aborting");
      ringtone.stopRingtone();
      finish();
    }
  }

  @Override
  protected void onSinchServiceDisconnected() {
    // Once the service is gone the call cannot be controlled, so the ringing stops and the screen
    // closes.
    ringtone.stopRingtone();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    App.getInstance().getComponent().inject(this);
    Window window = getWindow();
    // Keeps the screen on, shows the window over the lock screen, dismisses the keyguard and wakes
    // the display so the call can be answered from a locked device.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    setContentView(R.layout.incoming);
    findViewById(R.id.answerButton).setOnClickListener(buttonClickListener);
    findViewById(R.id.declineButton).setOnClickListener(buttonClickListener);
  }

  @SuppressLint("NeedOnRequestPermissionsResult")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    IncomingCallPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  private void declineCall() {
    if (getSinchService() == null) finish();

    // The ringtone only exists once the service has connected.
    if (ringtone != null) ringtone.stopRingtone();
    // The call is hung up only if the service is still bound and knows the callId.
    Call call = getSinchService() != null ? getSinchService().getCall(callId) : null;
    if (call != null) {
      call.hangup();
    }
    finish();
  }

  private class IncomingCallListener implements VideoCallListener {
    @Override
    public void onCallEnded(Call endedCall) {
      CallEndCause cause = endedCall.getDetails().getEndCause();
      Log.d(TAG, "Call ended, cause: " + cause.toString());
      // Handles the call being ended from either side before it is answered here.
      ringtone.stopRingtone();
      finish();
    }

    @Override
    public void onCallEstablished(Call establishedCall) {
      Log.d(TAG, "Call established");
    }

    @Override
    public void onCallProgressing(Call progressingCall) {
      Log.d(TAG, "Call progressing");
    }

    @Override
    public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {}

    @Override
    public void onVideoTrackAdded(Call call) {}

    @Override
    public void onVideoTrackPaused(Call call) {}

    @Override
    public void onVideoTrackResumed(Call call) {}
  }

  protected void onCallPermissionsGranted() {
    // Stops the ringing before answering.
    if (ringtone != null) ringtone.stopRingtone();
    if (getSinchService() == null) finish();
    Call call = getSinchService() != null ? getSinchService().getCall(callId) : null;
    if (call != null) {
      // The call is answered here. The new intent carries only CALL_ID, so CallScreenActivity
      // takes its CALL_ID branch and picks up this same call instead of starting a new one.
      call.answer();

      Intent intent = new Intent(this, CallScreenActivity.class);
      intent.putExtra("CALL_ID", callId);
      // FLAG_ACTIVITY_NEW_TASK is added to the launch intent.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } else {
      finish();
    }
  }
}
