/*
 * Gives the library's views three small helpers: a whole-number test for tags, dip-to-pixel
 * conversion and logging tagged with the class name.
 */
package com.fenrorel.b4a.xtraviews;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

/**
 * Helpers shared by the library's views.
 */
public class BaseView {
    /**
     * True when the text is a whole number, which is how a layout button's tag is read as its
     * result code (Integer.valueOf).
     */
    protected boolean isNumeric(String text) {
        // A null tag counts as not numeric instead of throwing; text such as "1.5" or " 2" also
        // fails parseInt and gives false.
        if (text == null) return false;
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Converts a size in dip to pixels for the context's screen density, rounded to the nearest
     * pixel.
     */
    protected int dipToPixels(Context context, int dip) {
        // At density 2.0, 10 dip gives 20 px; at 1.5 it gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }

    /**
     * Writes the message to the Android log, tagged with the class name.
     */
    protected void log(String message) {
        Log.i(getClass().getSimpleName(), message);
    }
}
