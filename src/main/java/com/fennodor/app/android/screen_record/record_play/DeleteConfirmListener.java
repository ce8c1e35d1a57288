/*
 * Positive-button handler for PlayFragment's delete dialog: it dismisses the dialog first, then
 * asks the fragment's PlayController to delete the record.
 */
package com.fennodor.app.android.screen_record.record_play;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlayFragment fragment;

    DeleteConfirmListener(PlayFragment playFragment) {
        this.fragment = playFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.fragment.mPlayController.deleteRecord();
    }
}
