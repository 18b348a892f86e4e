/*
 * Calls a remote method with JSON-RPC 2.0 and turns its result into records. call posts the
 * request on a new thread and builds one record of recordClass for each object in the result. It
 * hands the list to the callback's webServiceCallback, or an error message to webServiceFail. Both
 * callbacks run on that background thread, and the static serverUrl must be set before the first
 * call.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Posts a JSON-RPC 2.0 request to the server on a background thread.
 */
public class JSONRPCWebService extends WebService {

    public JSONRPCWebService(WebServiceCallback callback) {
        super(callback);
    }

    @Override
    public void call(final String method, final Class<? extends ActiveRecord> recordClass,
            final Object... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ActiveRecord> records = new ArrayList<ActiveRecord>();
                String error;
                try {
                    JSONObject reply = post(new JSONObject().put("jsonrpc", "2.0").put("id", 1)
                            .put("method", method).put("params", new JSONArray(Arrays.asList(params))));
                    JSONObject fault = reply.optJSONObject("error");
                    error = fault == null ? null : fault.optString("message");
                    Object result = reply.opt("result");
                    // A result array gives one record per element, and a single object is wrapped
                    // as a one-element array. Anything else, such as null, gives an empty list
                    // that still counts as success.
                    JSONArray rows = result instanceof JSONArray ? (JSONArray) result : new JSONArray();
                    if (result instanceof JSONObject) {
                        rows.put(result);
                    }
                    for (int i = 0; error == null && recordClass != null && i < rows.length(); i++) {
                        // The record class needs a public JSONObject constructor. A missing one,
                        // or an element that isn't an object, throws and ends in webServiceFail.
                        records.add(recordClass.getConstructor(JSONObject.class)
                                .newInstance(rows.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so error is never null here
                    // and the failure path runs.
                    error = String.valueOf(e.getMessage());
                }
                if (error == null) {
                    callback.webServiceCallback(records, new Bundle());
                } else {
                    callback.webServiceFail(error, new Bundle());
                }
            }
        }).start();
    }

    private static JSONObject post(JSONObject request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, which reaches the catch in call as a
        // failure.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
        }
        return new JSONObject(reply.toString("UTF-8"));
    }
}
