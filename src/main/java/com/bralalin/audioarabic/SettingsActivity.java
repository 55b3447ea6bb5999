package com.bralalin.audioarabic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Edits color, size and visibility of the Arabic, English and Urdu text. Each change shows on the
 * sample text and is saved to "pref_settings" at once.
 */
public class SettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{

    /* TextViews and Buttons for them */
    private TextView txtArabic, txtEnglish, txtUrdu;
    private Button btnClrArabic, btnClrEnglish, btnClrUrdu;

    /* CheckBoxes and SeekBars */
    private CheckBox chkEnglish, chkUrdu;
    private SeekBar skbArabic, skbEnglish, skbUrdu;

    /* Text Color Preferences */
    private int clrArabic, clrEnglish, clrUrdu;
    private SharedPreferences textPreferences;
    private SharedPreferences.Editor prefEditor;

    /* Text Size Preferences */
    private int sizArabic, sizEnglish, sizUrdu;

    /* Boolean Variables to Decide Visibility of Texts */
    private Boolean isEnglish, isUrdu;
    /**
     * Static, so the choice made before opening the picker is still there in onActivityResult even
     * if this instance is recreated while the process lives.
     */
    private static int clrTxt;
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------ACTIVITY HELPER FUNCTIONS AND OVERRIDES--------------------------//
    //------------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settings);

        /* Search for TextViews in the activity and set them on Variables */
        txtArabic = (TextView)findViewById(R.id.arabic_text);
        txtEnglish = (TextView)findViewById(R.id.english_text);
        txtUrdu = (TextView)findViewById(R.id.urdu_text);

        /* Initialize and setup color change Buttons */
        btnClrArabic = (Button)findViewById(R.id.btn_clr_arabic);
        btnClrArabic.setOnClickListener(this);

        btnClrEnglish = (Button)findViewById(R.id.btn_clr_english);
        btnClrEnglish.setOnClickListener(this);

        btnClrUrdu = (Button)findViewById(R.id.btn_clr_urdu);
        btnClrUrdu.setOnClickListener(this);

        /* Initialize and setup CheckBoxes for deciding visibility of Texts */
        chkEnglish = (CheckBox)findViewById(R.id.chk_english);
        chkEnglish.setOnCheckedChangeListener(this);

        chkUrdu = (CheckBox)findViewById(R.id.chk_urdu);
        chkUrdu.setOnCheckedChangeListener(this);

        /* Initialize and setup SeekBars for controlling text size */
        skbArabic = (SeekBar)findViewById(R.id.skb_arabic);
        skbArabic.setOnSeekBarChangeListener(this);

        skbEnglish = (SeekBar)findViewById(R.id.skb_english);
        skbEnglish.setOnSeekBarChangeListener(this);

        skbUrdu = (SeekBar)findViewById(R.id.skb_urdu);
        skbUrdu.setOnSeekBarChangeListener(this);

        /* Get initial text preferences */
        initStateFromPreferencesSetting();
    }

    // Function called to retrieve the user colors or set the default if not available from SharedPref
    public void initStateFromPreferencesSetting() {
        // Must run after all views and listeners are set up in onCreate, because the setProgress
        // and setChecked calls below fire those listeners.
        textPreferences = getSharedPreferences("pref_settings", Context.MODE_PRIVATE);
        // Created before setChecked below, because onCheckedChanged writes through this editor.
        prefEditor = textPreferences.edit();

        // Defaults must match BookMarksActivity and onActivityResult here, or the same unset key
        // would show different colors.
        clrArabic = textPreferences.getInt("clr_arabic", Color.parseColor("#ffffff"));
        clrEnglish = textPreferences.getInt("clr_english", Color.parseColor("#009207"));
        clrUrdu = textPreferences.getInt("clr_urdu", Color.parseColor("#fbbb1a"));

        // All three sizes are read before any setProgress. A setProgress that changes the value
        // fires onProgressChanged, which saves all three fields, so an unread one would be stored
        // as 0.
        sizArabic = textPreferences.getInt("siz_arabic", 40);
        sizEnglish = textPreferences.getInt("siz_english", 20);
        sizUrdu = textPreferences.getInt("siz_urdu", 40);

        isEnglish = textPreferences.getBoolean("vsbl_english", true);
        isUrdu = textPreferences.getBoolean("vsbl_urdu", true);

        // Set Preferred Color and Size of Arabic Text
        txtArabic.setTextColor(clrArabic);
        txtArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizArabic);
        // Text size in sp equals the seekbar progress, e.g. progress 40 gives 40sp.
        skbArabic.setProgress(sizArabic);

        // Set Preferred Color and Size of English Text
        txtEnglish.setTextColor(clrEnglish);
        txtEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizEnglish);
        skbEnglish.setProgress(sizEnglish);

        // Set Preferred Color and Size of Urdu Text
        txtUrdu.setTextColor(clrUrdu);
        txtUrdu.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizUrdu);
        skbUrdu.setProgress(sizUrdu);

        // Restore visibility of English and Urdu
        chkEnglish.setChecked(isEnglish);
        // Called directly because setChecked fires onCheckedChanged only when the checked state
        // actually changes.
        toggleEnglish();
        chkUrdu.setChecked(isUrdu);
        toggleUrdu();

    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------------HELPER FUNCTIONS FOR CHANGING TEXT SIZES------------------//
    //------------------------------------------------------------------------------------//
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic setProgress alike, and saves every change. English
        // and Urdu have no lower limit here, so progress 0 gives 0sp text.
        switch (seekBar.getId()){
            case R.id.skb_arabic:
                txtArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                sizArabic = progress;
                break;
            case R.id.skb_english:
                txtEnglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                sizEnglish = progress;
                break;
            case R.id.skb_urdu:
                txtUrdu.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
                sizUrdu = progress;
                break;
        }
        saveSizeInfo();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Keep the Arabic text size at a minimum of 20
        if(skbArabic.getProgress()<20){
            // Checked on release of any of the three bars, not only the Arabic one. Arabic below
            // 20 is raised to 20, e.g. 12 becomes 20, and the setProgress stores it through
            // onProgressChanged.
            skbArabic.setProgress(20);
            sizArabic = 20;
            setProgress(20);
        }
    }

    // Save Text Sizes in Prefs
    public void saveSizeInfo(){
        // Writes all three sizes every time, so the size fields must always hold the current
        // values.
        prefEditor = getSharedPreferences("pref_settings", Context.MODE_PRIVATE).edit();
        prefEditor.putInt("siz_arabic", sizArabic);
        prefEditor.putInt("siz_english", sizEnglish);
        prefEditor.putInt("siz_urdu", sizUrdu);
        prefEditor.commit();
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------HELPER FUNCTION FOR SWITCHING TEXTS VISIBILITY------------------//
    //------------------------------------------------------------------------------------//
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        /* Decide whether English or Urdu will be gone from the screen */
        if(buttonView.getId()==R.id.chk_english){

            // Save Boolean value in Prefs
            prefEditor.putBoolean("vsbl_english", isChecked);
            // Set before toggleEnglish, which reads it. The put above is stored only at the commit
            // below.
            isEnglish = isChecked;
            toggleEnglish();

            // Commit Editor
            prefEditor.commit();
        }
        else if(buttonView.getId()==R.id.chk_urdu){

            // Save Boolean value in Prefs
            prefEditor.putBoolean("vsbl_urdu", isChecked);
            isUrdu = isChecked;
            toggleUrdu();

            // Commit Editor
            prefEditor.commit();
        }

    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------LISTENERS AND HELPER FUNCTIONS FOR COLOR PICKER ACTIVITY---------------------//
    //------------------------------------------------------------------------------------//
    @Override
    public void onClick(View v) {

        // Instantiate New Intent Object to send Intent to the Color Picker
        Intent intent = new Intent(this, ColorPickerActivity.class);

        // 1. For Arabic Button, 2. English Button and 3. Urdu Button
        if(v==btnClrArabic){
            // Also read in onActivityResult to know which color to reload, and sent to
            // ColorPickerActivity to choose its preference key.
            clrTxt = 1;
        }
        else if(v==btnClrEnglish){
            clrTxt = 2;
        }
        else if(v==btnClrUrdu){
            clrTxt = 3;
        }
        intent.putExtra("clr_text", clrTxt);
        // The picker replies with result code 600, and onActivityResult checks that code rather
        // than the request code.
        startActivityForResult(intent, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as Cancel in the picker, keeps the current colors. On 600 the
        // preferences are read again because ColorPickerActivity committed the new color to the
        // same file.
        if(resultCode==600){

            // Get SharedPref Again!
            textPreferences = getSharedPreferences("pref_settings", Context.MODE_PRIVATE);

            // Set New Colors According to Clicked Button and SharedPref
            switch (clrTxt){
                case 1:
                    clrArabic = textPreferences.getInt("clr_arabic", Color.parseColor("#ffffff"));
                    txtArabic.setTextColor(clrArabic);
                    break;
                case 2:
                    clrEnglish = textPreferences.getInt("clr_english", Color.parseColor("#009207"));
                    txtEnglish.setTextColor(clrEnglish);
                    break;
                case 3:
                    clrUrdu = textPreferences.getInt("clr_urdu", Color.parseColor("#fbbb1a"));
                    txtUrdu.setTextColor(clrUrdu);
                    break;
            }

        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------OTHER HELPER FUNCTIONS WHICH ARE CALLED FROM VARIOUS PLACES-----------//
    //------------------------------------------------------------------------------------//
    // Helper Function to toggle English Visibility
    public void toggleEnglish() {
        // isEnglish must be set before this runs, since the Boolean is unboxed here.
        if (!isEnglish) {
            txtEnglish.setVisibility(View.GONE);
        } else {
            txtEnglish.setVisibility(View.VISIBLE);
        }
    }

    // Helper Function to toggle Urdu Visibility
    public void toggleUrdu() {
        if (!isUrdu) {
            txtUrdu.setVisibility(View.GONE);
        } else {
            txtUrdu.setVisibility(View.VISIBLE);
        }
    }
}
