package com.dralatix.webservice;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * Calls a method of the conference's server and hands the reply to the callback.
 */
public abstract class WebService {

    /** The server's address, read from the serverUrl setting when the app starts. */
    public static String serverUrl;

    /**
     * Each subclass hands every reply or failure of its calls to this one receiver, fixed at
     * construction.
     */
    protected final WebServiceCallback callback;

    protected WebService(WebServiceCallback callback) {
        this.callback = callback;
    }

    /** Calls method with params; the reply's result comes back as records of recordClass. */
    public abstract void call(String method, Class<? extends ActiveRecord> recordClass, Object... params);
}
