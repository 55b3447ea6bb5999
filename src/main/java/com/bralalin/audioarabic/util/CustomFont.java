/*
 * Every constructor ends in applyFont, so a view inflated from layout XML and one built in code
 * get the same font. The first view built reads the asset, and later views reuse the static
 * Typeface.
 */
package com.bralalin.audioarabic.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text in the Arabic-capable font shipped under assets, for the Arabic
 * and Urdu lines.
 */
public class CustomFont extends TextView {

    /* Asset path of the font; loaded once and shared by every view */
    private static final String FONT_ASSET = "Amiri-Regular.ttf";
    private static Typeface typeface;

    public CustomFont(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Only the first view built in the process reads the asset; the static field keeps the
        // result for every later view.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_ASSET);
        }
        setTypeface(typeface);
    }
}
