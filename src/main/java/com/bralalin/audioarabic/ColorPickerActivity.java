package com.bralalin.audioarabic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * Edits one text color and writes it to "pref_settings". The "clr_text" extra picks which one: 1
 * Arabic, 2 English, 3 Urdu, and a missing extra falls back to 1.
 */
public class ColorPickerActivity extends Activity implements ColorPicker.OnColorChangedListener, View.OnClickListener {

    /* Color Picker with Buttons */
    private ColorPicker picker;
    private SVBar svBar;
    private OpacityBar opacityBar;
    private Button btnOk, btnCancel;

    /* Text Color Preferences */
    private int clrTxt;
    SharedPreferences.Editor prefEditor;

    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------ACTIVITY HELPER FUNCTIONS AND OVERRIDES--------------------------//
    //------------------------------------------------------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);

        /* Find Bars and Add them to Picker Object */
        picker = (ColorPicker) findViewById(R.id.picker);
        svBar = (SVBar) findViewById(R.id.svbar);
        opacityBar = (OpacityBar) findViewById(R.id.opacitybar);

        /* Find the Buttons and listen for their clicks */
        btnOk = (Button) findViewById(R.id.btn_clr_ok);
        btnOk.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_clr_cancel);
        btnCancel.setOnClickListener(this);

        /* Add WHEELS FOR PICKING COLORS Into The Picker */
        picker.addSVBar(svBar);
        // Linking the bars lets them change the picker's color, so getColor includes saturation,
        // value and opacity.
        picker.addOpacityBar(opacityBar);

        /* Set a Listener on the Picker to listen for color changes */
        picker.setOnColorChangedListener(this);

        /* Get Whether Arabic, English or Urdu is being changed */
        clrTxt = getIntent().getExtras().getInt("clr_text", 1);
    }

    @Override
    public void onColorChanged(int color) {

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            // picker onClick will show previous and new color
            case R.id.picker:
                picker.setOldCenterColor(picker.getColor());
                break;

            // btnOk saves the picked color and returns to the calling Activity
            case R.id.btn_clr_ok:
                btnOk.setBackgroundColor(picker.getColor());
                saveColorInfo();

                // SettingsActivity checks for result code 600 before reloading the color. Cancel
                // leaves the default result, so nothing is reloaded there.
                setResult(600);
                finish();
                break;

            // btnCancel returns to the calling Activity without saving
            case R.id.btn_clr_cancel:
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //--------------------------HELPER FUNCTIONS FOR SAVING COLORS------------------------//
    //------------------------------------------------------------------------------------//
    public void saveColorInfo(){
        prefEditor = getSharedPreferences("pref_settings", Context.MODE_PRIVATE).edit();

        // Any clrTxt other than 1 to 3 writes nothing, though commit still runs.
        if(clrTxt==1) {
            // Save Arabic Text Color
            prefEditor.putInt("clr_arabic", picker.getColor());
        }
        else if(clrTxt==2){
            // Save English Text Color
            prefEditor.putInt("clr_english", picker.getColor());
        }
        else if(clrTxt==3){
            // Save Urdu Text Color
            prefEditor.putInt("clr_urdu", picker.getColor());
        }
        // commit writes synchronously, so the value is stored before finish and the caller's
        // onActivityResult can read it.
        prefEditor.commit();

    }

}
