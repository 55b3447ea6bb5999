/*
 * Plays one recitation as ayah-sized slices and highlights the ayah being heard in a list.
 * Parallel UTF-16 asset files give one line per ayah: millisecond start pointers, index labels,
 * Arabic text, and optional English and Urdu text. The starting position comes from the launching
 * intent. A Handler posts a Runnable that fires when the current slice should end, then advances,
 * repeats or finishes the activity. The sound checkbox, list taps, the long-press dialog and the
 * pause/resume lifecycle all share itemPosition, timeStart/timeEnd and isPlaying.
 */
package com.bralalin.audioarabic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.fhgpqvxvgnr.AdController;
import com.bralalin.audioarabic.adapter.SurahListAdapter;
import com.bralalin.audioarabic.db.BookMark;
import com.bralalin.audioarabic.db.BookMarkDBHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SurahActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemLongClickListener {

	// object for Views in activity
	private CheckBox chkSound;
	private CheckBox chkTranslation;
	private ListView lstLesson;
	private Button btnSurah1;
	private Button btnSurah2;

	// Lesson adapter
	private SurahListAdapter adapterLesson;

	// audio player for Lesson
	private MediaPlayer mPlayer;

	/**
	 * Millisecond bounds of the current ayah, taken from listPointers[itemPosition] and
	 * listPointers[itemPosition + 1].
	 */
	private int timeStart;
	private int timeEnd;

	/**
	 * Chooses whether the adapter renders English and Urdu rows; it starts false and follows
	 * chkTranslation.
	 */
	private Boolean isTranslation;
	private Boolean isEnglish;
	private Boolean isUrdu;
	/**
	 * Set true by initializeData and afterwards tracks chkSound; while false, no end-of-ayah
	 * Runnable is posted and slices are not started.
	 */
	private Boolean isPlaying;
	/**
	 * Flipped by the long-press dialog; it is read only when the current ayah ends, so a change
	 * applies from the next boundary.
	 */
	private Boolean isRepeat;

	private List<String> listArabic = new ArrayList<String>();
	private List<String> listEnglish = new ArrayList<String>();
	private List<String> listUrdu = new ArrayList<String>();
	/**
	 * Holds start offsets in milliseconds as strings, one per ayah; entry position+1 is also read
	 * as the end of ayah position, so this list needs one entry more than the last position
	 * played.
	 */
	private List<String> listPointers = new ArrayList<String>();
	private List<String> listAyahIndex = new ArrayList<String>();

	/**
	 * Zero-based index of the current ayah, shared by the list highlight, the timer and
	 * bookmarking.
	 */
	private int itemPosition;
	/**
	 * Counts ayah endings so that ads are shown only on some boundaries.
	 */
	private int ad_counter;

	/**
	 * Once the current position reaches this value, finishing that ayah closes the activity
	 * instead of advancing.
	 */
	private static final int LIMIT_POSITION = 30;

	private AdController ad_alert;
	private AdController ad_interstitial;

	// text display settings
	private SharedPreferences textPreferences;

	// book mark object
	private BookMarkDBHandler dbHandler = new BookMarkDBHandler(this);

	/**
	 * Runs on the main thread, so runblAyahDuration can touch views and the player directly.
	 */
	private Handler hndlrAyahTimer;

	/**
	 * Set in onPause only when audio was actually playing, so onResume restarts playback only in
	 * that case.
	 */
	private boolean wasPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_surah);

		ad_interstitial = new AdController(this,
				getResources().getString(R.string.leadbolt_section_id_interstitial));

		ad_alert = new AdController(this,
				getResources().getString(R.string.leadbolt_section_id_alert));

		// initialize view's objects on main Activity
		lstLesson = (ListView) findViewById(R.id.lesson_list);
		lstLesson.setOnItemClickListener(this);
		lstLesson.setOnItemLongClickListener(this);

		btnSurah1 = (Button) findViewById(R.id.btn_surah_1);
		btnSurah1.setOnClickListener(this);
		
		btnSurah2 = (Button) findViewById(R.id.btn_surah_2);
		btnSurah2.setOnClickListener(this);
		
		chkTranslation = (CheckBox) findViewById(R.id.chk_translation);
		chkTranslation.setOnCheckedChangeListener(this);

		chkSound = (CheckBox) findViewById(R.id.chk_sound);
		chkSound.setOnCheckedChangeListener(this);

		// The extra is a string; it must parse as an int and be a valid index into listPointers.
		itemPosition = Integer.parseInt(getIntent().getStringExtra("curr_position"));

		// initialize audio object
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.release();
		// The player used from here on comes from MediaPlayer.create on the raw resource, which
		// returns it already prepared, so seekTo and start can follow directly.
		mPlayer = MediaPlayer.create(this, R.raw.surah_mulk);

		hndlrAyahTimer = new Handler();

		// initilize all the settings from shared preferences
		initStateFromPreferencesSetting();

		// initialize data from the corresponding asset files

		initializeData();	
		
		// initStateFromPreferencesSetting must run before initializeData, which unboxes isEnglish
		// and isUrdu. initializeData must run before this call, because it fills listPointers and
		// sets isPlaying.
		updateAyahTimer(itemPosition);
		
		playAudioSlice(Integer.parseInt(listPointers.get(itemPosition)));

		// initialize adapter for main Adapter
		adapterLesson = new SurahListAdapter(this, R.layout.lesson_list_item,
				isTranslation, listAyahIndex, listArabic);

		// link main lesson adapter with main List View
		lstLesson.setAdapter(adapterLesson);

		// Runs after setAdapter because updateAdapter dereferences adapterLesson.
		updateAdapter(itemPosition);

		wasPlaying = false;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	protected void onPause() {
		// Removing the callback keeps a pending boundary from advancing the position while paused.
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			hndlrAyahTimer
					.removeCallbacks(runblAyahDuration);
			wasPlaying = true;
		}

		// onResume takes the adapter back from the list.
		if (adapterLesson != null) {
			adapterLesson = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onPause cleared the field, so it is recovered from the list; updateAdapter needs it
		// non-null.
		adapterLesson = (SurahListAdapter) lstLesson.getAdapter();
		if (wasPlaying) {
			// Playback resumes from the start of the current ayah, not from where it was paused.
			mPlayer.seekTo(timeStart);
			mPlayer.start();
			updateAyahTimer(itemPosition);
			updateAdapter(itemPosition);
			wasPlaying = false;
		}
		super.onResume();
	}

	protected void onDestroy() {

		// Removed before the player is released, so a pending Runnable cannot touch a released
		// player.
		hndlrAyahTimer.removeCallbacks(runblAyahDuration);

		if (adapterLesson != null) {
			adapterLesson = null;
		}

		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		mPlayer.release();
		System.gc();
		ad_alert.destroyAd();
		ad_interstitial.destroyAd();
		super.onDestroy();
	}

	
	// handling view's object click
	public void onClick(View v) {
		if (v == btnSurah1) {
			navigateToApp("com.surah.sajdah.audioarabic");
		} else if (v == btnSurah2) {
			navigateToApp("com.surah.waqiah.arabicaudio");
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == chkSound) {
			isPlaying = isChecked;
			if (isChecked) {
				// Re-enabling sound replays the current ayah from its start and re-arms the end
				// timer.
				mPlayer.seekTo(timeStart);
				mPlayer.start();
				updateAyahTimer(itemPosition);
			} else {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				hndlrAyahTimer
						.removeCallbacks(runblAyahDuration);
			}
		} else if (buttonView == chkTranslation) {
			isTranslation = isChecked;
			// A new adapter is built because the translation flag is passed in only through the
			// constructor.
			reloadAdapter(itemPosition);
		}
	}

	public void initializeData() {

		listPointers=populateFromFile("mulk_pointer.txt");

		listAyahIndex=populateFromFile("mulk_ayah_index.txt");

		listArabic = populateFromFile("mulk_arabic.txt");

		// When a language is turned off in preferences its list becomes null; SurahListAdapter
		// skips that language, because it reads the same preference.
		if (isEnglish) {
			listEnglish = populateFromFile("mulk_english.txt");
		} else {
			listEnglish = null;
		}

		if (isUrdu) {
			listUrdu = populateFromFile("mulk_urdu.txt");
		} else {
			listUrdu = null;
		}

		// These defaults are set here, so any earlier value is overwritten when the data loads.
		isPlaying = true;
		isTranslation = false;
		isRepeat = false;
		ad_counter=0;
	}

	
	public void playAudioSlice(int currTime) {
		mPlayer.seekTo(currTime);
		// Seeks even when sound is off, so the player position stays in step with the selected
		// ayah.
		if (isPlaying) {
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
			}
		}
	}

	// main lesson list item click listener
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		itemPosition = position;
		updateAdapter(position);
		updateAyahTimer(position);
		// Sound off only moves the highlight and offsets; no timer is armed, because
		// updateAyahTimer checks isPlaying.
		if (isPlaying) {
			playAudioSlice(timeStart);
		}
	}

	// main lesson list item long click listener
	public boolean onItemLongClick(AdapterView<?> a, View v, int position,
			long id) {
		// The options dialog opens only for the ayah currently selected; a long press elsewhere
		// only shows a hint.
		if (itemPosition == position) {
			showConfirmationDialog();
		} else {
			Toast.makeText(this, R.string.msg_long_press, Toast.LENGTH_SHORT)
					.show();
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	// to reload the main Adapter
	public void reloadAdapter(int position) {

		lstLesson.invalidateViews();
		adapterLesson = new SurahListAdapter(this, R.layout.lesson_list_item,
				isTranslation, listAyahIndex, listArabic, listEnglish,
				listUrdu);
		lstLesson.setAdapter(adapterLesson);
		updateAdapter(position);
	}
	
	public void updateAdapter(int position) {
		// Any failure here is swallowed.
		try {
			lstLesson.invalidateViews();
			lstLesson.setSelection(position);
			// If adapterLesson is null (between onPause and onResume), the exception thrown here
			// is caught and ignored, so the highlight is simply not updated.
			adapterLesson.setSelectedItem(position);
		} catch (Exception e) {
		}
	}

	// function to implement the playing ayah timer functionality
	public void updateAyahTimer(int position) {

		timeStart = Integer.parseInt(listPointers.get(position));
		// Throws IndexOutOfBoundsException if position is the last pointer entry.
		timeEnd = Integer.parseInt(listPointers.get(position + 1));

		// Clearing any pending Runnable first ensures only one end-of-ayah callback is queued.
		hndlrAyahTimer.removeCallbacks(runblAyahDuration);

		if (isPlaying) {
			// The delay is the slice length, e.g. pointers 4200 and 9800 give a 5600 ms wait.
			hndlrAyahTimer.postDelayed(runblAyahDuration, (timeEnd - timeStart));
		}
	}

	// runs when the current ayah ends: shows ads periodically, then repeats the ayah or moves to the next one
	final Runnable runblAyahDuration = new Runnable() {
		public void run() {
			ad_counter = ad_counter + 1;
			// With the multiple-of-10 check first, endings 10 and 20 load the interstitial, while
			// 5, 15 and 25 load the alert.
			if ((ad_counter % 10 == 0)) {
				ad_interstitial.loadAd();				
			}else 
			if ((ad_counter % 5 == 0)) {
				ad_alert.loadAd();
			}
			
			if (isRepeat) {
				playAudioSlice(timeStart);
				updateAyahTimer(itemPosition);
			} else {

				// Audio is not restarted when advancing; the player keeps running into the next
				// slice, and only the highlight and timer move.
				if (itemPosition < LIMIT_POSITION) {
					itemPosition = itemPosition + 1;
				} else {
					finish();
					return;
				}
				updateAdapter(itemPosition);
				updateAyahTimer(itemPosition);
			}

		}
	};
	
	
	// read all lines of a UTF-16 asset file
		private List<String> populateFromFile(String fName) {
			List<String> lstTemp = new ArrayList<String>();
			String line;
			try {
				// Each line of the asset becomes one list entry; if the asset cannot be read, the
				// exception is printed and whatever was read so far (possibly nothing) is
				// returned.
				InputStreamReader reader = new InputStreamReader(getAssets().open(fName), "UTF-16");
				BufferedReader buffreader = new BufferedReader(reader);
				if (reader != null) {
					while ((line = buffreader.readLine()) != null) {
						lstTemp.add(line);
					}
					System.gc();
					buffreader.close();
					reader.close();
				}
			} catch (Exception e) {
				System.out.println(e);
			}
			return lstTemp;
		}

	// navigate to application
	public void navigateToApp(String pkg) {
		// The installed app is started through its launch intent; otherwise a store page for the
		// package id is opened.
		isInstalled = isInstalled(pkg);
		if (isInstalled) {
			LaunchIntent = getPackageManager().getLaunchIntentForPackage(pkg);
			startActivity(LaunchIntent);
			System.out.println(R.string.msg_already_installed);
		} else {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ pkg));
			startActivity(goToMarket);
		}
	}

	// check if software is installed
	public boolean isInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			// NameNotFoundException is how the package manager reports a package that is not
			// installed.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	// load all the settings from share preferences
	public void initStateFromPreferencesSetting() {
		// Uses the same preference file and keys that SurahListAdapter reads, so the activity's
		// choice of lists matches what the adapter shows.
		textPreferences = getSharedPreferences("pref_settings", Context.MODE_PRIVATE);
		isEnglish = textPreferences.getBoolean("vsbl_english", true);
		isUrdu = textPreferences.getBoolean("vsbl_urdu", true);
	}

	// show confirmation dialog
	public void showConfirmationDialog() {
		String repeat = "";
		if (isRepeat) {
			repeat = getString(R.string.dlg_disable_repeat);
		} else {
			repeat = getString(R.string.dlg_enable_repeat);
		}
		// The second label reflects the current repeat state, and the switch on which relies on
		// this order: index 0 bookmarks, index 1 toggles repeat.
		final String[] choices = { getString(R.string.dlg_add_bookmarks),
				repeat };
		new AlertDialog.Builder(this)
				.setTitle(R.string.dlg_ttl_choose)
				.setItems(choices, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							addNewBookMark();
							break;
						case 1:
							isRepeat = !isRepeat;
							break;
						}
					}
				}).setNegativeButton(R.string.dlg_back, null).show();
	}

	private Intent LaunchIntent;
	private Boolean isInstalled;

	// add new bookmark to the database
	public void addNewBookMark() {
		// The stored name is the index label, a space, and the Arabic line; the ayah number is the
		// zero-based list position as a string.
		String valid_name = listAyahIndex.get(itemPosition) + " "
				+ listArabic.get(itemPosition);
		String valid_ayah_number = itemPosition + "";
		dbHandler.Add_BookMark(new BookMark(valid_name, valid_ayah_number));
		Toast.makeText(this, R.string.msg_bookmark_added, Toast.LENGTH_SHORT)
				.show();
	}

}
