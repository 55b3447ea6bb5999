/*
 * Fills a list row for each BookMark by showing its name in one CustomFont view. The row layout
 * id, colour and text size are fixed at construction, and every row uses them. Inflated rows are
 * cached with their view lookup in a holder tag and reused.
 */
package com.bralalin.audioarabic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bralalin.audioarabic.R;
import com.bralalin.audioarabic.db.BookMark;
import com.bralalin.audioarabic.util.CustomFont;

import java.util.ArrayList;

public class BookMarksListAdapter extends ArrayAdapter<BookMark> {

	Activity activity;
	int layoutResourceId;
	ArrayList<BookMark> data = new ArrayList<BookMark>();
	BookMark itemBookMark;
	int clrArabic;
	int sizArabic;

	public BookMarksListAdapter(Activity act, int layoutResourceId,
			ArrayList<BookMark> data, int color, int size) {
		super(act, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.activity = act;
		this.data = data;
		this.clrArabic = color;
		this.sizArabic = size;
		// Tells attached views to redraw with the list just supplied.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		BookMarkHolder bkmHolder = null;
		// A new row is inflated and its text view looked up once; recycled rows take it from the
		// tag.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			row = inflater.inflate(layoutResourceId, parent, false);
			bkmHolder = new BookMarkHolder();
			bkmHolder.name = (CustomFont) row.findViewById(R.id.txt_ayah_title);
			row.setTag(bkmHolder);
		} else {
			bkmHolder = (BookMarkHolder) row.getTag();
		}

		// Kept in a field but rewritten on each call, so it only ever holds the last bound
		// bookmark.
		itemBookMark = data.get(position);
		bkmHolder.name.setText(itemBookMark.getName());
		bkmHolder.name.setTextColor(clrArabic);
		bkmHolder.name.setTextSize(sizArabic);

		return row;
	}

	static class BookMarkHolder {
		CustomFont name;
	}

}
