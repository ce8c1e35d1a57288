/*
 * Connects PlayFragment's eight view fields to views found by id in the source, and
 * ButterKnife.bind in onCreateView runs it. Every lookup uses findRequiredView, so a layout
 * missing any of these ids makes binding fail. castView converts each found view to the field's
 * declared type. unbind sets the same fields to null so the fragment holds no views once it is
 * unbound.
 */
package com.fennodor.app.android.screen_record.record_play;

import butterknife.ButterKnife;

import com.plusstidhome.app.android.R;

public class PlayFragment$$ViewBinder<T extends PlayFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRelativePlayPause = finder.castView(finder.findRequiredView(source, R.id.recordPlayContainer, "field 'mRelativePlayPause'"), R.id.recordPlayContainer, "field 'mRelativePlayPause'");
        target.mIvPlayPause = finder.castView(finder.findRequiredView(source, R.id.playPauseView, "field 'mIvPlayPause'"), R.id.playPauseView, "field 'mIvPlayPause'");
        target.mTvRecordName = finder.castView(finder.findRequiredView(source, R.id.recordNameTextView, "field 'mTvRecordName'"), R.id.recordNameTextView, "field 'mTvRecordName'");
        target.mSeekBar = finder.castView(finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'"), R.id.seekBar, "field 'mSeekBar'");
        target.mRelativeDelete = finder.castView(finder.findRequiredView(source, R.id.recordDeleteContainer, "field 'mRelativeDelete'"), R.id.recordDeleteContainer, "field 'mRelativeDelete'");
        target.mRelativeUpload = finder.castView(finder.findRequiredView(source, R.id.recordUploadContainer, "field 'mRelativeUpload'"), R.id.recordUploadContainer, "field 'mRelativeUpload'");
        // The elapsed-time label is bound to the id textGone and the total to textTotal, and
        // updateTimeLabels writes to these two.
        target.mTvCurrentPosition = finder.castView(finder.findRequiredView(source, R.id.textGone, "field 'mTvCurrentPosition'"), R.id.textGone, "field 'mTvCurrentPosition'");
        target.mTvTotalDuration = finder.castView(finder.findRequiredView(source, R.id.textTotal, "field 'mTvTotalDuration'"), R.id.textTotal, "field 'mTvTotalDuration'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields that bind sets; a field added to one method needs a
        // matching line in the other.
        target.mRelativePlayPause = null;
        target.mIvPlayPause = null;
        target.mTvRecordName = null;
        target.mSeekBar = null;
        target.mRelativeDelete = null;
        target.mRelativeUpload = null;
        target.mTvCurrentPosition = null;
        target.mTvTotalDuration = null;
    }
}
