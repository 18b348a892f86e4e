/*
 * Lists the user's saved leads from a local cursor under a header with a scan button, refreshes
 * them from the server, and lets the user remove or e-mail them. onCreate builds the header and
 * row layout and wires the export button; onStart calls performMyLeadsUpdate, whose callback saves
 * each returned MyLead and rebinds on the main thread. bindListViewContents owns mCursor: it
 * closes the old cursor, queries again and fills myLeads from that same cursor, so context-menu
 * positions map onto the array. Choosing the single menu item sends a removal request through
 * removeMyLead, whose success path rebinds the same way.
 */
package com.dralatix.conference.contactExchange;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter;
import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.LocalizedString;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MyLead;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.MyLeadsModule;

import java.util.ArrayList;

public class LeadGenerationActivity extends QMListActivity {

    private BaseAdapter mAdapter;
    /**
     * Cursor behind the current adapter; closed when bindListViewContents replaces it and in
     * onDestroy.
     */
    private Cursor mCursor;
    /**
     * Taken from the component argument "ShowImage" in onCreate and passed to every new row
     * adapter.
     */
    protected boolean mAllowImageInRow;

    private Button mMyLeadsBtn;
    private Button mScanBtn;
    /**
     * Filled from mCursor at bind time and indexed by onContextItemSelected after subtracting
     * header rows.
     */
    private ArrayList<MyLead> myLeads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        onListClick = viewMyLeadDetail();
        mAllowImageInRow = TextUtility.parseString(qComponent.getArgument("ShowImage"), true);

        // setupActivity adds the header; older ListView versions take header views only before an
        // adapter is set, so this must run ahead of bindListViewContents.
        setupActivity();

        setRowContentView(R.layout.attendees_row);

        // Export runs both from this listener and from onRightMiddleBarButtonClick.
        rightMiddleBarButton.setBackgroundResource(R.drawable.button_export_mynotes);
        rightMiddleBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exportMyLeads();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning from the QR or PIN screen fetches the lead list again.
        performMyLeadsUpdate();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        setBackground(R.drawable.bg_views_default);

        View headerView = getLayoutInflater().inflate(R.layout.lead_generation_header, null);
        mScanBtn = (Button) headerView.findViewById(R.id.addLeadBtn);
        mScanBtn.setOnClickListener(scanLead());

        mMyLeadsBtn = (Button) headerView.findViewById(R.id.myLeadsBtn);

        mListView.addHeaderView(headerView);

    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void bindListViewContents(int layout) {
        // The previous cursor is closed before the new query; its adapter is replaced a few lines
        // below.
        if (mCursor != null) {
            mCursor.close();
        }
        // Both the cursor and the array come from this one query, so array index and row order
        // agree.
        mCursor = MyLead.getMyLeads();
        myLeads = MyLead.getMyLeads(mCursor);

        // Show the list unless the cursor is known to be empty
        if (mCursor == null || mCursor.getCount() != 0) {
            // This only ever turns the list on; nothing in this class hides it.
            mListView.setVisibility(View.VISIBLE);
        }

        mAdapter = new AttendeeRowCursorAdapter(this, mCursor, layout, mListView, true,
                mAllowImageInRow);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onListClick);
        mListView.setLongClickable(true);
        // Long presses on rows open the menu built in onCreateContextMenu.
        registerForContextMenu(mListView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Display "Edit" context menu.
        if (v.getId() == mListView.getId()) {
            // Only one item is added, so onContextItemSelected treats any selection as removal.
            menu.setHeaderTitle("Edit");
            menu.add("Remove this lead");
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Will be used to get specific information (IDs...) from the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // List positions include the header view
        int index = info.position - mListView.getHeaderViewsCount();
        // With one header, position 4 maps to index 3; the header gives -1 and is skipped, as is
        // any index past the array.
        if (index < 0 || index >= myLeads.size()) {
            return true;
        }
        // Represents the clicked upon lead within the list
        MyLead lead = myLeads.get(index);

        try {
            // The request goes to the server; the visible list changes only when removeMyLead's
            // callback rebinds.
            removeMyLead(lead.getString("objectId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void styleViews() {
    }

    private AdapterView.OnItemClickListener viewMyLeadDetail() {

        return new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Launch Lead Details Screen
                Bundle bundle = new Bundle();

                // The row id loads the MyLead; its objectId finds the Attendee, whose local _id
                // goes under "ID" together with the "Lead" argument.
                MyLead qLead = new MyLead(id);
                // go to Attendee details

                bundle.putLong("ID",
                        new Attendee(qLead.getString("objectId")).getLong("_id"));
                bundle.putString("componentArgument", "Lead");
                launchDetailsActivity(bundle, "AttendeeDetails");
            }

        };

    }

    /** Returns the listener for the Scan button in the header. */
    private View.OnClickListener scanLead() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                Bundle b = new Bundle();

                // QR scanning is used only when PIN entry is off and the device reports a camera;
                // otherwise the PIN screen opens. Both pass "Add Lead", which PinCodeActivity
                // compares exactly.
                if (!qComponent.enablePin && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    b.putString("componentArgument", "Add Lead");
                    launchDetailsActivity(b, "QRCode");
                } else {
                    b.putString("componentArgument", "Add Lead");
                    launchDetailsActivity(b, "PINCode");
                }

            }
        };
    }

    public void performMyLeadsUpdate() {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
            }

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                // With an empty result nothing is saved and the list is not rebound.
                if (!lists.isEmpty()) {
                    // Unchecked cast: each element must be a MyLead, or the loop throws
                    // ClassCastException.
                    ArrayList<MyLead> listOfMyLeads = (ArrayList<MyLead>) lists;
                    for (MyLead qMyLead : listOfMyLeads) {
                        // A failing save is printed and the remaining records are still saved.
                        try {
                            qMyLead.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The callback may arrive off the main thread, and list views must be changed
                    // on it, so the rebind is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindListViewContents(R.layout.attendees_row);
                            goToListViewPosition();
                        }
                    });

                }
            }
        };

        WebService ws = new JSONRPCWebService(cb);

        MyLeadsModule.getMyLeads(ws);
    }

    public void removeMyLead(String leadId) {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                if (!lists.isEmpty()) {
                    ArrayList<MyLead> listOfMyLeads = (ArrayList<MyLead>) lists;
                    for (MyLead qMyLead : listOfMyLeads) {
                        try {
                            qMyLead.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindListViewContents(R.layout.attendees_row);
                            goToListViewPosition();

                        }
                    });

                }
            }

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
                // A failed removal finishes this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

        };

        // Integer division gives whole seconds, e.g. 12345678 ms becomes 12345, sent as a decimal
        // string.
        final long timestamp = System.currentTimeMillis() / 1000;

        WebService ws = new JSONRPCWebService(cb);

        // Arguments are the lead's objectId, an empty string and the timestamp string.
        MyLeadsModule.removeFromMyLeads(ws, leadId, "", "" + timestamp);
    }

    @Override
    public void onRightMiddleBarButtonClick(Context c, String title) {
        exportMyLeads();
    }

    public void exportMyLeads() {
        // Opened only to count leads and closed after either branch.
        Cursor myLeadsCursor = MyLead.getMyLeads();

        if (myLeadsCursor.getCount() == 0) {
            ActivityUtility.showShortToastMessage(getApplicationContext(), "No Leads");
        } else {
            String appName = LocalizedString.getString(getApplicationContext(), getString(R.string.AppName));
            String mySubject = String.format("%s - My Leads", appName);
            // The body text is built by MyLead, not from the cursor opened here.
            String myBodyText = MyLead.prepareMyLeads(getApplicationContext(), appName);
            // The recipient is left empty.
            ActivityUtility.showEmailComposer(getApplicationContext(), "", mySubject, myBodyText);
        }
        myLeadsCursor.close();
    }

    @Override
    protected void onDestroy() {
        // The adapter's cursor is released before the base class tears the screen down.
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }
}
