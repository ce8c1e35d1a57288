/*
 * Supplies a list of RecordItem rows to a RecyclerView, showing each item's name and turning taps
 * into OnRecordClickListener calls through ItemClickListener. The list is kept by reference, not
 * copied, and this class sends no change notifications, so later edits to it are not announced.
 */
package com.fennodor.app.android.screen_record.record_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.screen_record.a.RecordItem;

import java.util.ArrayList;

class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.RecordViewHolder> {
    private final ArrayList<RecordItem> records;
    /**
     * Package-visible so ItemClickListener can reach it when a click happens.
     */
    final ListPlayFragment.OnRecordClickListener listener;

    /**
     * Keeps the row container and the name text view, so binding does not search the view tree
     * again.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView trackText;

        RecordViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.itemContainer);
            this.trackText = view.findViewById(R.id.trackText);
        }
    }

    RecordListAdapter(ArrayList<RecordItem> list, ListPlayFragment.OnRecordClickListener onRecordClickListener) {
        this.records = list;
        this.listener = onRecordClickListener;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_list_track without attaching it, since RecyclerView adds the view itself;
        // the view type i is ignored because every row shares one layout.
        return new RecordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_track, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder recordViewHolder, int i) {
        RecordItem itemData = this.records.get(i);
        recordViewHolder.trackText.setText(itemData.getName());
        // Each bind sets a new listener that replaces the one left by the item this recycled
        // holder showed before, so a tap reports the item currently bound.
        recordViewHolder.container.setOnClickListener(new ItemClickListener(this, itemData));
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }
}
