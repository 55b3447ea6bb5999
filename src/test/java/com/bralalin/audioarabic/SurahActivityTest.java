/*
 * Robolectric tests of the surah screen, which plays one recitation and moves the list selection
 * row by row on a main-thread timer. Time passes only when a test idles the main looper, so each
 * step is checked at a chosen millisecond. setUp gives the shadow player the recording's length,
 * start builds the screen already playing, player reads its MediaPlayer by reflection, and row and
 * longPress act on list rows as a user would.
 */
package com.bralalin.audioarabic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bralalin.audioarabic.db.BookMark;
import com.bralalin.audioarabic.db.BookMarkDBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The surah screen. Rows of mulk_pointer.txt start at 0, 2000, 4500, 7500, 9500, 12000, 15000 ms
 * and the last one ends at 77000 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class SurahActivityTest {

    private ActivityController<SurahActivity> controller;
    private SurahActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer plays no file; it needs the recording's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.surah_mulk),
                new ShadowMediaPlayer.MediaInfo(77000, 0));
    }

    private void start(Intent intent) {
        // setup runs create, start and resume, so playback and the row timer are already running
        // when this returns.
        controller = Robolectric.buildActivity(SurahActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lesson_list);
    }

    private void startAtRow(String row) {
        // The row goes as a String, the same form a bookmark stores in ayahIndex.
        start(new Intent(RuntimeEnvironment.getApplication(), SurahActivity.class).putExtra("curr_position", row));
    }

    private MediaPlayer player() throws Exception {
        // mPlayer is a private field of SurahActivity; renaming it breaks every test that calls
        // player().
        java.lang.reflect.Field field = SurahActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that span;
        // idle(0) runs only what is due now.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private View row(int position) {
        // A fresh row view reflects the settings as they are now, so a row read after a checkbox
        // change shows the change.
        return list.getAdapter().getView(position, null, list);
    }

    private void longPress(int position) {
        // The listener is called directly with the row's view, position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(position), position, position);
    }

    /** Starts at row 0 and lets the timer move the list to row 1, 2130 ms into the recitation. */
    private void startAndReachRow1() {
        startAtRow("0");
        // 2100 ms passes row 0's end at 2000 ms with room for the few extra milliseconds each row
        // takes under Robolectric.
        idle(2100);
        assertEquals(1, list.getSelectedItemPosition());
    }

    /** The row plays from startMs for its whole lengthMs before the list moves to the next row. */
    private void assertRowPlaysFromItsStart(int row, int startMs, int lengthMs) throws Exception {
        // Runs the seek and start already queued before the player is read.
        idle(0);
        assertTrue(player().isPlaying());
        assertEquals(startMs, player().getCurrentPosition());
        // Checks 100 ms on each side of the row's end; for row 5 from 12000 ms for 3000 ms, it is
        // still row 5 at 2900 ms and row 6 by 3100 ms.
        idle(lengthMs - 100);
        assertEquals(row, list.getSelectedItemPosition());
        idle(200);
        assertEquals(row + 1, list.getSelectedItemPosition());
    }

    @Test
    public void playStartsAtRowZeroFollowsTheRecitationAndClosesAfterRow30() throws Exception {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_play).performClick();
        start(shadowOf(dashboard).getNextStartedActivity());

        // Rows 0 to 30 of mulk_pointer.txt.
        assertEquals(31, list.getCount());
        assertEquals("نص عربي مؤقت، السطر ٠ ﴿٠﴾", ((TextView) row(0).findViewById(R.id.arabic_text)).getText().toString());
        assertEquals("نص عربي مؤقت، السطر ٣٠ ﴿٣٠﴾", ((TextView) row(30).findViewById(R.id.arabic_text)).getText().toString());
        assertTrue(player().isPlaying());

        // Row 0 lasts 2000 ms and row 1 2500 ms.
        idle(1900);
        assertEquals(0, list.getSelectedItemPosition());
        idle(200);
        assertEquals(1, list.getSelectedItemPosition());
        idle(2300);
        assertEquals(1, list.getSelectedItemPosition());
        idle(200);
        assertEquals(2, list.getSelectedItemPosition());

        // Row 30 ends at 77000 ms; Robolectric's frames delay each row by some 15 ms more.
        idle(77000 - 4500 - 200);
        assertEquals(30, list.getSelectedItemPosition());
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        // Closing leaves no timer armed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void tappingARowMovesListAndPlaybackThere() throws Exception {
        startAtRow("0");
        // Row 5 starts at 12000 ms and row 6 at 15000 ms, hence the 3000 ms length.
        list.performItemClick(row(5), 5, 5);
        assertRowPlaysFromItsStart(5, 12000, 3000);
    }

    @Test
    public void soundOffStopsPlaybackAndListSoundOnReplaysTheRowFromItsStart() throws Exception {
        startAndReachRow1();
        CheckBox sound = activity.findViewById(R.id.chk_sound);
        assertTrue(sound.isChecked());

        sound.setChecked(false);
        // Noted at the moment sound goes off; after 10000 ms neither the player position nor the
        // selection may have moved, so the timer stops with the sound.
        int pausedAt = player().getCurrentPosition();
        assertFalse(player().isPlaying());
        idle(10000);
        assertEquals(1, list.getSelectedItemPosition());
        assertEquals(pausedAt, player().getCurrentPosition());

        sound.setChecked(true);
        // Sound on restarts row 1 from its own start at 2000 ms, not from pausedAt.
        assertRowPlaysFromItsStart(1, 2000, 2500);
    }

    @Test
    public void translationShowsTheLinesTheSettingsAllow() {
        // Written before the screen starts so the rows are built with these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_settings", Context.MODE_PRIVATE).edit()
                .putInt("clr_english", Color.RED).putInt("siz_english", 25).putBoolean("vsbl_urdu", false).commit();
        startAtRow("0");
        // Translation starts unchecked, so the English line is hidden.
        assertEquals(View.GONE, row(3).findViewById(R.id.english_text).getVisibility());

        ((CheckBox) activity.findViewById(R.id.chk_translation)).setChecked(true);
        TextView english = row(3).findViewById(R.id.english_text);
        assertEquals(View.VISIBLE, english.getVisibility());
        assertEquals("English placeholder, row 3", english.getText().toString());
        assertEquals(Color.RED, english.getCurrentTextColor());
        assertEquals(25f, english.getTextSize(), 0.01f);
        // vsbl_urdu false hides Urdu even with translation on.
        assertEquals(View.GONE, row(3).findViewById(R.id.urdu_text).getVisibility());
    }

    @Test
    public void translationShowsUrduWhenAllowed() {
        startAtRow("0");
        ((CheckBox) activity.findViewById(R.id.chk_translation)).setChecked(true);
        // With no vsbl_urdu stored, Urdu shows once translation is on.
        TextView urdu = row(2).findViewById(R.id.urdu_text);
        assertEquals(View.VISIBLE, urdu.getVisibility());
        assertEquals("اردو عارضی متن، سطر ۲", urdu.getText().toString());
    }

    @Test
    public void longPressOnTheCurrentRowBookmarksOrRepeatsItAndOnAnotherRowOnlyToasts() throws Exception {
        startAtRow("2");
        // Started at row 2, so row 2 is the one playing.
        longPress(2);
        // Dialog item 0 adds a bookmark and item 1 repeats the row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        List<BookMark> stored = new BookMarkDBHandler(activity).Get_BookMarks();
        assertEquals(1, stored.size());
        // The stored name puts the ayah marker before the text, while the row's Arabic line ends
        // with it.
        assertEquals(" ﴿٢﴾ نص عربي مؤقت، السطر ٢", stored.get(0).getName());
        assertEquals("2", stored.get(0).getAyahIndex());

        longPress(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Row 2 (4500 to 7500 ms) ends at 3100 ms and plays again instead of giving way to row 3.
        idle(3200);
        // Still inside row 2's 4500 to 7500 ms span, so it was replayed.
        assertTrue(player().getCurrentPosition() >= 4500 && player().getCurrentPosition() < 7500);

        // Clears earlier dialogs so that the null check below sees only what the long press on row
        // 7 opens.
        ShadowAlertDialog.reset();
        // Row 7 is not the row playing, so only a toast appears.
        longPress(7);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Long press the ayah that is playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherSurahButtonsOpenTheStorePageOrTheInstalledApp() {
        startAtRow("0");
        // Nothing is installed for this button, so it opens the app's store page.
        activity.findViewById(R.id.btn_surah_1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.surah.sajdah.audioarabic", store.getDataString());

        ComponentName installed = new ComponentName("com.surah.waqiah.arabicaudio", "com.surah.waqiah.arabicaudio.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes the package manager report that app as installed,
        // so the second button opens it instead of the store.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installed);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        activity.findViewById(R.id.btn_surah_2).performClick();
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void leavingPausesAndComingBackReplaysTheCurrentRow() throws Exception {
        startAndReachRow1();
        // Pausing stops the player and the row timer; the selection stays on row 1.
        controller.pause();
        assertFalse(player().isPlaying());
        idle(10000);
        assertEquals(1, list.getSelectedItemPosition());

        // Resuming replays row 1 from its start, as turning sound back on does.
        controller.resume();
        assertRowPlaysFromItsStart(1, 2000, 2500);
    }
}
