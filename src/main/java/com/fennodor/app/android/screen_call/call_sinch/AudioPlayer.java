/*
 * Keeps at most one looping ringtone MediaPlayer and one ToneGenerator, each created fresh on play
 * and released on stop. Each play method first stops its own sound, so calling it twice restarts
 * the sound rather than stacking players. The two sounds are independent and may play together.
 */
package com.fennodor.app.android.screen_call.call_sinch;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the device's ringtone for an incoming call and a ringback tone while an outgoing call
 * rings; stopping what is not playing does nothing.
 */
public class AudioPlayer {

    static final String TAG = AudioPlayer.class.getSimpleName();

    private final Context context;
    private MediaPlayer ringtonePlayer;
    private ToneGenerator progressTone;

    public AudioPlayer(Context context) {
        // The application context is kept so this player holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void playRingtone() {
        stopRingtone();
        ringtonePlayer = new MediaPlayer();
        try {
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
            ringtonePlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ringtonePlayer.setLooping(true);
            // prepare is synchronous, so start only runs once the ringtone source is ready; any
            // IOException lands in the catch.
            ringtonePlayer.prepare();
            ringtonePlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "Could not play the ringtone", e);
            // Releases the half-set-up player and nulls the field, so a later stopRingtone does
            // nothing.
            stopRingtone();
        }
    }

    public void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    public void playProgressTone() {
        stopProgressTone();
        // Half the maximum volume on the voice-call stream: with MAX_VOLUME at 100 the tone plays
        // at 50.
        progressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        progressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopProgressTone() {
        if (progressTone != null) {
            // The tone is stopped, then the generator is released; the next play builds a new one.
            progressTone.stopTone();
            progressTone.release();
            progressTone = null;
        }
    }
}
