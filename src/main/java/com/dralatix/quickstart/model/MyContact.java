package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One of the user's contacts, as the server sends it: the attendee's objectId and attendeeId, the
 * display fields, and deleted, which the server sets on a removed contact.
 */
public class MyContact extends ActiveRecord {

    public MyContact(long id) {
        super("_id", id);
    }

    public MyContact(Cursor cursor) {
        super(cursor);
    }

    public MyContact(JSONObject object) {
        super(object);
    }

    public static Cursor getMyContacts() {
        return listed("MyContact");
    }

    public static ArrayList<MyContact> getMyContacts(Cursor cursor) {
        return getActiveRecords(MyContact.class, cursor);
    }

    public static boolean attendeeIsMyContact(String attendeeId) {
        return isListed("MyContact", attendeeId);
    }

    public static String prepareMyContacts(Context context, String appName) {
        return prepare(getMyContacts(), "My Contacts", appName);
    }

    static Cursor listed(String table) {
        // The table name is joined into the SQL, so callers pass only fixed table names. Removed
        // records are left out.
        return rawQuery("SELECT * FROM " + table + " WHERE deleted = 0 ORDER BY name");
    }

    static boolean isListed(String table, String attendeeId) {
        Cursor cursor = rawQuery("SELECT _id FROM " + table + " WHERE deleted = 0 AND attendeeId = ?",
                attendeeId);
        // Any listed row counts, but deleted rows do not.
        boolean listed = cursor.getCount() > 0;
        cursor.close();
        return listed;
    }

    /** The email body: the title, then a line for each listed record. */
    static String prepare(Cursor cursor, String title, String appName) {
        StringBuilder body = new StringBuilder(title + " from " + appName + ":\n");
        // This reads from the cursor's current position onward, so the cursor must be fresh. The
        // cursor is closed here.
        while (cursor.moveToNext()) {
            // Each line reads "name, company <email>", and a null field prints as "null".
            body.append(String.format("\n%s, %s <%s>", cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("company")),
                    cursor.getString(cursor.getColumnIndexOrThrow("email"))));
        }
        cursor.close();
        return body.toString();
    }
}
