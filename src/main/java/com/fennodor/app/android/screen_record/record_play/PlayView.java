package com.fennodor.app.android.screen_record.record_play;

import android.os.Bundle;

/**
 * Receives the player's events: a RecordAction under "BUNDLE_PARAM".
 */
public interface PlayView {
    /**
     * PlayController.send calls this directly, on the caller's thread.
     */
    void handleEvent(Bundle mediaValues);
}
