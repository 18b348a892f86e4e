package com.dralatix.webservice.module;

import com.dralatix.webservice.WebService;

public class SurveysModule {

    /** Posts a comment, such as a session question, on the object with postableId. */
    public static void submitPost(WebService ws, String postableId, String comment) {
        // A question tied to no event sends an empty postableId.
        ws.call("surveys.submitPost", null, postableId, comment);
    }
}
