/*
 * Drives a MediaRecorder from one button. A tap with no take running checks the audio permission,
 * asks for it with request code 3 if needed, and starts a take once it is granted; the next tap
 * stops the take. The only state is whether recorder is null. Every change goes through
 * onRecordEvent as a RecordAction bundle, which sets the button label and the done button. onPause
 * stops a running take, so the file is finished before the fragment leaves.
 */
package com.fennodor.app.android.screen_record.record_rec;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.screen_record.RecordAction;
import com.fennodor.app.android.screen_record.RecordCallback;
import com.fennodor.app.android.screen_record.a.RecordData;
import com.fennodor.app.android.utils.CacheUtils;
import com.fennodor.app.android.utils.RecordUtils;

import java.io.IOException;

import permissions.dispatcher.PermissionUtils;

/**
 * Records takes of one record into the cache directory as "<recordId>-<time>.m4a", the names the
 * list shows. Rec starts and stops a take; done, enabled once a take is saved, returns to the list.
 */
public class RecFragment extends Fragment implements RecordCallback {

    static final String TAG = RecFragment.class.getSimpleName();

    private static final String[] permissions = {Manifest.permission.RECORD_AUDIO};

    private RecordData recordData;
    private MediaRecorder recorder;
    private Button recButton;
    private Button doneButton;

    public static RecFragment newInstance(RecordData recordData) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("key_record_data", recordData);
        RecFragment fragment = new RecFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_record_rec, container, false);
        recordData = RecordUtils.getRecordFromBundle(getArguments());
        recButton = layout.findViewById(R.id.recButton);
        doneButton = layout.findViewById(R.id.recDoneButton);
        recButton.setOnClickListener(v -> toggleRecording());
        doneButton.setOnClickListener(v -> onRecordEvent(event(RecordAction.DONE)));
        return layout;
    }

    private void toggleRecording() {
        // A non-null recorder means a take is running, so this tap stops it.
        if (recorder != null) {
            stopRecording();
        } else if (PermissionUtils.hasSelfPermissions(getContext(), permissions)) {
            startRecording();
        } else {
            // Code 3 is matched in onRequestPermissionsResult, which starts the take once the
            // permission is granted.
            requestPermissions(permissions, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a full grant starts recording; a denial leaves the button as it was.
        if (requestCode == 3 && PermissionUtils.verifyPermissions(grantResults)) {
            startRecording();
        }
    }

    private void startRecording() {
        // For example, record id 7 at millisecond 1000 writes "<cache>/7-1000.m4a", so each take
        // gets its own file.
        String path = CacheUtils.getExternalOrInternalCacheDir(getContext()) + "/"
                + recordData.getRecordId() + "-" + System.currentTimeMillis() + ".m4a";
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the source, then the output format, before the encoder and the
        // output file; this order must be kept.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "Cannot record to " + path, e);
            // A failed start releases and clears the recorder, so the next tap tries to start
            // again instead of stopping.
            recorder.release();
            recorder = null;
            return;
        }
        // REC is sent after recorder is set, so the label reads stop; done stays disabled while
        // the take runs.
        onRecordEvent(event(RecordAction.REC));
        onRecordEvent(event(RecordAction.DONE_BUTTON_DISABLED));
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // REC after recorder is cleared turns the label back to rec, and the saved take enables
        // done.
        onRecordEvent(event(RecordAction.REC));
        onRecordEvent(event(RecordAction.DONE_BUTTON_ENABLED));
    }

    private static Bundle event(RecordAction action) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PARAM", action);
        return bundle;
    }

    @Override
    public void onRecordEvent(Bundle eventData) {
        switch ((RecordAction) eventData.getSerializable("BUNDLE_PARAM")) {
            case REC:
                recButton.setText(recorder != null ? R.string.stop : R.string.rec);
                break;
            case DONE_BUTTON_DISABLED:
                doneButton.setEnabled(false);
                break;
            case DONE_BUTTON_ENABLED:
                doneButton.setEnabled(true);
                break;
            case DONE:
                // Done pops this fragment off the back stack, returning to the previous screen.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Without this step a running take would never be stopped or released once the fragment is
        // paused.
        if (recorder != null) {
            stopRecording();
        }
        super.onPause();
    }
}
