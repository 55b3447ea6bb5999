/*
 * Robolectric tests that build each screen through its lifecycle, act on its views and check what
 * it shows, what it writes to the pref_settings preferences or the bookmark database, and which
 * Intent it starts. Screens reached from home are built from the very Intent the home button
 * started, so the navigation is checked on the way. The tests that check a key is absent rely on
 * each test starting with empty preferences and an empty database.
 */
package com.bralalin.audioarabic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralalin.audioarabic.db.BookMark;
import com.bralalin.audioarabic.db.BookMarkDBHandler;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home, bookmarks, settings and colour picker screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The screens read this file; tests write to it before building a screen so that onCreate sees
     * the values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh home screen and clicks one button; Robolectric records the Intent instead of
     * starting it, and this returns it (null if none was started).
     */
    private static Intent clickOnHome(int button) {
        Activity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(button).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsItsButtonsAndBannerSlot() {
        Activity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] ids = { R.id.btn_play, R.id.btn_bookmark, R.id.btn_settings, R.id.btn_link, R.id.btn_more };
        String[] labels = { "Play", "Bookmarks", "Settings", "Share", "More apps" };
        for (int i = 0; i < ids.length; i++) {
            Button button = home.findViewById(ids[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(labels[i], button.getText().toString());
        }
        RelativeLayout banner = home.findViewById(R.id.lay_admob_banner);
        // The banner slot must hold the AdView as its first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void shareOffersTheStoreLinkAsPlainText() {
        Intent chooser = clickOnHome(R.id.btn_link);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.bralalin.audioarabic",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsSearchesTheMarket() {
        Intent search = clickOnHome(R.id.btn_more);
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:\"SamplePublisher\"", search.getDataString());
    }

    @Test
    public void bookmarksAreListedOpenedAndDeleted() {
        // Set before the screen is built so its rows pick them up, as checked further down.
        prefs().edit().putInt("clr_arabic", Color.CYAN).putInt("siz_arabic", 30).commit();
        BookMarkDBHandler db = new BookMarkDBHandler(RuntimeEnvironment.getApplication());
        db.Add_BookMark(new BookMark("first", "4"));
        db.Add_BookMark(new BookMark("second", "7"));
        // Built from the Intent the home Bookmarks button started.
        Activity screen = Robolectric.buildActivity(BookMarksActivity.class, clickOnHome(R.id.btn_bookmark)).setup().get();
        ListView list = screen.findViewById(R.id.lst_bkmarks);

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_bkm_status).getVisibility());
        // A null convertView makes the adapter build a new row view.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_ayah_title);
        assertEquals("first", first.getText().toString());
        assertEquals(Color.CYAN, first.getCurrentTextColor());
        // getTextSize is in pixels; on Robolectric's default screen one sp is one pixel, so the
        // stored 30 reads back as 30.
        assertEquals(30f, first.getTextSize(), 0.01f);

        // Position 1 is "second", so its stored ayah index "7" must travel as the String extra
        // curr_position.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SurahActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("curr_position"));

        // Long-pressing position 0 asks to delete "first", and the positive button confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main thread before the toast and list are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Bookmark deleted", ShadowToast.getTextOfLatestToast());
        // Both the list and the database must lose the row.
        assertEquals(1, list.getCount());
        assertEquals("second", ((BookMark) list.getItemAtPosition(0)).getName());
        assertEquals(1, db.Get_BookMarks().size());
    }

    @Test
    public void noBookmarksShowsTheStatusInsteadOfTheList() {
        // With nothing stored, the screen shows the status text and hides the list.
        Activity screen = Robolectric.buildActivity(BookMarksActivity.class).setup().get();
        TextView status = screen.findViewById(R.id.txt_bkm_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("No bookmarks yet", status.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lst_bkmarks).getVisibility());
    }

    @Test
    public void settingsShowAndSaveSizesVisibilityAndColours() {
        // Three different keys, to check that colour, size and visibility are each read
        // separately.
        prefs().edit().putInt("clr_urdu", Color.BLUE).putInt("siz_english", 30).putBoolean("vsbl_english", false).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, clickOnHome(R.id.btn_settings)).setup().get();
        TextView english = settings.findViewById(R.id.english_text);
        TextView urdu = settings.findViewById(R.id.urdu_text);
        CheckBox showEnglish = settings.findViewById(R.id.chk_english);
        SeekBar englishSize = settings.findViewById(R.id.skb_english);

        assertEquals(Color.BLUE, urdu.getCurrentTextColor());
        // No Urdu size is stored, so the screen shows 40.
        assertEquals(40f, urdu.getTextSize(), 0.01f);
        assertEquals(30, englishSize.getProgress());
        assertEquals(30f, english.getTextSize(), 0.01f);
        assertFalse(showEnglish.isChecked());
        assertEquals(View.GONE, english.getVisibility());

        // A change is written to preferences at once, not when the screen is left.
        englishSize.setProgress(35);
        assertEquals(35f, english.getTextSize(), 0.01f);
        assertEquals(35, prefs().getInt("siz_english", 0));
        showEnglish.setChecked(true);
        assertEquals(View.VISIBLE, english.getVisibility());
        assertTrue(prefs().getBoolean("vsbl_english", false));

        // Opening the picker for Urdu passes clr_text 3 (the picker tests show 2 writes
        // clr_english and 3 clr_urdu).
        settings.findViewById(R.id.btn_clr_urdu).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("clr_text", 0));
        // The picker never runs here, so the test writes the colour it would save, then returns
        // result code 600; the screen must re-read preferences and recolour the Urdu line.
        prefs().edit().putInt("clr_urdu", Color.GREEN).commit();
        shadowOf(settings).receiveResult(pick, 600, null);
        assertEquals(Color.GREEN, urdu.getCurrentTextColor());
    }

    @Test
    public void arabicSizeIsRaisedTo20OnRelease() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar arabicSize = settings.findViewById(R.id.skb_arabic);
        // setProgress alone does not end a drag, so the test calls onStopTrackingTouch itself; 12
        // is below 20 and is raised to 20, saved and applied.
        arabicSize.setProgress(12);
        settings.onStopTrackingTouch(arabicSize);
        assertEquals(20, arabicSize.getProgress());
        assertEquals(20, prefs().getInt("siz_arabic", 0));
        assertEquals(20f, ((TextView) settings.findViewById(R.id.arabic_text)).getTextSize(), 0.01f);
    }

    @Test
    public void pickerOkSavesTheColourForTheLanguageAndReturns600() {
        Activity picker = Robolectric.buildActivity(ColorPickerActivity.class,
                new Intent().putExtra("clr_text", 2)).setup().get();
        ColorPicker wheel = picker.findViewById(R.id.picker);
        wheel.setColor(Color.MAGENTA);
        picker.findViewById(R.id.btn_clr_ok).performClick();

        // Only the key for clr_text 2 is written; clr_arabic stays absent.
        assertEquals(wheel.getColor(), prefs().getInt("clr_english", 0));
        assertFalse(prefs().contains("clr_arabic"));
        // 600 is the result code SettingsActivity answers by re-reading colours, as the settings
        // test above checks.
        assertEquals(600, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerCancelSavesNothing() {
        Activity picker = Robolectric.buildActivity(ColorPickerActivity.class,
                new Intent().putExtra("clr_text", 3)).setup().get();
        picker.findViewById(R.id.btn_clr_cancel).performClick();

        assertFalse(prefs().contains("clr_urdu"));
        // Cancel finishes with RESULT_CANCELED and writes no key.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
