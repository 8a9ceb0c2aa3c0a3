/*
 * Loads a designer layout straight into the activity's root view, marks the activity as having
 * loaded a layout, optionally sets the activity title from HTML, and passes each loaded view to
 * translateView. The loaded map is kept so that ReAdjustViews can later rescale every view, which
 * therefore needs a prior load.
 */
package com.fenrorel.b4a.xtraviews;

import android.text.Html;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.util.Map;

@BA.ShortName("LayoutView")
public class LayoutView extends BaseLayoutView {
    public LayoutValues LoadLayout(BA ba, String layout) throws Exception {
        return LoadLayoutWithTitle(ba, layout, "");
    }

    public LayoutValues LoadLayoutWithTitle(BA ba, String layout, String title) throws Exception {
        ActivityWrapper.Activity_LoadLayout_Was_Called = true;
        mLayoutValuesAndMap = LayoutBuilder.loadLayout(layout, ba, true, ba.vg, null);

        if (!title.isEmpty()) {
            ba.activity.setTitle(Html.fromHtml(title));
        }

        for (Map.Entry<String, LayoutBuilder.ViewWrapperAndAnchor> entry : mLayoutValuesAndMap.map.entrySet()) {
            translateView(entry.getKey(), (View) entry.getValue().vw.getObject());
        }

        return mLayoutValuesAndMap.layoutValues;
    }

    public void ReAdjustViews() {
        for (LayoutBuilder.ViewWrapperAndAnchor vwa : mLayoutValuesAndMap.map.values()) {
            LayoutBuilder.scaleView(vwa);
        }
    }
}
