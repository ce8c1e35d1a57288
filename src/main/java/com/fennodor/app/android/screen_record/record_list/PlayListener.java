/*
 * Connects ListPlayFragment.OnRecordClickListener to the fragment: a tapped RecordItem goes to
 * playRecord, which opens a PlayFragment for it.
 */
package com.fennodor.app.android.screen_record.record_list;

import com.fennodor.app.android.screen_record.a.RecordItem;

class PlayListener implements ListPlayFragment.OnRecordClickListener {
    final ListPlayFragment fragment;

    PlayListener(ListPlayFragment listPlayFragment) {
        this.fragment = listPlayFragment;
    }

    @Override
    public void onRecordClick(RecordItem recordItem) {
        this.fragment.playRecord(recordItem);
    }
}
