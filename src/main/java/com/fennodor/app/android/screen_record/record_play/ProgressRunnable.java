/*
 * Runs one progress tick for PlayFragment: it reads the controller's MediaPlayer position and
 * duration, refreshes the time labels, and sets the seek-bar progress from
 * RecordUtils.calculatePercent. It then re-posts itself on mSeekHandler every 100 ms. A null
 * player ends the loop, and so does an IllegalStateException from the player, because the
 * exception is printed and the re-post is skipped.
 */
package com.fennodor.app.android.screen_record.record_play;

import com.fennodor.app.android.utils.RecordUtils;

class ProgressRunnable implements Runnable {
    final PlayFragment fragment;

    ProgressRunnable(PlayFragment playFragment) {
        this.fragment = playFragment;
    }

    @Override
    public void run() {
        if (this.fragment.mPlayController.getMediaPlayer() != null) {
            try {
                long position = this.fragment.mPlayController.getMediaPlayer().getCurrentPosition();
                long duration = this.fragment.mPlayController.getMediaPlayer().getDuration();
                this.fragment.updateTimeLabels(this.fragment.buildTimeBundle(this.fragment.mPlayController.getMediaPlayer()));
                this.fragment.setSeekProgress(RecordUtils.calculatePercent(position, duration));
                // Reschedule itself to keep the progress updated while playing
                this.fragment.mSeekHandler.postDelayed(this, 100);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
