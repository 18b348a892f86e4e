package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

public class Event extends ActiveRecord {

    public Event(long id) {
        super("_id", id);
    }

    public Event(Cursor cursor) {
        super(cursor);
    }

    /** The events with session Q&A by date, then title, so that headers can group them by date. */
    public static Cursor getEventsListWithSessionQAOrderByTitle() {
        return rawQuery("SELECT * FROM Event WHERE sessionQA = 1 ORDER BY eventDate, title");
    }

    public static Cursor searchEventsWithSessionQA(String words) {
        // Spaces around the words are dropped and % is added on both sides, so " geo " matches any
        // title containing "geo". A % or _ typed in the words acts as a wildcard.
        return rawQuery("SELECT * FROM Event WHERE sessionQA = 1 AND title LIKE ? ORDER BY title",
                "%" + words.trim() + "%");
    }
}
