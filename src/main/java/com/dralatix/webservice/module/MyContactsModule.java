/*
 * Wraps the server's myContacts.get, .add and .remove methods. Each passes its arguments in the
 * order given to WebService.call and names MyContact as the record class of the reply, which then
 * reaches the WebService's callback.
 */
package com.dralatix.webservice.module;

import com.dralatix.quickstart.model.MyContact;
import com.dralatix.webservice.WebService;

/** The server's myContacts methods; each replies with MyContact records. */
public class MyContactsModule {

    public static void getMyContacts(WebService ws) {
        // Sends an empty parameter list.
        ws.call("myContacts.get", MyContact.class);
    }

    public static void addToMyContacts(WebService ws, String attendeeId, String uniqueIdentifier,
            String confirmationCode) {
        ws.call("myContacts.add", MyContact.class, attendeeId, uniqueIdentifier, confirmationCode);
    }

    public static void removeFromMyContact(WebService ws, String contactId, String uniqueIdentifier,
            String confirmationCode) {
        ws.call("myContacts.remove", MyContact.class, contactId, uniqueIdentifier, confirmationCode);
    }
}
