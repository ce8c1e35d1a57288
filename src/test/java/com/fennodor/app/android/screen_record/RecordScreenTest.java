/*
 * Drives RecordActivity under Robolectric against real files in the app's cache directory and
 * checks the list, player, delete dialog, recorder and deep-link handling. The @Before method
 * creates three empty takes whose names start with a record id and registers their durations with
 * ShadowMediaPlayer, so a link for id 42 lists two rows and a link for id 7 lists one. The helpers
 * tap and open idle the main looper after each action, so posted fragment transactions and UI
 * updates have run before an assertion reads them. The player assertions rely on the create
 * listener storing the last MediaPlayer the activity builds in the player field.
 */
package com.fennodor.app.android.screen_record;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodor.app.android.screen_record.record_list.ListPlayFragment;
import com.fennodor.app.android.screen_record.record_play.PlayFragment;
import com.fennodor.app.android.screen_record.record_rec.RecFragment;
import com.fennodor.app.android.utils.CacheUtils;
import com.fennodor.app.android.utils.RecordUtils;
import com.plusstidhome.app.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/** Covers RecordActivity's list, player and recorder screens, its link parsing and RecordUtils' rules. */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cache directory that holds the fixture takes; the recorder test also expects new recordings
     * to be written here.
     */
    private String dir;
    /**
     * Last MediaPlayer the activity created, set by the create listener in the setup method; it
     * stays null until playback is first prepared.
     */
    private MediaPlayer player;

    @Before
    public void takes() throws Exception {
        // Uses the same helper as the app code, so the fixtures land in the directory the list
        // screen reads.
        dir = CacheUtils.getExternalOrInternalCacheDir(app);
        // Each name is a record id, a dash and a take name; the durations in milliseconds are 10
        // s, 1 h 2 min 5 s and 5 s, which the time-format assertions later read back as 00:10 and
        // 01:02:05.
        String[] names = {"42-a.m4a", "42-b.m4a", "7-x.m4a"};
        int[] ms = {10000, 3725000, 5000};
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, names[i]);
            // The cache directory may not exist yet in a fresh sandbox, and createNewFile is
            // asserted so a leftover file from another run fails loudly.
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
            // Gives the shadow player a duration for this path; the second argument is the
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(ms[i], 0));
        }
        // A non-audio file in the same directory whose metadata lookup is set to throw
        // IllegalArgumentException; none of the expected row sets include it.
        File notes = new File(dir, "notes.txt");
        assertTrue(notes.createNewFile());
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(notes.getPath()), new IllegalArgumentException());
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    @Test
    public void listPlaySeekDeleteShareAndBack() throws Exception {
        // setup() runs create, start and resume with a link for record 42 named Intro.
        ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class, link("tikktalk://record/42/Intro")).setup();
        RecordActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        // rows returns a TreeMap, so its keys print in sorted order; 7-x.m4a is absent because it
        // belongs to record 7.
        assertEquals("[42-a.m4a, 42-b.m4a]", rows(a).keySet().toString());
        tap(rows(a).get("42-a.m4a"));
        assertEquals("42-a.m4a", text(a, R.id.recordNameTextView));
        tap(a.findViewById(R.id.recordPlayContainer));
        // While playing, the play/pause view shows the pause drawable and the captured player
        // reports isPlaying.
        assertTrue(icon(a, R.drawable.ic_pouse) && player.isPlaying());
        // Advances the virtual clock, which also moves the shadow player's position.
        ShadowLooper.idleMainLooper(3500, MILLISECONDS);
        SeekBar seek = a.findViewById(R.id.seekBar);
        // After 3500 ms of a 10 s take the expected texts show whole seconds (00:03 of 00:10) and
        // the seek bar shows 30, not 35.
        assertEquals("00:03/00:10 30", text(a, R.id.textGone) + "/" + text(a, R.id.textTotal) + " " + seek.getProgress());
        tap(a.findViewById(R.id.recordPlayContainer));
        assertTrue(icon(a, R.drawable.ic_play) && !player.isPlaying());
        // setProgress does not fire touch callbacks, so the test calls onStopTrackingTouch itself
        // to make the fragment seek.
        seek.setProgress(85);
        ((PlayFragment) top(a)).onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        // For progress 85 on the 10 000 ms take, the fragment seeks to 8000 ms.
        assertEquals(8000, player.getCurrentPosition());
        tap(a.findViewById(R.id.recordPlayContainer));
        // Resuming at 8000 ms and running 2500 ms passes the 10 000 ms end, so completion resets
        // the icon to play.
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertTrue(icon(a, R.drawable.ic_play));
        tap(a.findViewById(R.id.recordUploadContainer));
        assertEquals("not implemented", ShadowToast.getTextOfLatestToast());
        File take = new File(dir, "42-a.m4a");
        // Delete first shows a confirmation dialog; the negative button must leave the file and
        // the player screen in place.
        tap(a.findViewById(R.id.recordDeleteContainer));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.removing_record), ((TextView) ask.findViewById(R.id.alertTitle)).getText().toString());
        tap(ask.getButton(BUTTON_NEGATIVE));
        assertTrue(take.exists() && top(a) instanceof PlayFragment);
        tap(a.findViewById(R.id.recordDeleteContainer));
        // Confirming deletes the file and returns to the list, which now holds only the remaining
        // take of record 42.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE));
        assertFalse(take.exists());
        assertEquals("[42-b.m4a]", rows(a).keySet().toString());
        tap(rows(a).get("42-b.m4a"));
        // The manifest declares the activity singleTop, so the next link reaches this same
        // instance through onNewIntent instead of a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
        // A new link for record 7 must reload the list for that id.
        c.newIntent(link("tikktalk://record/7/Other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7-x.m4a]", rows(a).keySet().toString());
        tap(rows(a).get("7-x.m4a"));
        // Back from the player returns to the list without finishing; a second back from the list
        // finishes the activity.
        tap(a.findViewById(R.id.backButton));
        assertTrue(top(a) instanceof ListPlayFragment && !a.isFinishing());
        tap(a.findViewById(R.id.backButton));
        assertTrue(a.isFinishing());
    }

    @Test
    public void recorderAsksPermissionThenRecordsATake() throws Exception {
        RecordActivity a = open("tikktalk://record/42/Intro");
        // Opens the recorder fragment from the list screen.
        tap(a.findViewById(R.id.recordRecContainerList));
        Button rec = a.findViewById(R.id.recButton);
        Button done = a.findViewById(R.id.recDoneButton);
        // With RECORD_AUDIO not granted, the first Rec tap only requests that permission and
        // leaves the private recorder field null.
        tap(rec);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        Field field = RecFragment.class.getDeclaredField("recorder");
        field.setAccessible(true);
        assertNull(field.get(top(a)));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, the same tap creates and starts a MediaRecorder.
        tap(rec);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(top(a)));
        // The output file is named as the record id, a dash and digits with the .m4a suffix in the
        // cache directory, the same pattern the list reads; Pattern.quote keeps path characters
        // from acting as regex syntax.
        assertTrue(recorder.getOutputPath().matches(Pattern.quote(dir) + "/42-\\d+\\.m4a"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // While recording, the button reads Stop and Done is disabled until the take is finished.
        assertTrue("Stop".equals(rec.getText().toString()) && !done.isEnabled());
        tap(rec);
        // Stopping releases the recorder, restores the Rec label and enables Done.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue("Rec".equals(rec.getText().toString()) && done.isEnabled());
        tap(done);
        assertTrue(top(a) instanceof ListPlayFragment);
    }

    @Test
    public void linkParsingTimeFormatsAndRecordUtils() {
        // Each link has to make the activity finish: an intent with no data, a non-matching
        // scheme, and a link with no name segment; the link is the failure message.
        for (String bad : new String[]{null, "http://record/42/Intro", "tikktalk://record/42"}) {
            Intent i = bad == null ? new Intent(Intent.ACTION_VIEW) : new Intent(Intent.ACTION_VIEW, Uri.parse(bad));
            RecordActivity a = Robolectric.buildActivity(RecordActivity.class, i).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(bad, a.isFinishing());
        }
        // An extra leading path segment still resolves to record 42.
        RecordActivity a = open("tikktalk://record/x/42/Intro");
        assertEquals("[42-a.m4a, 42-b.m4a]", rows(a).keySet().toString());
        tap(rows(a).get("42-b.m4a"));
        tap(a.findViewById(R.id.recordPlayContainer));
        // 62.5 s into the 3725 s take, times switch to the hour format, 00:01:02 of 01:02:05,
        // while the 10 s take used mm:ss.
        ShadowLooper.idleMainLooper(62500, MILLISECONDS);
        assertEquals("00:01:02/01:02:05", text(a, R.id.textGone) + "/" + text(a, R.id.textTotal));
        assertEquals(33, RecordUtils.calculatePercent(1999, 3999));
        assertEquals(1000, RecordUtils.scaleByPercent(50, 3000));
        // getRecordFromBundle rejects a null bundle and a bundle without a record id, each with
        // its own message.
        assertEquals("Arguments is null", assertThrows(RuntimeException.class, () -> RecordUtils.getRecordFromBundle(null)).getMessage());
        assertEquals("RecordId is null", assertThrows(RuntimeException.class, () -> RecordUtils.getRecordFromBundle(new Bundle())).getMessage());
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Builds and resumes the activity for a link, then idles so the list is populated before
     * returning.
     */
    private RecordActivity open(String uri) {
        RecordActivity a = Robolectric.buildActivity(RecordActivity.class, link(uri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Idles after the click so fragment transactions and handlers posted by the click have run.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment currently in the activity's container, used to tell the list, player and
     * recorder screens apart.
     */
    private static Fragment top(RecordActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.recordContainer);
    }

    private static String text(RecordActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id the shown drawable was created from, which Robolectric tracks on
     * its shadow.
     */
    private static boolean icon(RecordActivity a, int res) {
        return shadowOf(((ImageView) a.findViewById(R.id.playPauseView)).getDrawable()).getCreatedFromResId() == res;
    }

    /**
     * Rows keyed by their track text, sorted by name; a duplicate name would keep only the last
     * row.
     */
    private static Map<String, View> rows(RecordActivity a) {
        RecyclerView list = a.findViewById(R.id.recordRecycleView);
        // RecyclerView creates no child views until it is measured and laid out, so the test
        // forces a 480x800 pass; only rows that fit in that height are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.trackText)).getText().toString(), row);
        }
        return rows;
    }
}
