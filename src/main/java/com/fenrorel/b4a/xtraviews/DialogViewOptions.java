/*
 * Holds the settings DialogView applies to one showing: window gravity and offset, panel size and
 * stretch mode, an animation style name, cancel flags, and styles for the title, message and
 * buttons. Each nested holder has a reset that restores its defaults, and the top-level reset
 * walks the whole tree; DialogView calls it once the dialog has appeared. In the element styles
 * null, 0 and -9 mean unset, and a title DividerColor of -1 means no divider color.
 */
package com.fenrorel.b4a.xtraviews;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

@BA.ShortName("DialogViewOptions")
public class DialogViewOptions {
    public int Gravity;
    public DialogViewPosition Position = new DialogViewPosition();
    public DialogViewDimensions Dimensions = new DialogViewDimensions();
    public String Animation;
    public boolean Cancelable;
    public boolean CanceledOnTouchOutside;
    public DialogViewElements Elements = new DialogViewElements();

    public DialogViewOptions() {
        reset();
    }

    /**
     * Leaves Dimensions.Mode and Elements untouched; a width or height of 0 keeps the layout's
     * size.
     */
    public void Set(int gravity, int x, int y, int width, int height, String animation, boolean cancelable, boolean canceledOnTouchOutside) {
        Gravity = gravity;
        Position.X = x;
        Position.Y = y;
        Dimensions.Width = width;
        Dimensions.Height = height;
        Animation = animation;
        Cancelable = cancelable;
        CanceledOnTouchOutside = canceledOnTouchOutside;
    }

    protected void reset() {
        // Centered
        Gravity = 17;
        // Position returns to 0,0 and Dimensions to 0 x 0 in MODE_ANCHORS, so there is no offset
        // and no resizing.
        Position.reset();
        Dimensions.reset();
        // An empty animation tells DialogView to keep the platform's animation.
        Animation = "";
        Cancelable = true;
        CanceledOnTouchOutside = true;
        Elements.reset();
    }

    public static class DialogViewElements {
        public DialogViewTitleStyle Title = new DialogViewTitleStyle();
        public DialogViewMessageStyle Message = new DialogViewMessageStyle();
        public DialogViewButtonStyles Buttons = new DialogViewButtonStyles();

        protected void reset() {
            Title.reset();
            Message.reset();
            Buttons.reset();
        }
    }

    public static class DialogViewButtonStyles {
        public DialogViewButton Positive = new DialogViewButton();
        public DialogViewButton Negative = new DialogViewButton();
        public DialogViewButton Neutral = new DialogViewButton();
        /**
         * Default supplies any field that a specific button leaves unset.
         */
        public DialogViewButton Default = new DialogViewButton();

        protected void reset() {
            Positive.reset();
            Negative.reset();
            Neutral.reset();
            Default.reset();
        }
    }

    public static class DialogViewButton {
        public DialogViewButtonStyle Style = new DialogViewButtonStyle();
        protected void reset() {
            Style.reset();
        }
    }

    @BA.ShortName("DialogViewButtonStyle")
    public static class DialogViewButtonStyle extends DialogViewElementStyle {
    }

    @BA.ShortName("DialogViewMessageStyle")
    public static class DialogViewMessageStyle extends DialogViewElementStyle {
    }

    @BA.ShortName("DialogViewTitleStyle")
    public static class DialogViewTitleStyle extends DialogViewElementStyle {
        /**
         * -1 leaves the platform divider color as it is.
         */
        public int DividerColor;

        public DialogViewTitleStyle() {
            reset();
        }

        public void Set(Typeface typeface, int textColor, int textSize, int gravity, Drawable drawable, int dividerColor) {
            Set(typeface, textColor, textSize, gravity, drawable);
            DividerColor = dividerColor;
        }

        @Override
        protected void reset() {
            super.reset();
            DividerColor = -1;
        }
    }

    public static class DialogViewElementStyle {
        public Typeface Typeface;
        public int TextColor;
        public int TextSize;
        public int Gravity;
        public Drawable Drawable = null;

        public DialogViewElementStyle() {
            reset();
        }

        public void Set(Typeface typeface, int textColor, int textSize, int gravity, Drawable drawable) {
            Typeface = typeface;
            TextColor = textColor;
            TextSize = textSize;
            Gravity = gravity;
            // Stores a new Drawable from the argument's constant state rather than the argument
            // itself.
            Drawable = (drawable != null) ? drawable.getConstantState().newDrawable() : null;
        }

        /**
         * Resetting through Set also drops any stored Drawable.
         */
        protected void reset() {
            // -9 marks an unset gravity
            Set(null, 0, 0, -9, null);
        }
    }

    @BA.ShortName("DialogViewPosition")
    public static class DialogViewPosition {
        public int X;
        public int Y;

        public DialogViewPosition() {

            reset();
        }

        public void Set(int x, int y) {
            X = x;
            Y = y;
        }

        protected void reset() {
            Set(0, 0);
        }
    }

    @BA.ShortName("DialogViewDimensions")
    public static class DialogViewDimensions {
        /**
         * MODE_ANCHORS leaves resizing of child views to LayoutBuilder.scaleView; the two stretch
         * modes scale them by the panel's size ratio, and MODE_STRETCH_TEXT scales text sizes as
         * well.
         */
        public static final int MODE_ANCHORS = 0;
        public static final int MODE_STRETCH = 1;
        public static final int MODE_STRETCH_TEXT = 2;

        public int Width;
        public int Height;
        public int Mode;

        public DialogViewDimensions() {
            reset();
        }

        public void Set(int width, int height, int mode) {
            Width = width;
            Height = height;
            Mode = mode;
        }

        protected void reset() {
            Width = 0;
            Height = 0;
            Mode = MODE_ANCHORS;
        }
    }
}
