package com.dralatix.qrcode;

/** The contents of a scanned code. */
public class IntentResult {

    private final String mContents;

    /**
     * The constructor is package-private, so results come only from IntentIntegrator.
     */
    IntentResult(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}
