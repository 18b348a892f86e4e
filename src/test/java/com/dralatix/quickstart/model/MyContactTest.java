/*
 * Checks MyContact's local store. Saving two records with the same objectId leaves one row holding
 * the later values. A record saved again with deleted set to 1 drops out of both the contact list
 * and the attendee check.
 */
package com.dralatix.quickstart.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyContactTest {

    /**
     * Every record built here shares objectId att-ben and attendeeId 1002; only company and
     * deleted vary.
     */
    private static MyContact contact(String company, int deleted) throws Exception {
        return new MyContact(new JSONObject().put("objectId", "att-ben").put("attendeeId", "1002")
                .put("name", "Ben Okafor").put("company", company).put("email", "ben@example.com")
                .put("deleted", deleted));
    }

    @Test
    public void saveUpdatesTheRowWithTheSameObjectId() throws Exception {
        contact("Delta Reservoir Labs", 0).save();
        contact("Delta Labs", 0).save();
        assertEquals(1, MyContact.getMyContacts().getCount());
        // The overload taking the first call's result turns it into records. Index 0 is the single
        // remaining row, which holds the second save's company.
        assertEquals("Delta Labs", MyContact.getMyContacts(MyContact.getMyContacts()).get(0).getString("company"));
        assertTrue(MyContact.attendeeIsMyContact("1002"));
    }

    @Test
    public void aRemovedRecordIsLeftOut() throws Exception {
        contact("Delta Labs", 0).save();
        // Re-saving the same objectId with deleted 1 replaces the earlier row, which then no
        // longer counts.
        contact("Delta Labs", 1).save();
        assertEquals(0, MyContact.getMyContacts().getCount());
        assertFalse(MyContact.attendeeIsMyContact("1002"));
    }
}
