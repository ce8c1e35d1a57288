/*
 * Negative-button handler for PlayFragment's delete dialog. It only dismisses the dialog and does
 * not use the stored fragment.
 */
package com.fennodor.app.android.screen_record.record_play;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final PlayFragment fragment;

    CancelListener(PlayFragment playFragment) {
        this.fragment = playFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
