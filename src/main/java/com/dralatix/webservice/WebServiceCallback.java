package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

/** Receives a web service's reply; both methods run off the UI thread. */
public interface WebServiceCallback {

    /**
     * listOfRecords holds the reply's result as records of the class the call named.
     */
    void webServiceCallback(ArrayList<? extends ActiveRecord> listOfRecords, Bundle bundle);

    void webServiceFail(String message, Bundle bundle);
}
