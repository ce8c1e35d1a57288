/*
 * Plays one recorded file and runs its controls: play/pause, delete with confirmation, upload, a
 * seek bar and elapsed and total time labels. newInstance puts the RecordItem in the arguments,
 * onCreateView binds the views and creates a PlayController for it, and onViewCreated wires the
 * listeners and the name label. handleEvent receives a RecordAction under "BUNDLE_PARAM", and
 * PlaybackCompletionListener sends PAUSE there when playback ends. PLAY starts ProgressRunnable on
 * mSeekHandler and PAUSE stops it, while a seek-bar drag pauses these updates, seeks the
 * controller's MediaPlayer and then restarts them.
 */
package com.fennodor.app.android.screen_record.record_play;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;
import com.fennodor.app.android.App;
import com.fennodor.app.android.screen_record.RecordAction;
import com.fennodor.app.android.screen_record.a.RecordItem;
import com.fennodor.app.android.utils.RecordUtils;

import java.util.Locale;

public class PlayFragment extends Fragment implements View.OnClickListener, PlayView, SeekBar.OnSeekBarChangeListener {
    private RecordItem mRecordItem;
    /**
     * Created in onCreateView and package-visible so DeleteConfirmListener and ProgressRunnable
     * can reach it.
     */
    PlayController mPlayController;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, normally the
     * main thread, so ProgressRunnable runs there and may touch views.
     */
    Handler mSeekHandler = new Handler();
    @Bind(R.id.playPauseView)
    ImageView mIvPlayPause;
    /**
     * A single shared instance, so removeCallbacks with it cancels every pending progress update.
     */
    private Runnable mProgressRunnable = new ProgressRunnable(this);
    @Bind(R.id.recordDeleteContainer)
    RelativeLayout mRelativeDelete;
    @Bind(R.id.recordPlayContainer)
    RelativeLayout mRelativePlayPause;
    @Bind(R.id.recordUploadContainer)
    RelativeLayout mRelativeUpload;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.textGone)
    TextView mTvCurrentPosition;
    @Bind(R.id.recordNameTextView)
    TextView mTvRecordName;
    @Bind(R.id.textTotal)
    TextView mTvTotalDuration;

    /**
     * The item travels as a Serializable under "BUNDLE_PARAM", the key that onCreateView reads.
     */
    public static PlayFragment newInstance(RecordItem recordItem) {
        Bundle args = new Bundle(1);
        args.putSerializable("BUNDLE_PARAM", recordItem);
        PlayFragment fragment = new PlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_play_record, container, false);
        ButterKnife.bind(this, fragmentLayout);
        this.mRecordItem = (RecordItem) getArguments().getSerializable("BUNDLE_PARAM");
        this.mPlayController = new PlayController(this, this.mRecordItem);
        return fragmentLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRelativePlayPause.setOnClickListener(this);
        this.mRelativeDelete.setOnClickListener(this);
        this.mRelativeUpload.setOnClickListener(this);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        // Relies on onCreateView having set mRecordItem first.
        this.mTvRecordName.setText(this.mRecordItem.getName());
    }

    /**
     * Expects the Bundle layout that buildTimeBundle produces: elapsed text under "BUNDLE_PARAM"
     * and total text under "BUNDLE_PARAM_1".
     */
    public void updateTimeLabels(Bundle mediaValues) {
        this.mTvCurrentPosition.setText(mediaValues.getString("BUNDLE_PARAM"));
        this.mTvTotalDuration.setText(mediaValues.getString("BUNDLE_PARAM_1"));
    }

    public void setSeekProgress(int progress) {
        this.mSeekBar.setProgress(progress);
    }

    /**
     * Progress changes need no action here, because the seek is applied once, when the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic updates so ProgressRunnable does not move the thumb while the user
        // drags it.
        this.mSeekHandler.removeCallbacks(this.mProgressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mSeekHandler.removeCallbacks(this.mProgressRunnable);
        // Passes the seek-bar progress and the player's total duration to
        // RecordUtils.scaleByPercent and seeks the player to the result.
        this.mPlayController.getMediaPlayer().seekTo(RecordUtils.scaleByPercent(seekBar.getProgress(), this.mPlayController.getMediaPlayer().getDuration()));
        // Updates resume after every drag, whether or not the player is playing, because
        // ProgressRunnable keeps re-posting itself while the controller has a player.
        scheduleProgressUpdate();
    }

    /**
     * The first refresh comes 100 ms later, and after that ProgressRunnable re-posts itself at the
     * same interval.
     */
    private void scheduleProgressUpdate() {
        this.mSeekHandler.postDelayed(this.mProgressRunnable, 100);
    }

    @Override
    public void handleEvent(Bundle mediaValues) {
        RecordAction action = (RecordAction) mediaValues.getSerializable("BUNDLE_PARAM");
        // A bundle without an action is ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            // Shows the pause icon while playing and starts the progress loop.
            case PLAY:
                this.mIvPlayPause.setImageDrawable(AppCompatResources.getDrawable(this.mIvPlayPause.getContext(), R.drawable.ic_pouse));
                scheduleProgressUpdate();
                return;
            // Shows the play icon and cancels any pending progress update.
            case PAUSE:
                this.mIvPlayPause.setImageDrawable(AppCompatResources.getDrawable(this.mIvPlayPause.getContext(), R.drawable.ic_play));
                this.mSeekHandler.removeCallbacks(this.mProgressRunnable);
                return;
            // SEEK carries the new seek-bar progress under "BUNDLE_PARAM_1".
            case SEEK:
                this.mSeekBar.setProgress(mediaValues.getInt("BUNDLE_PARAM_1"));
                return;
            // DELETE leaves this screen by popping the fragment back stack.
            case DELETE:
                getActivity().getSupportFragmentManager().popBackStack();
                return;
            case SHARE:
                Toast.makeText(getActivity(), "not implemented", Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }

    /**
     * Formats the total and current positions from milliseconds. For example, a total of 3,725,000
     * ms gives 1 hour, then (3,725,000 % 3,600,000) / 60,000 = 2 minutes and (3,725,000 % 60,000)
     * / 1000 = 5 seconds, so "01:02:05"; a 125,000 ms clip has no hours and prints "02:05".
     */
    protected Bundle buildTimeBundle(MediaPlayer mp) {
        Bundle ret = new Bundle();
        String playingTime = "";
        String duration = "";
        int totalDuration = mp.getDuration();
        int currentDuration = mp.getCurrentPosition();
        int mediaDurationHours = totalDuration / 3600000;
        int mediaDurationMinutes = (totalDuration % 3600000) / 60000;
        int mediaDurationSeconds = (totalDuration % 60000) / 1000;
        int playingTimeHours = currentDuration / 3600000;
        int playingTimeMinutes = (currentDuration % 3600000) / 60000;
        int playingTimeSeconds = (currentDuration % 60000) / 1000;
        // The hour check uses the total length, so the elapsed text always has the same format as
        // the total text.
        if (mediaDurationHours > 0) {
            // A fixed locale keeps Western digits whatever the device language is.
            duration = String.format(Locale.ENGLISH, "%02d:%02d:%02d", mediaDurationHours, mediaDurationMinutes, mediaDurationSeconds);
            playingTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", playingTimeHours, playingTimeMinutes, playingTimeSeconds);
        } else {
            duration = String.format(Locale.ENGLISH, "%02d:%02d", mediaDurationMinutes, mediaDurationSeconds);
            playingTime = String.format(Locale.ENGLISH, "%02d:%02d", playingTimeMinutes, playingTimeSeconds);
        }
        // These keys match the ones updateTimeLabels reads.
        ret.putString("BUNDLE_PARAM", playingTime);
        ret.putString("BUNDLE_PARAM_1", duration);
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recordDeleteContainer:
                // The dialog cannot be cancelled, so it closes only through its two buttons, and
                // OK deletes through DeleteConfirmListener.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(App.getAppString(R.string.removing_record));
                alertDialogBuilder.setMessage(App.getAppString(R.string.do_you_want_remove_this_record));
                alertDialogBuilder.setNegativeButton(App.getAppString(android.R.string.cancel), new CancelListener(this));
                alertDialogBuilder.setPositiveButton(App.getAppString(android.R.string.ok), new DeleteConfirmListener(this));
                alertDialogBuilder.create().show();
                return;
            case R.id.recordPlayContainer:
                this.mPlayController.playPause();
                return;
            case R.id.recordUploadContainer:
                this.mPlayController.upload();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        this.mPlayController.release();
        super.onDestroy();
    }
}
