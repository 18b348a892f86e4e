/*
 * Fixed style values that the adapters read. TextView.setTextSize treats the default size of 14 as
 * scaled pixels, so a name styled two above it is 16.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

/**
 * The app's default text size and colours.
 */
public class QMDefaultStyleSheet {

    public static float getDefaultTextSize() {
        return 14;
    }

    public static int getPrimaryColor() {
        return Color.rgb(0x1A, 0x3C, 0x6E);
    }

    public static int getSecondaryColor() {
        return Color.rgb(0x44, 0x44, 0x44);
    }

    public static int getButtonTextColor() {
        return Color.BLACK;
    }
}
