/*
 * Turns the end of playback into a PAUSE event. It writes RecordAction.PAUSE under "BUNDLE_PARAM"
 * into the bundle it was given and passes that same bundle to the controller's view, which
 * restores the play icon and stops progress updates.
 */
package com.fennodor.app.android.screen_record.record_play;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fennodor.app.android.screen_record.RecordAction;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final Bundle bundle;
    final PlayController controller;

    PlaybackCompletionListener(PlayController playController, Bundle bundle) {
        this.controller = playController;
        this.bundle = bundle;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.bundle.putSerializable("BUNDLE_PARAM", RecordAction.PAUSE);
        this.controller.view.handleEvent(this.bundle);
    }
}
