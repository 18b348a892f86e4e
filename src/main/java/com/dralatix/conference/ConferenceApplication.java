/*
 * Prepares app-wide state before any screen is created: opens the shared database and sets the
 * server address that web service calls post to.
 */
package com.dralatix.conference;

import android.app.Application;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.WebService;

public class ConferenceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveRecord.openDatabase(this);
        WebService.serverUrl = getString(R.string.serverUrl);
    }
}
