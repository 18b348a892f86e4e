/*
 * Shows one attendee's name, company and email. onCreate loads the Attendee by the row id in the
 * "ID" extra, and setupActivity finds the three text views. bindContents, which QMActivity runs
 * from onPostCreate after onCreate, then writes the record's columns into them.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;

/**
 * Shows the attendee whose _id arrives in "ID".
 */
public class AttendeeDetailsActivity extends QMActivity {

    private Attendee mAttendee;
    private TextView mNameTextView;
    private TextView mCompanyTextView;
    private TextView mEmailTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupActivity, because its findViewById calls look in it.
        setContentView(R.layout.attendee_details);
        // A missing "ID" reads as 0, which loads no row, so every getString then returns null.
        mAttendee = new Attendee(getIntent().getExtras().getLong("ID"));
        setupActivity();
        setBackground(R.drawable.bg_views_default);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mNameTextView = (TextView) findViewById(R.id.attendeeName);
        mCompanyTextView = (TextView) findViewById(R.id.attendeeCompany);
        mEmailTextView = (TextView) findViewById(R.id.attendeeEmail);
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        TextUtility.setText(mNameTextView, mAttendee.getString("name"));
        TextUtility.setText(mCompanyTextView, mAttendee.getString("company"));
        TextUtility.setText(mEmailTextView, mAttendee.getString("email"));
    }
}
