/*
 * Wraps TextView updates and reads boolean settings from text.
 */
package com.dralatix.utility;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextUtility {

    /** Reads "true" or "false"; a missing value gives defaultValue. */
    public static boolean parseString(String value, boolean defaultValue) {
        // The value is trimmed and its case ignored, so " TRUE " gives true, while any other text,
        // such as "yes", gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
    }

    public static void setTextStyle(TextView view, float size, int color, int style) {
        view.setTextSize(size);
        view.setTextColor(color);
        // Passing a style with Typeface.DEFAULT picks the bold or italic variant, or fakes it when
        // the font has none.
        view.setTypeface(Typeface.DEFAULT, style);
    }

    public static void setTextColor(TextView view, int color) {
        view.setTextColor(color);
    }
}
