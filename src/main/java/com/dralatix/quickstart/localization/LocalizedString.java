package com.dralatix.quickstart.localization;

import android.content.Context;

public class LocalizedString {

    /** Returns the current locale's string resource named text, or text itself when there is none. */
    public static String getString(Context context, String text) {
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, so text with no resource is shown as it is.
        return id == 0 ? text : context.getString(id);
    }
}
