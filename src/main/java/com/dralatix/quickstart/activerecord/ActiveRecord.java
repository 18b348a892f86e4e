package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * A row of the table named like the record's class, in the app's one SQLite database.
 */
public class ActiveRecord {

    private static SQLiteDatabase sDatabase;

    protected final ContentValues values = new ContentValues();

    /** Opens the database, creating it from the schema and sample data in assets/conference.sql. */
    public static void openDatabase(final Context context) {
        // The version stays 1, so onCreate runs only for a new database file, and changes to the
        // script reach only fresh installs.
        sDatabase = new SQLiteOpenHelper(context, "conference.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try (Scanner sql = new Scanner(context.getAssets().open("conference.sql"), "UTF-8")) {
                    // Statements are split at each semicolon, so the script must hold no semicolon
                    // inside a statement, such as in a string literal.
                    sql.useDelimiter(";\\s*");
                    while (sql.hasNext()) {
                        db.execSQL(sql.next());
                    }
                } catch (IOException e) {
                    // The exception is rethrown so that creating the database fails rather than
                    // going on half built.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** Loads the row whose column holds value; exists() tells whether there is one. */
    protected ActiveRecord(String column, Object value) {
        // The table name comes from the class name, so a subclass must be named as its table. Only
        // the first matching row is loaded; with none, values stay empty and exists() is false.
        Cursor cursor = rawQuery("SELECT * FROM " + getClass().getSimpleName() + " WHERE " + column
                + " = ?", String.valueOf(value));
        if (cursor.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(cursor, values);
        }
        cursor.close();
    }

    /**
     * This copies the cursor's current row, so the cursor must already be positioned on one.
     */
    protected ActiveRecord(Cursor cursor) {
        DatabaseUtils.cursorRowToContentValues(cursor, values);
    }

    /** Builds the record from an object of a server reply. */
    protected ActiveRecord(JSONObject object) {
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as text; for example, 7 becomes "7", and getLong parses it
            // back.
            values.put(key, object.optString(key));
        }
    }

    protected static Cursor rawQuery(String sql, String... args) {
        return sDatabase.rawQuery(sql, args);
    }

    public String getString(String column) {
        return values.getAsString(column);
    }

    public long getLong(String column) {
        Long value = values.getAsLong(column);
        // A missing or null column reads as 0.
        return value == null ? 0 : value;
    }

    public String getObjectId() {
        return getString("objectId");
    }

    public boolean exists() {
        return values.containsKey("_id");
    }

    /** Updates the row with this record's objectId, or inserts one when there is none. */
    public void save() {
        String table = getClass().getSimpleName();
        ContentValues row = new ContentValues(values);
        // _id is left to the database, and the row is matched by objectId instead.
        row.remove("_id");
        if (sDatabase.update(table, row, "objectId = ?", new String[]{getObjectId()}) == 0) {
            // No row had this objectId, so a new row is inserted and its _id kept, which makes
            // exists() true.
            values.put("_id", sDatabase.insertOrThrow(table, null, row));
        }
    }

    protected static <T extends ActiveRecord> ArrayList<T> getActiveRecords(Class<T> recordClass,
            Cursor cursor) {
        ArrayList<T> records = new ArrayList<T>();
        // The loop starts before the first row whatever the cursor's position. The caller still
        // owns the cursor and closes it.
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            records.add(newRecord(recordClass, cursor));
        }
        return records;
    }

    /**
     * Lists the cursor's records, each run of equal values in column under a header holding that
     * value; at most limit records, or all when limit is negative.
     */
    public static ArrayList getActiveRecordsAndHeaders(Class<? extends ActiveRecord> recordClass,
            Cursor cursor, String column, int limit) {
        ArrayList<Object> list = new ArrayList<Object>();
        String header = null;
        // The position is checked before reading, so limit 3 reads rows 0 to 2. A negative limit
        // never matches.
        for (cursor.moveToPosition(-1); cursor.moveToNext() && cursor.getPosition() != limit; ) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
            // Dates A, A, B give A, r0, r1, B, r2. The first row always gets a header.
            if (list.isEmpty() || !TextUtils.equals(value, header)) {
                list.add(header = value);
            }
            list.add(newRecord(recordClass, cursor));
        }
        return list;
    }

    private static <T extends ActiveRecord> T newRecord(Class<T> recordClass, Cursor cursor) {
        try {
            // Each record class needs a public constructor that takes a Cursor.
            return recordClass.getConstructor(Cursor.class).newInstance(cursor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
