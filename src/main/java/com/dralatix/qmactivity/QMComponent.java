package com.dralatix.qmactivity;

import android.os.Bundle;

import com.dralatix.utility.TextUtility;

/**
 * A screen's settings, given as meta-data of its activity in the manifest.
 */
public class QMComponent {

    private final Bundle mSettings;
    public boolean enablePin;

    public QMComponent(Bundle settings) {
        // A null bundle acts as one with no settings.
        mSettings = settings == null ? new Bundle() : settings;
        // This is read once, here. A missing setting gives false.
        enablePin = TextUtility.parseString(getArgument("enablePin"), false);
    }

    /** Returns the setting's text, or null when the screen has none. */
    public String getArgument(String name) {
        Object value = mSettings.get(name);
        // Meta-data may come back as a number or a boolean, so it is turned into text; for
        // example, true gives "true".
        return value == null ? null : value.toString();
    }
}
