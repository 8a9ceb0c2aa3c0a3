package com.fenrorel.b4a.xtraviews;

import android.view.View;

import anywheresoftware.b4a.keywords.LayoutBuilder;

/**
 * Base of the views that load a designer layout.
 */
public class BaseLayoutView {
    /**
     * The last loaded layout: its values and its views by name.
     */
    protected LayoutBuilder.LayoutValuesAndMap mLayoutValuesAndMap = null;

    /**
     * Translation hook, called with the name of every view of a loaded layout. The layouts are
     * Android layout resources, so a text given there as a string resource (@string/...) was
     * already turned into the device language when the layout was inflated. The text of
     * TextViews and buttons is therefore kept as it is, and other views carry no text.
     */
    protected static void translateView(String name, View view) {
    }
}
