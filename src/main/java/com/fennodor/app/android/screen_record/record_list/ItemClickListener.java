/*
 * Click handler for one list row. It keeps the adapter and that row's RecordItem, and on click it
 * passes the item to the adapter's OnRecordClickListener, which RecordListAdapter attaches on
 * every bind.
 */
package com.fennodor.app.android.screen_record.record_list;

import android.view.View;

import com.fennodor.app.android.screen_record.a.RecordItem;

class ItemClickListener implements View.OnClickListener {
    final RecordListAdapter adapter;
    final RecordItem recordItem;

    ItemClickListener(RecordListAdapter recordListAdapter, RecordItem recordItem) {
        this.adapter = recordListAdapter;
        this.recordItem = recordItem;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onRecordClick(this.recordItem);
    }
}
