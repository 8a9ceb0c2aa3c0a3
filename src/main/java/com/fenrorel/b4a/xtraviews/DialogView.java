/*
 * Shows an Android AlertDialog for B4A, either as a plain message box with up to three standard
 * buttons or around a designer layout loaded beforehand, and returns which button closed it. The
 * LoadLayout methods fill mPanelWrapper, mLayout, mTitleView and mContentView and leave mBa set.
 * show treats a non-null mBa as the signal for the layout path, and MsgBox clears mBa first to
 * force the plain path. When the dialog appears, the shown listener applies the current
 * DialogViewOptions and then resets them, so one set of options covers one showing. Buttons close
 * the dialog through the dismiss event, whose handler may keep it open.
 */
package com.fenrorel.b4a.xtraviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.B4AUncaughtException;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;

import com.fenrorel.b4a.xtraviews.imports.Msgbox;

import java.util.Map;

@BA.Author("Alex Sample - Rev. Chris Example 04/12/2022")
@BA.ShortName("DialogView")
@BA.Version(2.7f)
public class DialogView extends BaseView {
    /**
     * Layout name picked for the current orientation; getName returns it.
     */
    private String mName = "";
    protected BA mBa = null;
    /**
     * Number from the numeric tag of the layout button that called Dismiss, or -1 when none did;
     * show prefers it over mResult.
     */
    private int mBtnClicked = -1;
    /**
     * True while the showing uses a loaded layout; the shown listener then sizes the window from
     * mPanelWrapper.
     */
    private boolean mLayoutLoaded = false;
    private AlertDialog mAlertDialog = null;
    /**
     * Prefix for the show and dismiss events, lowercased when they are raised.
     */
    private String mEventPrefix = "";
    private TextView mTitleView = null;
    private TextView mContentView = null;
    private DialogViewOptions mOptions = new DialogViewOptions();
    private boolean mDismissCalled = false;
    /**
     * Standard button code stored by DialogViewClickListener; it stays CANCEL when the dialog
     * closes without one.
     */
    private int mResult = DialogResponse.CANCEL;
    /**
     * True from the start of show until its result is computed.
     */
    private boolean mVisible = false;

    /**
     * Configuration orientation captured at load and at show; the orientation listener compares
     * the live value against it.
     */
    protected int mOrientation = -1;
    /**
     * Centering wrapper that becomes the dialog's custom view.
     */
    protected LinearLayout mLayout = null;
    protected PanelWrapper mPanelWrapper = null;
    protected DialogViewLayoutView mLayoutView = null;

    /**
     * Loads the named layout off screen, finds the title view, the content view, the
     * numeric-tagged buttons and the first panel, and moves that panel into mLayout for the
     * dialog. Dimension options are read here, so they must be set before loading. mBa is assigned
     * first because getOrientation reads it.
     */
    private DialogViewLayout internalLoadLayout(BA ba, String strPortrait, String strLandscape, String eventName) throws Exception {
        mBa = ba;
        mPanelWrapper = null;
        mBtnClicked = -1;

        mOrientation = getOrientation();
        // The portrait name is used when the same string object is passed for both, as LoadLayout
        // and LoadLayoutWithEvent do, or when the device is in portrait; otherwise the landscape
        // name is used.
        mName = ((strPortrait == strLandscape) || (mOrientation == Configuration.ORIENTATION_PORTRAIT)) ? strPortrait : strLandscape;
        // An empty event name falls back to the layout name, e.g. layout "login" raises login_show
        // and login_dismiss.
        mEventPrefix = eventName.isEmpty() ? mName : eventName;
        // A fresh dialog per load; show reuses it on the layout path instead of creating another.
        mAlertDialog = new AlertDialog.Builder(mBa.context).create();

        // Load the layout into a temporary panel
        PanelWrapper dummyPanel = new PanelWrapper();
        dummyPanel.Initialize(mBa, "");
        // The layout is built inside a throwaway panel, so its views exist without being placed in
        // the activity.
        LayoutBuilder.LayoutValuesAndMap layoutValuesMap = LayoutBuilder.loadLayout(mName, mBa, false, dummyPanel.getObject(), null);

        // Detect and keep useful information:
        // - TextView for the Title
        // - TextView for the Content
        // - Buttons
        // - Panel, needed to be set as the Alert Dialog view
        // - Translate views
        for (Map.Entry<String, LayoutBuilder.ViewWrapperAndAnchor> entry : layoutValuesMap.map.entrySet()) {
            View view = (View) entry.getValue().vw.getObject();
            String viewTag = (String) view.getTag();

            // Get some elements of the layout
            if (viewTag.toLowerCase().equals("title")) {
                mTitleView = (TextView) view;
            }
            if (viewTag.toLowerCase().equals("content")) {
                mContentView = (TextView) view;
            }
            // Only buttons whose tag is numeric get this listener; the tag, e.g. "2", becomes the
            // value show returns.
            if ((view instanceof Button) && isNumeric(viewTag)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBtnClicked = Integer.valueOf((String) v.getTag());
                        // Goes through Dismiss so the dismiss event can still keep the dialog
                        // open.
                        Dismiss(mBtnClicked);
                    }
                });
            }

            // Look for the panel
            if ((mPanelWrapper == null) && (entry.getValue().vw instanceof PanelWrapper)) {
                mPanelWrapper = (PanelWrapper) entry.getValue().vw;
            }

            // Translate all views
            BaseLayoutView.translateView(entry.getKey(), (View) entry.getValue().vw.getObject());
        }

        // Detach the panel from its parent
        mPanelWrapper.RemoveView();

        // Set the view for the Alert Dialog
        View dialogLayout = (View) mPanelWrapper.getObject();
        // The panel was detached from the throwaway parent above because an Android View can have
        // only one parent; this LinearLayout centers it and becomes the dialog view.
        mLayout = new LinearLayout(mBa.context);
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayout.setGravity(Gravity.CENTER);
        mLayout.addView(dialogLayout);
        dialogLayout.setVisibility(View.VISIBLE);

        // Resize the loaded layout in case dimensions are set
        if ((mOptions.Dimensions.Width != 0) || (mOptions.Dimensions.Height != 0)) {
            int oldHeight = mPanelWrapper.getHeight();
            int oldWidth = mPanelWrapper.getWidth();

            // The requested width is reduced by 40dp before it is applied to the panel, e.g. Width
            // 640 at density 1 gives a 600 pixel panel.
            if (mOptions.Dimensions.Width != 0)
                mPanelWrapper.setWidth(mOptions.Dimensions.Width - dipToPixels(mBa.context, 40));
            if (mOptions.Dimensions.Height != 0)
                mPanelWrapper.setHeight(mOptions.Dimensions.Height);

            // Scale factors per side; a side left at 0 keeps a factor of 1. Example: old width 300
            // and new width 600 give percentWidth 2.0, so a child at left 10 with width 100 moves
            // to left 20 with width 200.
            double percentHeight = (double) mPanelWrapper.getHeight() / oldHeight;
            double percentWidth = (double) mPanelWrapper.getWidth() / oldWidth;

            for (LayoutBuilder.ViewWrapperAndAnchor vwa : layoutValuesMap.map.values()) {
                // The panel itself was already resized above.
                if (vwa.vw == mPanelWrapper) continue;

                // Both stretch modes scale each child's position and size by the factors;
                // MODE_ANCHORS leaves each child to LayoutBuilder.scaleView instead.
                if ((mOptions.Dimensions.Mode == DialogViewOptions.DialogViewDimensions.MODE_STRETCH) || (mOptions.Dimensions.Mode == DialogViewOptions.DialogViewDimensions.MODE_STRETCH_TEXT)) {
                    vwa.vw.setLeft((int) (vwa.vw.getLeft() * percentWidth));
                    vwa.vw.setTop((int) (vwa.vw.getTop() * percentHeight));
                    vwa.vw.setWidth((int) (vwa.vw.getWidth() * percentWidth));
                    vwa.vw.setHeight((int) (vwa.vw.getHeight() * percentHeight));

                    if (mOptions.Dimensions.Mode == DialogViewOptions.DialogViewDimensions.MODE_STRETCH_TEXT) {
                        if (vwa.vw instanceof TextViewWrapper) {
                            TextViewWrapper textView = (TextViewWrapper) vwa.vw;
                            // Text size follows the height factor, floored, minus one: size 16
                            // with percentHeight 1.5 gives floor(24) - 1 = 23.
                            textView.setTextSize((float) (Math.floor(textView.getTextSize() * percentHeight) - 1));
                        }
                        if (vwa.vw instanceof EditTextWrapper) {
                            EditTextWrapper editText = (EditTextWrapper) vwa.vw;
                            editText.setTextSize((float) (Math.floor(editText.getTextSize() * percentHeight) - 1));
                        }
                        if (vwa.vw instanceof ButtonWrapper) {
                            ButtonWrapper button = (ButtonWrapper) vwa.vw;
                            button.setTextSize((float) (Math.floor(button.getTextSize() * percentHeight) - 1));
                        }
                    }

                } else {
                    LayoutBuilder.scaleView(vwa);
                }
            }

        }

        // Keeps the whole view map so getViews can hand out the loaded views.
        mLayoutView = new DialogViewLayoutView(layoutValuesMap);
        return new DialogViewLayout(this);
    }

    /**
     * The background goes on the container and the text settings on the TextView; null, 0 and -9
     * mark a field as unset and leave that property as it is.
     */
    private void setupLinearTextView(View linearView, TextView textView, DialogViewOptions.DialogViewElementStyle style) {
        if (style.Drawable != null) linearView.setBackground(style.Drawable);
        if (style.Typeface != null) textView.setTypeface(style.Typeface);
        if (style.TextColor != 0) textView.setTextColor(style.TextColor);
        if (style.TextSize != 0) textView.setTextSize(style.TextSize);
        if (style.Gravity != -9) textView.setGravity(style.Gravity);
    }

    /**
     * Styles the dialog's built-in title, found through the platform resource id "alertTitle".
     * Margins of its parent row are cleared and 20 pixel side padding is set, so the background
     * drawable fills the row. Any failure, such as the view being absent, is swallowed and leaves
     * the title unstyled.
     */
    private void setupTitle() {
        try {
            if (mOptions.Elements.Title.Drawable != null) {
                TextView title = (TextView) mAlertDialog.getWindow().getDecorView().findViewById(mBa.activity.getResources().getIdentifier("alertTitle", "id", "android"));
                LinearLayout linearLayout = (LinearLayout) title.getParent();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.setMargins(0,0,0,0);
                linearLayout.setPadding(20, 0, 20, 0);

                setupLinearTextView(linearLayout, title, mOptions.Elements.Title);
            }

            // -1 means no divider color was chosen.
            if (mOptions.Elements.Title.DividerColor != -1) {
                View titleDivider = mAlertDialog.getWindow().getDecorView().findViewById(mBa.activity.getResources().getIdentifier("titleDivider", "id", "android"));
                titleDivider.setBackgroundColor(mOptions.Elements.Title.DividerColor);
            }

        } catch (Exception e) {
            // No title or custom layout, nothing to worry about...
        }
    }

    /**
     * Styles the built-in message view found by the platform id "message" and lowers the minimum
     * height of the view two levels above it to 10 pixels; lookup or cast failures are ignored.
     */
    private void setupMessage() {
        try {
            TextView message = (TextView) mAlertDialog.getWindow().getDecorView().findViewById(mBa.activity.getResources().getIdentifier("message", "id", "android"));
            View scrollLayout = (View) message.getParent().getParent();
            scrollLayout.setMinimumHeight(10);
            setupLinearTextView(message, message, mOptions.Elements.Message);
        } catch (Exception e) {
            // No message or custom layout, nothing to worry about...
        }
    }

    /**
     * Each style field falls back to the Default button style when unset, e.g. a Positive
     * TextColor of 0 with a red Default gives a red button. It is called from the shown listener,
     * once the dialog's buttons exist.
     */
    private void setupButton(int buttonId) {
        Button button = mAlertDialog.getButton(buttonId);
        DialogViewOptions.DialogViewElementStyle eleStyle = null;

        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                eleStyle = mOptions.Elements.Buttons.Positive.Style;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                eleStyle = mOptions.Elements.Buttons.Negative.Style;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                eleStyle = mOptions.Elements.Buttons.Neutral.Style;
                break;
        }

        Drawable drawable = (eleStyle.Drawable != null) ? eleStyle.Drawable : mOptions.Elements.Buttons.Default.Style.Drawable;
        // A new Drawable from the shared constant state, so the three buttons do not share one
        // Drawable object.
        if (drawable != null) button.setBackground(drawable.getConstantState().newDrawable());

        Typeface typeface = (eleStyle.Typeface != null) ? eleStyle.Typeface : mOptions.Elements.Buttons.Default.Style.Typeface;
        if (typeface != null) button.setTypeface(typeface);

        int textColor = (eleStyle.TextColor != 0) ? eleStyle.TextColor : mOptions.Elements.Buttons.Default.Style.TextColor;
        if (textColor != 0) button.setTextColor(textColor);

        int textSize = (eleStyle.TextSize != 0) ? eleStyle.TextSize : mOptions.Elements.Buttons.Default.Style.TextSize;
        if (textSize != 0) button.setTextSize(textSize);

        int gravity = (eleStyle.Gravity != -9) ? eleStyle.Gravity : mOptions.Elements.Buttons.Default.Style.Gravity;
        if (gravity != -9) button.setGravity(gravity);

        // Replacing the platform's click handling means a standard button no longer closes the
        // dialog by itself; DialogViewClickListener dismisses only when the dismiss event allows
        // it.
        button.setOnClickListener(new DialogViewClickListener(this, buttonId));
    }

    /**
     * Resets the per-showing state, prepares either a plain or a layout dialog, shows it and
     * returns the chosen button. layoutViews decides whether title and message go into the
     * dialog's own areas or into the layout's tagged views.
     */
    protected int show(BA ba, String title, String message, String positiveButton, String negativeButton, String neutralButton, Bitmap icon, boolean layoutViews) throws Exception {
        mDismissCalled = false;
        // Each showing starts with no button pressed, so a cancelled dialog returns the cancel code.
        mResult = DialogResponse.CANCEL;
        mBtnClicked = -1;
        mVisible = true;
        // mBa is non-null only after a LoadLayout call, because MsgBox clears it; that is what
        // selects the layout path.
        mLayoutLoaded = (mBa != null);

        if (!mLayoutLoaded) {
            mBa = ba;
            mAlertDialog = new AlertDialog.Builder(mBa.context).create();
        } else {
            // Set the view as soon as possible, ignoring the borders
            mAlertDialog.setView(mLayout, 0, 0, 0, 0);
        }

        // Read after mBa is set in either branch, since getOrientation needs it.
        mOrientation = getOrientation();

        // Add orientation listener so dialog will be dismissed on orientation change
        OrientationEventListener orientationEventListener = new OrientationEventListener(mBa.context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // On a change the listener turns itself off, removes the exit animation, dismisses
                // the dialog and throws B4AUncaughtException.
                if (mOrientation != getOrientation()) {
                    log("orientation changed: " + orientation);
                    disable();
                    mAlertDialog.getWindow().getAttributes().windowAnimations = 0;
                    mAlertDialog.dismiss();
                    throw new B4AUncaughtException();
                }
            }
        };
        orientationEventListener.enable();


        // Text is parsed as HTML; an empty string leaves that part unset.
        if (!layoutViews) {
            if (!title.isEmpty()) mAlertDialog.setTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            if (!message.isEmpty()) mAlertDialog.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            // On the layout path the text goes only to views tagged title or content, when they
            // were found.
            if (!title.isEmpty() && (mTitleView != null)) mTitleView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            if (!message.isEmpty() && (mContentView != null)) mContentView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        }

        // Listeners are null here because setupButton installs its own after the dialog is shown.
        if (!positiveButton.isEmpty()) mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml(positiveButton, Html.FROM_HTML_MODE_LEGACY), (Message) null);
        if (!negativeButton.isEmpty()) mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Html.fromHtml(negativeButton, Html.FROM_HTML_MODE_LEGACY), (Message) null);
        if (!neutralButton.isEmpty()) mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Html.fromHtml(neutralButton, Html.FROM_HTML_MODE_LEGACY), (Message) null);

        if (icon != null) mAlertDialog.setIcon(new BitmapDrawable(mBa.context.getResources(), icon));

        // Set Animation
        if (!mOptions.Animation.isEmpty()) {
            // The animation is a style name looked up in the app's package; an unknown name yields
            // 0.
            mAlertDialog.getWindow().getAttributes().windowAnimations = BA.applicationContext.getResources().getIdentifier(mOptions.Animation, "style", BA.packageName);
        }

        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                WindowManager.LayoutParams wmlp = mAlertDialog.getWindow().getAttributes();

                // Adjust dialog width
                if (mLayoutLoaded) {
                    // Window width is the panel width plus 15dp on each side, e.g. a 600 pixel
                    // panel at density 1 gives 630.
                    wmlp.width = mPanelWrapper.getWidth() + (dipToPixels(mBa.activity, 15) * 2);
                }

                wmlp.gravity = mOptions.Gravity;
                wmlp.x = mOptions.Position.X;
                wmlp.y = mOptions.Position.Y;
                mAlertDialog.getWindow().setAttributes(wmlp);
                setupTitle();
                setupMessage();
                setupButton(DialogInterface.BUTTON_POSITIVE);
                setupButton(DialogInterface.BUTTON_NEGATIVE);
                setupButton(DialogInterface.BUTTON_NEUTRAL);

                //Reset options so they won't apply again
                mOptions.reset();

                // Options were reset just before this, so they apply only to this showing; the
                // show event fires last, after all styling.
                mBa.raiseEvent(DialogView.this, mEventPrefix.toLowerCase() + "_show");
            }
        });

        // The cancel flags are read before the dialog is shown, so they come from the options
        // still in force, not the reset ones.
        mAlertDialog.setCancelable(mOptions.Cancelable);
        mAlertDialog.setCanceledOnTouchOutside(mOptions.CanceledOnTouchOutside);

        mAlertDialog.show();
        Msgbox.msgbox(mAlertDialog, false);

        // Turned off once Msgbox.msgbox returns, so it cannot fire for a closed dialog.
        orientationEventListener.disable();

        Msgbox.sendCloseMyLoopMessage();
        Msgbox.waitForMessage(false, true);

        InputMethodManager imm = (InputMethodManager) BA.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the activity's root view.
        imm.hideSoftInputFromWindow(mBa.vg.getWindowToken(), 0);

        mVisible = false;
        // A layout button number from Dismiss wins; otherwise the standard button code or CANCEL
        // is returned.
        return (mBtnClicked == -1) ? mResult : mBtnClicked;
    }

    /**
     * Raises the prefix_dismiss event with the button value. A non-null handler result is cast to
     * boolean and decides whether to close, and no result means close. While mDismissCalled is
     * true the event is skipped and closing is allowed.
     */
    protected boolean dismissEvent(int button) {
        if (!mDismissCalled) {
            Object result = mBa.raiseEvent(this, mEventPrefix.toLowerCase() + "_dismiss", button);
            if (result != null) return  (boolean) result;
        }

        return true;
    }

    /**
     * Click handler for the three standard buttons, holding the DialogInterface constant of its
     * button.
     */
    public static class DialogViewClickListener implements View.OnClickListener {
        private DialogView mDialogView;
        public int result;

        public DialogViewClickListener(DialogView dialogView, int buttonResult) {
            mDialogView = dialogView;
            result = buttonResult;
        }

        @Override
        public void onClick(View view) {
            // If the dismiss event returns true then dismiss the dialog
            if (mDialogView.dismissEvent(result)) {
                // The code is stored before dismissing so show can return it.
                mDialogView.mResult = result;
                mDialogView.mAlertDialog.dismiss();
            }
        }
    }

    private int getOrientation() {
        // Requires mBa, so callers set it first.
        return mBa.activity.getResources().getConfiguration().orientation;
    }

    // ---------------------------------------------------------------------------------------------
    // Public usable commands
    // ---------------------------------------------------------------------------------------------
    public int MsgBox(BA ba, String title, String message, String btn1, String btn2, String btn3, Bitmap icon) throws Exception {
        mBa = null; // Explicitly null so we can distinguish which method
        // layoutViews false sends title and message to the dialog's built-in areas.
        return show(ba, title, message,  btn1, btn2, btn3, icon, false);
    }

    public DialogViewLayout LoadLayout(BA ba, String strLayout) throws Exception {
        // Passing the same string twice makes internalLoadLayout pick it for either orientation.
        return internalLoadLayout(ba, strLayout, strLayout, "");
    }

    public DialogViewLayout LoadLayoutWithEvent(BA ba, String strLayout, String eventName) throws Exception {
        return internalLoadLayout(ba, strLayout, strLayout, eventName);
    }

    /**
     * Only the name for the current orientation is loaded; the orientation listener in show closes
     * the dialog if the device turns.
     */
    public DialogViewLayout LoadLayoutMultiple(BA ba, String strPortrait, String strLandscape, String eventName) throws Exception {
        return internalLoadLayout(ba, strPortrait, strLandscape, eventName);
    }

    public void Dismiss(int button) {
        if (mAlertDialog != null) {
            // Stored before the event runs, so mBtnClicked keeps this number even when a handler
            // keeps the dialog open.
            mBtnClicked = button;
            if (dismissEvent(button)) mAlertDialog.dismiss();
        }
    }

    /**
     * Get the layout name loaded
     */
    public String getName() { return mName; }

    /**
     * Get options
     */
    public DialogViewOptions getOptions() { return mOptions; }

    /**
     * Get views
     */
    public DialogViewLayoutView getViews() { return mLayoutView; }

    /**
     * Set options
     */
    public void setOptions(DialogViewOptions options) {
        // The given object replaces the current one and is reset after its next showing, so the
        // caller's instance changes as well.
        mOptions = options;
    }

    /**
     * Is the DialogView currently being viewed/visible?
     */
    public boolean getVisible() { return mVisible; }
}
