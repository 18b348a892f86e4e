/*
 * Keeps leads in the MyLead table and reuses MyContact's table-named helpers. Leads are therefore
 * listed, checked and emailed just as contacts are, taking only rows with deleted = 0, ordered by
 * name.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One of the user's leads, kept like a contact in a table of its own.
 */
public class MyLead extends ActiveRecord {

    public MyLead(long id) {
        super("_id", id);
    }

    /**
     * ActiveRecord's list helpers find this constructor by reflection, and JSONRPCWebService finds
     * the JSONObject one the same way, so neither constructor can be removed.
     */
    public MyLead(Cursor cursor) {
        super(cursor);
    }

    public MyLead(JSONObject object) {
        super(object);
    }

    public static Cursor getMyLeads() {
        return MyContact.listed("MyLead");
    }

    public static ArrayList<MyLead> getMyLeads(Cursor cursor) {
        return getActiveRecords(MyLead.class, cursor);
    }

    public static boolean attendeeIsMyLead(String attendeeId) {
        return MyContact.isListed("MyLead", attendeeId);
    }

    public static String prepareMyLeads(Context context, String appName) {
        return MyContact.prepare(getMyLeads(), "My Leads", appName);
    }
}
