/*
 * Adapts parallel per-ayah string lists for the surah list view. Each row shows the Arabic text
 * joined with its index label, and English and Urdu lines only when translation is on. Each of
 * those languages is shown if its preference allows it and hidden otherwise. Colours, sizes and
 * language visibility are read from the "pref_settings" file once, in the constructor, so later
 * preference changes need a new adapter.
 */
package com.bralalin.audioarabic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralalin.audioarabic.R;
import com.bralalin.audioarabic.util.CustomFont;

import java.util.List;

public class SurahListAdapter extends ArrayAdapter<String> {

	private Context context;

	private int layoutResourceId;
	private CustomFont txtArabic;
	private TextView txtEnglish;
	private CustomFont txtUrdu;
	private Boolean isEnglish;
	private Boolean isUrdu;
	private Boolean isTranslation;
	private int clrArabic;
	private int clrEnglish;
	private int clrUrdu;
	private int sizArabic;
	private int sizEnglish;
	private int sizUrdu;
	private List<String> indexListAyah;
	private List<String> dataListArabic;
	private List<String> dataListEnglish;
	private List<String> dataListUrdu;
	private SharedPreferences textPreferences;

	public SurahListAdapter(Context context, int textViewResourceId,
			Boolean Translation, List<String>... dataList) {
		// The Arabic list is the backing data, so its size sets the number of rows.
		super(context, textViewResourceId, dataList[1]);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.isTranslation = Translation;

		// Four lists are index, Arabic, English, Urdu; any other count keeps only index and
		// Arabic, leaving the translation lists null.
		if (dataList.length == 4) {
			this.indexListAyah = dataList[0];
			this.dataListArabic = dataList[1];
			this.dataListEnglish = dataList[2];
			this.dataListUrdu = dataList[3];
		} else {
			this.indexListAyah = dataList[0];
			this.dataListArabic = dataList[1];
		}

		initStateFromPreferencesSetting(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View mView = convertView;

		// Recycled rows are rebound below, so every displayed value is set each time.
		if (mView == null) {
			LayoutInflater vi = ((Activity) context).getLayoutInflater();
			mView = vi.inflate(layoutResourceId, parent, false);
		}

		txtArabic = (CustomFont) mView.findViewById(R.id.arabic_text);
		// The index label is appended directly after the Arabic text with no separator, e.g. text
		// "X" and label "(1)" give "X(1)".
		txtArabic.setText(dataListArabic.get(position) + indexListAyah.get(position));
		txtArabic.setTextSize(sizArabic);
		txtArabic.setTextColor(clrArabic);

		txtEnglish = (TextView) mView.findViewById(R.id.english_text);
		txtUrdu = (CustomFont) mView.findViewById(R.id.urdu_text);

		// With translation on and a language enabled, its list must be non-null and as long as the
		// Arabic list, because it is read at the same position.
		if (isTranslation) {
			if (isEnglish) {
				txtEnglish.setText(dataListEnglish.get(position));
				txtEnglish.setTextSize(sizEnglish);
				txtEnglish.setTextColor(clrEnglish);
				txtEnglish.setVisibility(View.VISIBLE);
			} else {
				txtEnglish.setVisibility(View.GONE);
			}

			if (isUrdu) {
				txtUrdu.setText(dataListUrdu.get(position));
				txtUrdu.setTextSize(sizUrdu);
				txtUrdu.setTextColor(clrUrdu);
				txtUrdu.setVisibility(View.VISIBLE);
			} else {
				txtUrdu.setVisibility(View.GONE);
			}
		}
		return mView;
	}

	// load all the settings from share preferences
	public void initStateFromPreferencesSetting(Context context) {
		// Sizes are sp and colours are ARGB ints.
		textPreferences = context.getSharedPreferences("pref_settings", Context.MODE_PRIVATE);

		clrArabic = textPreferences.getInt("clr_arabic", Color.parseColor("#ffffff"));
		clrEnglish = textPreferences.getInt("clr_english", Color.parseColor("#009207"));
		clrUrdu = textPreferences.getInt("clr_urdu", Color.parseColor("#fbbb1a"));
		sizArabic = textPreferences.getInt("siz_arabic", 40);
		sizEnglish = textPreferences.getInt("siz_english", 20);
		sizUrdu = textPreferences.getInt("siz_urdu", 40);
		isEnglish = textPreferences.getBoolean("vsbl_english", true);
		isUrdu = textPreferences.getBoolean("vsbl_urdu", true);
	}

	/**
	 * Stored by setSelectedItem, but getView does not read it.
	 */
	private int selectedItem;

	public void setSelectedItem(int position) {
		selectedItem = position;
	}
}
