package com.bralalin.audioarabic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Home screen that opens the surah, bookmarks, settings, sharing and store search. It shows a
 * banner and, when one is ready, an interstitial ad.
 */
public class DashboardActivity extends Activity implements View.OnClickListener {

    /* Dashboard Specific Variables */
    private Intent intent;

    /* All buttons required within the Dashboard */
    private Button btnMore, btnLink, btnPlay, btnSettings, btnBookMark;

    /* AdMob Components */
    private RelativeLayout adViewAdMobBannerLayout;
    private AdView adViewAdMobBanner;
    private InterstitialAd adMobInterstitial;


    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------ACTIVITY HELPER FUNCTIONS AND OVERRIDES--------------------------//
    //------------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dashboard);


        /* AdMob Specific STUFF FOR BANNER */
        // Instantiate objects for ADMOB Banner Ad
        adViewAdMobBanner = new AdView(this);
        adViewAdMobBanner.setAdSize(AdSize.BANNER);
        adViewAdMobBanner.setAdUnitId(getString(R.string.admob_banner_id));

        // Place Instantiated AdMob Banner Ad in a Relative Layout
        adViewAdMobBannerLayout = (RelativeLayout)findViewById(R.id.lay_admob_banner);
        adViewAdMobBannerLayout.addView(adViewAdMobBanner);

        // Time to send a loadAd request for the Banner
        adViewAdMobBanner.loadAd(new AdRequest.Builder().build());

        /* AdMob Specific STUFF FOR INTERSTITIAL */
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.admob_intrstl_id));

        /* Find buttons and assign onClick listeners to them */
        btnMore = (Button)findViewById(R.id.btn_more);
        btnMore.setOnClickListener(this);

        btnLink = (Button)findViewById(R.id.btn_link);
        btnLink.setOnClickListener(this);

        btnPlay = (Button)findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(this);

        btnSettings = (Button)findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(this);

        btnBookMark = (Button)findViewById(R.id.btn_bookmark);
        btnBookMark.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // A fresh interstitial is requested on every resume, so one can be ready after returning
        // from another screen.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        /* Check which button is being clicked and do something respective to that button */
        switch (view.getId()){

            case R.id.btn_more:
                // Go to play market
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + "SamplePublisher" + "\""));
                startActivity(goToMarket);
                break;

            case R.id.btn_bookmark:
                // Start Book Marks Container
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                // The next screen starts whether or not an ad was shown; the ad is shown only if
                // it had already loaded.
                this.intent = new Intent(this, BookMarksActivity.class);
                // With NO_HISTORY the bookmark list drops off the back stack once the user moves
                // on. Back from a surah opened there returns here, and the list is rebuilt on each
                // visit.
                this.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(this.intent);
                break;

            case R.id.btn_settings:
                // Start Settings Activity for color and size change
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                this.intent = new Intent(this, SettingsActivity.class);
                startActivity(this.intent);
                break;

            case R.id.btn_link:
            showShareOptions();
                break;

            case R.id.btn_play:
                // Start Arabic Container
                if (adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                this.intent = new Intent(this, SurahActivity.class);
                // "curr_position" is a String; BookMarksActivity sends an ayah index under the
                // same key.
                this.intent.putExtra("curr_position", "0");
                startActivityForResult(this.intent, 1000);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("Data come from: " + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == 500) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // Reached only for request code 500 with RESULT_OK. It finishes this screen and
                // then ends the whole process; other results are ignored.
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * Shares the store page link as plain text through the system chooser.
     */
    private void showShareOptions() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=com.bralalin.audioarabic";
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
