/*
 * Looks up the views of a loaded layout by name and returns the underlying Android view objects.
 */
package com.fenrorel.b4a.xtraviews;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

/**
 * The views of a layout loaded by DialogView, returned by DialogView.getViews.
 */
@BA.ShortName("DialogViewLayoutView")
public class DialogViewLayoutView {
    private LayoutBuilder.LayoutValuesAndMap mLayoutValuesAndMap;

    public DialogViewLayoutView(LayoutBuilder.LayoutValuesAndMap layoutValuesAndMap) {
        mLayoutValuesAndMap = layoutValuesAndMap;
    }

    /**
     * Returns the view with the given name (case is ignored), e.g. a Label or an EditText of the
     * layout.
     */
    public Object Get(String name) {
        // A linear scan, so when two names differ only by case, the first match found wins.
        for (Map.Entry<String, LayoutBuilder.ViewWrapperAndAnchor> entry : mLayoutValuesAndMap.map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) return entry.getValue().vw.getObject();
        }
        // An unknown name throws instead of returning null.
        throw new RuntimeException("View not found in the layout: " + name);
    }
}
