package com.dralatix.qrcode;

import android.app.Activity;
import android.content.Intent;

/**
 * Scans a QR code with the device's scanner app, through ZXing's android-integration.
 */
public class IntentIntegrator {

    /** Starts the scanner app for a result, or offers to install one when there is none. */
    public static void initiateScan(Activity activity) {
        // The scanner's answer arrives in the activity's onActivityResult, where
        // parseActivityResult reads it.
        new com.google.zxing.integration.android.IntentIntegrator(activity)
                .initiateScan(com.google.zxing.integration.android.IntentIntegrator.QR_CODE_TYPES);
    }

    /** Returns the scan's result for the scanner's request code, else null. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        com.google.zxing.integration.android.IntentResult result =
                com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode,
                        resultCode, intent);
        // Only the scanned text is kept. The contents may be null when the scan gives nothing
        // back.
        return result == null ? null : new IntentResult(result.getContents());
    }
}
