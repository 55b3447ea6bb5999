/*
 * Lists the saved bookmarks and lets the user open or delete them. populateData reads every
 * bookmark from BookMarkDBHandler into dataListBookMarks, which backs a new BookMarksListAdapter,
 * and shows txtStatus instead of the list when there are none. A tap starts SurahActivity at the
 * bookmark's ayah index. A long press opens a confirmation dialog whose Yes button deletes by
 * database id and reloads the list. onCreate must read clrArabic and sizArabic from preferences
 * before populateData, because the adapter receives them when it is built.
 */
package com.bralalin.audioarabic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bralalin.audioarabic.adapter.BookMarksListAdapter;
import com.bralalin.audioarabic.db.BookMark;
import com.bralalin.audioarabic.db.BookMarkDBHandler;

import java.util.ArrayList;

public class BookMarksActivity extends Activity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /* Adapter for BookMarks */
    private BookMarksListAdapter adpBookMark;

    /* DB Handler for BookMarks */
    private BookMarkDBHandler dbBookMark;

    /* Data for BookMarks */
    private ArrayList<BookMark> dataListBookMarks = new ArrayList<BookMark>();

    /* Views controlled by this activity */
    private ListView lstBookMarks;
    /**
     * Shown in place of the list whenever the database returns no bookmarks.
     */
    private TextView txtStatus;

    /* Settings Related Integer Variables */
    int clrArabic;
    /**
     * Arabic text size handed to the adapter; it falls back to 40 when the preference is absent.
     */
    int sizArabic;
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------ACTIVITY HELPER FUNCTIONS AND OVERRIDES--------------------------//
    //------------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bookmarks);

        /* Get initial text preferences */
        initStateFromPreferencesSetting();

        /* Find status TextView from R layout */
        txtStatus = (TextView) findViewById(R.id.txt_bkm_status);

        /* Try to populate data */
        try {
            // Listeners are attached before populateData so the list responds as soon as it is
            // filled; setItemsCanFocus(false) keeps focusable row children from taking the item
            // clicks.
            lstBookMarks = (ListView)findViewById(R.id.lst_bkmarks);
            lstBookMarks.setItemsCanFocus(false);
            lstBookMarks.setOnItemClickListener(this);
            lstBookMarks.setOnItemLongClickListener(this);
            populateData();
        } catch (Exception e) {
            // A failure finding the list or reading the database is only logged, so the screen
            // still opens and the banner below still loads.
            Log.e("some error", ""+e);
        }

        // Load Admob Banner
        loadAdmobBanner();
    }

    // Helper function to load Admob Banner
    private void loadAdmobBanner() {
        // Instantiate objects for ADMOB Banner Ad
        AdView adViewAdMobBanner = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width.
        adViewAdMobBanner.setAdSize(AdSize.SMART_BANNER);
        adViewAdMobBanner.setAdUnitId(getString(R.string.admob_banner_id));

        // Place Instantiated AdMob Banner Ad in a Relative Layout
        RelativeLayout adViewAdMobBannerLayout;
        adViewAdMobBannerLayout = (RelativeLayout) findViewById(R.id.lay_bkm_footer);
        adViewAdMobBannerLayout.addView(adViewAdMobBanner);

        // Time to send a loadAd request for the Banner
        adViewAdMobBanner.loadAd(new AdRequest.Builder().build());
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------------ACTIVITY MAIN SETTINGS AND DATA---------------------------//
    //------------------------------------------------------------------------------------//
    // Function called to populateData in the List
    public void populateData() {

        // Clearing first lets deleteEntry call this method again without duplicating rows.
        dataListBookMarks.clear();
        // A fresh handler is stored in the field on every call so deleteEntry can reach it later.
        dbBookMark = new BookMarkDBHandler(this);

        ArrayList<BookMark> bkm_array_from_db = dbBookMark.Get_BookMarks();
        for(int i=0; i<bkm_array_from_db.size(); i++){
            int tidno = bkm_array_from_db.get(i).getId();
            String name = bkm_array_from_db.get(i).getName();
            String ayahindex = bkm_array_from_db.get(i).getAyahIndex();

            // Each row is copied into a new BookMark carrying only the id, name and ayah index.
            BookMark myBKM = new BookMark();
            myBKM.setId(tidno);
            myBKM.setName(name);
            myBKM.setAyahIndex(ayahindex);

            dataListBookMarks.add(myBKM);
        }
        dbBookMark.close();

        // A new adapter is built on each reload, so it always receives the current color and size.
        adpBookMark = new BookMarksListAdapter(this, R.layout.row_bkm_list, dataListBookMarks, clrArabic, sizArabic);
        lstBookMarks.setAdapter(adpBookMark);
        adpBookMark.notifyDataSetChanged();

        // For example, deleting the last bookmark makes the size 0, so the status text appears and
        // the list is hidden.
        if(bkm_array_from_db.size()>0){
            txtStatus.setVisibility(View.GONE);
            lstBookMarks.setVisibility(View.VISIBLE);
        }
        else{
            txtStatus.setVisibility(View.VISIBLE);
            lstBookMarks.setVisibility(View.GONE);
        }

    }

    // Function called to retrieve the user colors or set the default if not available from SharedPref
    public void initStateFromPreferencesSetting() {
        SharedPreferences textPreferences = getSharedPreferences("pref_settings", Context.MODE_PRIVATE);

        // The defaults match those in SettingsActivity, so an unset color shows as white here too.
        clrArabic = textPreferences.getInt("clr_arabic", Color.parseColor("#ffffff"));
        sizArabic = textPreferences.getInt("siz_arabic", 40);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------LISTENERS FOR ADAPTERVIEW AND RELATED ITEMS---------------------//
    //------------------------------------------------------------------------------------//
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Call Confirmation Dialog!
        showConfirmationDialog(position);

        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Open the Surah at the bookmarked ayah
        Intent intent = new Intent(this, SurahActivity.class);

        // The ayah index travels as a String under "curr_position", the same key DashboardActivity
        // sets to "0".
        intent.putExtra("curr_position", dataListBookMarks.get(position).getAyahIndex());
        startActivityForResult(intent, 1000);
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------HELPER FUNCTIONS FOR ALERT DIALOGS------------------------------//
    //------------------------------------------------------------------------------------//
    // Actual Function to delete the long clicked Bookmark
    public void deleteEntry(int position) {

        // The position indexes dataListBookMarks, which is the adapter's own list, but the delete
        // uses the stored database id.
        dbBookMark.Delete_BookMark(dataListBookMarks.get(position).getId());

        // Repopulate data Again!
        populateData();

        Toast.makeText(this, R.string.msg_bookmark_deleted, Toast.LENGTH_SHORT).show();
    }

    /**
     * position is final so the anonymous listener below can capture it.
     */
    public void showConfirmationDialog(final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dlg_ttl_delete)
                .setMessage(R.string.msg_delete_bookmark)
                .setNegativeButton(R.string.dlg_cancel, null)
                .setPositiveButton(R.string.dlg_yes,  new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Only the Yes button deletes; Cancel has a null listener and just closes
                        // the dialog.
                        deleteEntry(position);
                    }
                }).show();

    }

}
