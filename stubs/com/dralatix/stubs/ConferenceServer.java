/*
 * Stand-in for the conference's JSON-RPC server, which is not rebuilt here. It knows the attendees
 * of the app's sample data, each with a PIN, and keeps this user's contacts, leads and posted
 * questions in memory. The tests start it on the port of the app's serverUrl setting.
 */
package com.dralatix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConferenceServer implements HttpHandler {

    /** objectId, attendeeId, name, company, email, PIN */
    private static final String[][] ATTENDEES = {
            {"att-anna", "1001", "Anna Berg", "North Sea Seismic", "anna.berg@example.com", "4821"},
            {"att-ben", "1002", "Ben Okafor", "Delta Reservoir Labs", "ben.okafor@example.com", "7390"},
            {"att-chloe", "1003", "Chloe Martin", "GeoImaging SA", "chloe.martin@example.com", "1568"},
            {"att-dev", "1004", "Dev Patel", "Basin Analytics", "dev.patel@example.com", "9054"}};

    public final Map<String, JSONObject> myContacts = new LinkedHashMap<>();
    public final Map<String, JSONObject> myLeads = new LinkedHashMap<>();
    public final List<JSONObject> posts = new ArrayList<>();
    private final HttpServer mServer;

    public ConferenceServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            reply.put("jsonrpc", "2.0").put("id", request.opt("id"));
            try {
                reply.put("result", answer(request.getString("method"), request.getJSONArray("params")));
            } catch (IllegalArgumentException e) {
                reply.put("error", new JSONObject().put("code", -32602).put("message", e.getMessage()));
            }
        } catch (JSONException e) {
            reply = new JSONObject(Map.of("jsonrpc", "2.0", "error",
                    Map.of("code", -32700, "message", "Parse error")));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String method, JSONArray params) throws JSONException {
        if (method.equals("surveys.submitPost")) {
            JSONObject post = new JSONObject().put("postableId", params.getString(0))
                    .put("comment", params.getString(1));
            posts.add(post);
            return post;
        }
        Map<String, JSONObject> records = method.startsWith("myContacts.") ? myContacts
                : method.startsWith("myLeads.") ? myLeads : null;
        String verb = method.substring(method.indexOf('.') + 1);
        if (records != null && verb.equals("get")) {
            return new JSONArray(records.values());
        } else if (records != null && verb.equals("add")) {
            return add(records, params.getString(0), params.getString(1));
        } else if (records != null && verb.equals("remove")) {
            JSONObject record = records.get(params.getString(0));
            if (record == null) {
                throw new IllegalArgumentException("Not in the list: " + params.getString(0));
            }
            return record.put("deleted", 1);
        }
        throw new IllegalArgumentException("Method not found: " + method);
    }

    /** Adds the attendee with attendeeId, or with the PIN uniqueIdentifier, to records. */
    public synchronized JSONObject add(Map<String, JSONObject> records, String attendeeId,
            String uniqueIdentifier) throws JSONException {
        for (String[] attendee : ATTENDEES) {
            if (attendee[1].equals(attendeeId) || attendee[5].equals(uniqueIdentifier)) {
                JSONObject record = new JSONObject().put("objectId", attendee[0])
                        .put("attendeeId", attendee[1]).put("name", attendee[2])
                        .put("company", attendee[3]).put("email", attendee[4]).put("deleted", 0);
                records.put(attendee[0], record);
                return record;
            }
        }
        throw new IllegalArgumentException("No attendee " + attendeeId + uniqueIdentifier);
    }
}
