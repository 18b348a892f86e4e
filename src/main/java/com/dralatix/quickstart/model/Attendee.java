package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * A conference attendee. objectId is the id a badge's QR code holds; attendeeId is the id that the
 * contact and lead services take.
 */
public class Attendee extends ActiveRecord {

    public Attendee(String objectId) {
        // Looks up by a badge's objectId. exists() is false when no attendee has it.
        super("objectId", objectId);
    }

    public Attendee(long id) {
        super("_id", id);
    }
}
