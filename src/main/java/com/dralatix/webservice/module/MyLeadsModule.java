/*
 * Wraps the server's myLeads.get, .add and .remove methods. Each passes its arguments in the order
 * given to WebService.call and names MyLead as the record class of the reply, which then reaches
 * the WebService's callback.
 */
package com.dralatix.webservice.module;

import com.dralatix.quickstart.model.MyLead;
import com.dralatix.webservice.WebService;

/** The server's myLeads methods; each replies with MyLead records. */
public class MyLeadsModule {

    public static void getMyLeads(WebService ws) {
        // Sends an empty parameter list.
        ws.call("myLeads.get", MyLead.class);
    }

    public static void addToMyLeads(WebService ws, String attendeeId, String uniqueIdentifier,
            String confirmationCode) {
        ws.call("myLeads.add", MyLead.class, attendeeId, uniqueIdentifier, confirmationCode);
    }

    public static void removeFromMyLeads(WebService ws, String leadId, String uniqueIdentifier,
            String confirmationCode) {
        ws.call("myLeads.remove", MyLead.class, leadId, uniqueIdentifier, confirmationCode);
    }
}
