/*
 * Lists the cached recordings that belong to one RecordData and hands fragments to
 * RecordActivity.showFragment for playback or recording. newInstance stores the RecordData in the
 * arguments, and onCreateView inflates the layout and binds the views. onViewCreated then reads
 * the record back with RecordUtils.getRecordFromBundle, scans the cache directory through
 * loadRecords and fills the RecyclerView through RecordListAdapter. A row tap goes through
 * ItemClickListener and PlayListener to playRecord, which shows a PlayFragment, and tapping mRlRec
 * opens RecFragment for the same record.
 */
package com.fennodor.app.android.screen_record.record_list;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.screen_record.RecordActivity;
import com.fennodor.app.android.screen_record.a.RecordData;
import com.fennodor.app.android.screen_record.a.RecordItem;
import com.fennodor.app.android.screen_record.record_play.PlayFragment;
import com.fennodor.app.android.screen_record.record_rec.RecFragment;
import com.fennodor.app.android.utils.CacheUtils;
import com.fennodor.app.android.utils.RecordUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ListPlayFragment extends Fragment implements ListPlayCallbacks, View.OnClickListener {
    /**
     * Set in onViewCreated and reused by openRecordScreen, so it is null until the view has been
     * created.
     */
    private RecordData recordData;
    @Bind(R.id.recordRecContainerList)
    RelativeLayout mRlRec;
    @Bind(R.id.recordRecycleView)
    RecyclerView recyclerView;

    /**
     * Callback through which RecordListAdapter reports a tapped row; PlayListener implements it by
     * calling playRecord.
     */
    interface OnRecordClickListener {
        void onRecordClick(RecordItem recordItem);
    }

    /**
     * Stores the record under "key_record_data" in a one-entry Bundle, so the framework keeps it
     * when it re-creates the fragment, which a constructor argument would not survive.
     */
    public static ListPlayFragment newInstance(RecordData recordData) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("key_record_data", recordData);
        ListPlayFragment fragment = new ListPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be a RecordActivity, or the cast throws ClassCastException.
     */
    public void playRecord(RecordItem recordItem) {
        ((RecordActivity) getActivity()).showFragment(PlayFragment.newInstance(recordItem));
    }

    /**
     * Passes the current recordData, so onViewCreated must have run first.
     */
    public void openRecordScreen() {
        ((RecordActivity) getActivity()).showFragment(RecFragment.newInstance(this.recordData));
    }

    /**
     * Only mRlRec registers this fragment as its click listener, so any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.recordRecContainerList) {
            openRecordScreen();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_records_list, container, false);
        // Binding happens before the view is returned, so mRlRec and recyclerView are set by the
        // time onViewCreated runs.
        ButterKnife.bind(this, fragmentLayout);
        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRlRec.setOnClickListener(this);
        this.recordData = RecordUtils.getRecordFromBundle(getArguments());
        // Loading runs on the calling thread and opens each matching file with
        // MediaMetadataRetriever before the list appears.
        ArrayList<RecordItem> tracks = loadRecords(this.recordData);
        // PlayListener sends row taps back to playRecord.
        RecordListAdapter listAdapter = new RecordListAdapter(tracks, new PlayListener(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.recyclerView.getContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The divider orientation follows the layout manager, which this constructor makes
        // vertical.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext(), linearLayoutManager.getOrientation()));
        this.recyclerView.setAdapter(listAdapter);
    }

    // Files of this record are named with its id followed by "-"
    public ArrayList<RecordItem> loadRecords(RecordData recordData) {
        ArrayList<RecordItem> recordItems = new ArrayList<>();
        // Files come in whatever order listFiles returns, which is unsorted, and the list shows
        // them in that order.
        for (File file : new File(CacheUtils.getExternalOrInternalCacheDir(getContext())).listFiles()) {
            // Only this record's files are opened as media; record id 12 keeps "12-a.mp4" but not
            // "123-a.mp4", because the "-" ends the id.
            if (file.getName().startsWith(recordData.getRecordId() + "-")) {
                // A new retriever is made for each file and released right after its duration is
                // read.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getPath());
                // The duration is a string of milliseconds, or null.
                RecordItem itemData = new RecordItem(file.getName(), retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), file.getPath());
                // A failure to release is ignored, so the item is still added.
                try {
                    retriever.release();
                } catch (IOException e) {
                }
                recordItems.add(itemData);
            }
        }
        return recordItems;
    }
}
