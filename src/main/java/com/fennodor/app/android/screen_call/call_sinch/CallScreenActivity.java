/*
 * Shows one video call, either an outgoing call started from a deep link or a call identified by a
 * CALL_ID extra. onCreate builds the UI and reads any call id from the intent. The base class
 * binds the service, and once it connects, permissions are requested. After they are granted, the
 * call is started or looked up, one listener is attached, and the UI is refreshed. Two flags make
 * sure each SDK video view is attached to only one container at a time. Back, onStop, the hang-up
 * button and the end of the call all hang up and close the screen.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.plusstidhome.app.android.R;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;
import com.sinch.android.rtc.video.VideoCallListener;
import com.sinch.android.rtc.video.VideoController;
import com.fennodor.app.android.deeplink.SinchLink;
import com.fennodor.app.android.utils.UriUtils;

import java.util.List;

public class CallScreenActivity extends BaseActivity {

  private static final String TAG = CallScreenActivity.class.getSimpleName();
  /**
   * Id of the call this screen controls. It is set in onCallPermissionsGranted and used for every
   * later lookup.
   */
  private String callId;
  private AudioPlayer audioPlayer;
  private RelativeLayout localVideoView;
  private RelativeLayout localVideoContainer;
  private LinearLayout remoteVideoView;
  private TextView remoteUserName;
  private TextView stateText;
  private ImageView cameraToggleButton;
  private ImageView micToggleButton;
  private Call call;

  private boolean micMuted = false;
  private boolean cameraOff = false;
  /**
   * Saved and restored with the instance state, so a restored activity does not attach a second
   * listener.
   */
  private boolean listenerAdded = false;
  private boolean localViewAdded = false;
  private boolean remoteViewAdded = false;
  /**
   * Call id from a deep link. If it is set, an outgoing call is started. If it is null, the
   * CALL_ID extra is used.
   */
  private String pendingCallId;

  @Override
  public void onBackPressed() {
    hangUp();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Detaching first clears both flags, so the add calls attach the views again instead of
    // returning early.
    removeVideoViews();
    addLocalView();
    addRemoteView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sinch_call);

    audioPlayer = new AudioPlayer(this);
    findViews();
    setupButtons();
    // This has to run here so that pendingCallId is set before onCallPermissionsGranted reads it.
    parseIntent();
  }

  @Override
  @SuppressLint("NeedOnRequestPermissionsResult")
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    CallScreenPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    listenerAdded = savedInstanceState.getBoolean("addedListener");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("addedListener", listenerAdded);
  }

  @Override
  public void onStart() {
    super.onStart();
    updateCallUi();
  }

  @Override
  public void onStop() {
    super.onStop();
    hangUp();
  }

  private void addLocalView() {
    // A view that already has a parent cannot be added again, so the flag blocks a second add.
    if (localViewAdded) return;

    if (getSinchService() != null) {
      VideoController vc = getSinchService().getVideoController();
      if (vc != null) {
        localVideoView.addView(vc.getLocalView());
        localViewAdded = true;
      }
    }
  }

  private void addRemoteView() {
    if (remoteViewAdded) return;

    if (getSinchService() != null) {
      VideoController vc = getSinchService().getVideoController();
      if (vc != null) {
        remoteVideoView.addView(vc.getRemoteView());
        remoteViewAdded = true;
      }
    }
  }

  private void hangUp() {
    // The views are detached first. The call is then looked up by callId and hung up if the
    // service still has it.
    removeVideoViews();

    if (getSinchService() == null) finish();

    audioPlayer.stopProgressTone();
    Call call = getSinchService() != null ? getSinchService().getCall(callId) : null;
    if (call != null) call.hangup();
    finish();
  }

  @Override
  protected void onSinchServiceConnected() {
    CallScreenPermissions.requestPermissions(this);
  }

  @Override
  protected void onSinchServiceDisconnected() {}

  private void setupButtons() {
    findViewById(R.id.activity_sinch_call_hangup).setOnClickListener(view -> hangUp());
    cameraToggleButton.setOnClickListener(view -> {
      // If the camera is off, it is turned back on with the camera icon. Otherwise it is turned
      // off and the off icon is shown.
      if (cameraOff) setVideoState(View.VISIBLE, R.drawable.ic_videocam_black_24dp, true);
      else setVideoState(View.INVISIBLE, R.drawable.ic_videocam_off_black_24dp, false);
    });
    // Switches between the device's front and back cameras.
    findViewById(R.id.activity_sinch_call_toggle_camera).setOnClickListener(view -> getSinchService().getVideoController().toggleCaptureDevicePosition());
    micToggleButton.setOnClickListener(view -> {
      if (micMuted) {
        getSinchService().getAudioController().unmute();
        micToggleButton.setImageResource(R.drawable.ic_mic_black_24dp);
        micMuted = false;
      }
      else {
        getSinchService().getAudioController().mute();
        micToggleButton.setImageResource(R.drawable.ic_mic_off_black_24dp);
        micMuted = true;
      }
    });
  }

  /**
   * Pauses or resumes the outgoing video and hides or shows the local preview and its container.
   * INVISIBLE keeps their space in the layout. cameraOff ends up as the opposite of on.
   */
  private void setVideoState(int visibilityState, int imageDrawable, boolean on) {
    if (on) call.resumeVideo();
    else call.pauseVideo();
    getSinchService().getVideoController().getLocalView().setVisibility(visibilityState);
    localVideoContainer.setVisibility(visibilityState);
    cameraToggleButton.setImageResource(imageDrawable);
    cameraOff = !on;
  }

  private void findViews() {
    localVideoView = findViewById(R.id.activity_sinch_call_local_video_view);
    localVideoContainer = findViewById(R.id.activity_sinch_call_local_video_view_container);
    remoteVideoView = findViewById(R.id.activity_sinch_call_remote_video_view);
    remoteUserName = findViewById(R.id.activity_sinch_call_remote_user_name);
    stateText = findViewById(R.id.activity_sinch_call_state);
    cameraToggleButton = findViewById(R.id.activity_sinch_call_change_camera_state);
    micToggleButton = findViewById(R.id.activity_sinch_call_change_mic_state);
  }

  private void removeVideoViews() {
    // Without the service nothing is removed and both flags keep their values.
    if (getSinchService() == null) return;

    VideoController vc = getSinchService().getVideoController();
    if (vc != null) {
      remoteVideoView.removeView(vc.getRemoteView());
      localVideoView.removeView(vc.getLocalView());
      localViewAdded = false;
      remoteViewAdded = false;
    }}

  /**
   * The local view is added as soon as video is offered. The remote view is added only once the
   * call is ESTABLISHED; before that, onVideoTrackAdded adds it.
   */
  private void updateCallUi() {
    if (getSinchService() == null) return;
    Call call = getSinchService().getCall(callId);
    if (call != null) {
      remoteUserName.setText(getString(R.string.app_name) + " user");
      stateText.setText(call.getState().toString());
      if (call.getDetails().isVideoOffered()) {
        addLocalView();
        if (call.getState() == CallState.ESTABLISHED) {
          addRemoteView();
        }
      }
    }
  }

  private class CallScreenListener implements VideoCallListener {
    @Override
    public void onCallEnded(Call endedCall) {
      // Resets the volume keys to the default stream. hangUp then closes the screen.
      CallEndCause cause = endedCall.getDetails().getEndCause();
      Log.d(TAG, "Call ended. Reason: " + cause.toString());
      audioPlayer.stopProgressTone();
      setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
      hangUp();
    }

    @Override
    public void onCallEstablished(Call establishedCall) {
      Log.d(TAG, "Call established");
      audioPlayer.stopProgressTone();
      stateText.setVisibility(View.GONE);
      // The volume keys now control the voice-call stream, and the speaker is turned on.
      setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
      getSinchService().getAudioController().enableSpeaker();
      Log.d(TAG, "Call offered video: " + establishedCall.getDetails().isVideoOffered());
    }

    @Override
    public void onCallProgressing(Call progressingCall) {
      Log.d(TAG, "Call progressing");
      audioPlayer.playProgressTone();
    }

    @Override
    public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {}

    @Override
    public void onVideoTrackAdded(Call call) {
      Log.d(TAG, "Video track added");
      // The flag turns this into a no-op if updateCallUi already added the remote view.
      addRemoteView();
    }

    @Override
    public void onVideoTrackPaused(Call call) {
      VideoController vc = getSinchService().getVideoController();
      // INVISIBLE rather than GONE keeps the remote view's space while its track is paused.
      vc.getRemoteView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onVideoTrackResumed(Call call) {
      VideoController vc = getSinchService().getVideoController();
      vc.getRemoteView().setVisibility(View.VISIBLE);
    }
  }

  void onCallPermissionsGranted() {
    if (getSinchService() == null) return;
    // A deep link id starts a new outgoing video call, and callId is taken from the call the SDK
    // returns.
    if (pendingCallId != null) {
      call = getSinchService().startVideoCall(pendingCallId);
      callId = call.getCallId();
    } else {
      // Otherwise the CALL_ID extra must name a call the service already knows. If it does not,
      // the screen closes.
      callId = getIntent().getStringExtra("CALL_ID");
      call = getSinchService().getCall(callId);
    }
    if (call != null) {
      if (!listenerAdded) {
        call.addCallListener(new CallScreenListener());
        listenerAdded = true;
      }
    } else {
      Log.e(TAG, "Started with invalid callId, aborting.");
      finish();
    }
    updateCallUi();
  }

  private void parseIntent() {
    Intent intent = getIntent();
    SinchLink link = intent.getParcelableExtra(SinchLink.getTag());
    // The parcelable link extra is checked first. A link that is present but incomplete falls
    // through to the data URI.
    if (link != null && !link.isIncomplete()) {
      pendingCallId = link.getCallId();

      // Since we got a deeplink we can remove the link from the intent.
      intent.removeExtra(SinchLink.getTag());
    } else {
      final Uri data = intent.getData();

      if (data == null)
        return;

      // The URI is used only if UriUtils.isAnyIntent accepts it and the SinchLink built from it is
      // both valid and complete. Otherwise pendingCallId stays null.
      if (UriUtils.isAnyIntent(getResources(), data)) {
        SinchLink sinchLink = new SinchLink(data);
        if (sinchLink.isValid() && !sinchLink.isIncomplete())
          pendingCallId = sinchLink.getCallId();
      }
    }
  }
}
