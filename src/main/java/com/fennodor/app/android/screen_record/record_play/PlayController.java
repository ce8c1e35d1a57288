/*
 * Wraps one MediaPlayer, prepared on construction for the item's file, that toggles play and
 * pause, deletes the file and releases itself. Each action is reported to the view through send.
 * Completion goes to PlaybackCompletionListener, which receives this controller. After release or
 * deleteRecord the player is null, so playPause must not follow them.
 */
package com.fennodor.app.android.screen_record.record_play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.fennodor.app.android.screen_record.RecordAction;
import com.fennodor.app.android.screen_record.a.RecordItem;

import java.io.File;
import java.io.IOException;

/**
 * Plays one recording file and tells the view what happened, as a RecordAction under
 * "BUNDLE_PARAM".
 */
public class PlayController {

    static final String TAG = PlayController.class.getSimpleName();

    final PlayView view;
    private final RecordItem item;
    private MediaPlayer mediaPlayer;

    PlayController(PlayView view, RecordItem item) {
        this.view = view;
        this.item = item;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, new Bundle()));
        try {
            mediaPlayer.setDataSource(item.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            // A failed prepare is only logged, and the player stays unprepared.
            Log.e(TAG, "Cannot play " + item.getPath(), e);
        }
    }

    /**
     * Null once the player is released.
     */
    MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    void playPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            send(RecordAction.PAUSE);
        } else {
            mediaPlayer.start();
            send(RecordAction.PLAY);
        }
    }

    void deleteRecord() {
        // Release first, so the player no longer reads the file that is about to be deleted.
        release();
        if (!new File(item.getPath()).delete()) {
            Log.e(TAG, "Cannot delete " + item.getPath());
        }
        // DELETE is sent even when the delete failed, so the view reacts either way.
        send(RecordAction.DELETE);
    }

    /**
     * There is no upload service; the view answers SHARE itself.
     */
    void upload() {
        send(RecordAction.SHARE);
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void send(RecordAction action) {
        Bundle event = new Bundle();
        event.putSerializable("BUNDLE_PARAM", action);
        view.handleEvent(event);
    }
}
