/*
 * Lists the user's saved contacts from a local cursor under a header with a scan button, keeps the
 * list in step with the server, and lets the user remove or e-mail contacts. onCreate sets up the
 * row layout, the header and the export button. onStart then calls performMyContactsUpdate, whose
 * callback saves each returned MyContact and rebinds the list on the main thread.
 * bindListViewContents owns mCursor: it closes the previous cursor before querying again and fills
 * myContacts from the same cursor, so list positions map onto that array. A long press opens a
 * one-item menu, and choosing it sends a removal request through removeMyContact, which rebinds
 * the same way on success.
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
import com.dralatix.quickstart.model.MyContact;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.MyContactsModule;

import java.util.ArrayList;

public class ContactExchangeAcitivity extends QMListActivity {

    private BaseAdapter mAdapter;
    /**
     * Cursor behind the current adapter; it is closed when bindListViewContents replaces it and
     * again in onDestroy.
     */
    private Cursor mCursor;
    /**
     * Read from the component argument "ShowImage" in onCreate and handed to each new row adapter.
     */
    protected boolean mAllowImageInRow;

    private Button mMyContactsBtn;
    private Button mScanBtn;
    /**
     * Records read from mCursor at bind time; onContextItemSelected indexes into it with
     * header-adjusted positions.
     */
    private ArrayList<MyContact> myContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view);
        onListClick = viewMyContactDetail();
        mAllowImageInRow = TextUtility.parseString(qComponent.getArgument("ShowImage"), true);

        // setupActivity adds the list header; older ListView versions accept header views only
        // before an adapter is set, so this call must stay ahead of bindListViewContents.
        setupActivity();

        setRowContentView(R.layout.attendees_row);

        // The same export runs from this listener and from onRightMiddleBarButtonClick.
        rightMiddleBarButton.setBackgroundResource(R.drawable.button_export_mynotes);
        rightMiddleBarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exportMyContacts();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back from the QR or PIN screen fetches the contact list
        // again.
        performMyContactsUpdate();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        setBackground(R.drawable.bg_views_default);

        View headerView = getLayoutInflater().inflate(R.layout.contact_exchange_header, null);
        mScanBtn = (Button) headerView.findViewById(R.id.addContactBtn);
        mScanBtn.setOnClickListener(scanContact());

        mMyContactsBtn = (Button) headerView.findViewById(R.id.myContactsBtn);

        mListView.addHeaderView(headerView);

    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void bindListViewContents(int layout) {
        // The old cursor is closed before the new query; the adapter that read it is replaced just
        // below.
        if (mCursor != null) {
            mCursor.close();
        }
        // The no-argument call returns the cursor and the overload turns that same cursor into the
        // array that context-menu positions index into, so both stay in the same order.
        mCursor = MyContact.getMyContacts();
        myContacts = MyContact.getMyContacts(mCursor);

        // Show the list unless the cursor is known to be empty
        if (mCursor == null || mCursor.getCount() != 0) {
            // Visibility is only ever switched on here and is never hidden again in this class.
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
            // The menu holds a single item, which is why onContextItemSelected does not check
            // which item was chosen.
            menu.setHeaderTitle("Edit");
            menu.add("Remove this contact");
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Will be used to get specific information (IDs...) from the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // List positions include the header view
        int index = info.position - mListView.getHeaderViewsCount();
        // With one header, a press on position 3 gives index 2; the header itself gives -1, and
        // positions past the array are ignored the same way.
        if (index < 0 || index >= myContacts.size()) {
            return true;
        }
        // Represents the clicked upon contact within the list
        MyContact contact = myContacts.get(index);

        try {
            // Removal goes to the server first; the shown list changes only when removeMyContact's
            // callback rebinds it.
            removeMyContact(contact.getString("objectId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected void styleViews() {
    }

    private AdapterView.OnItemClickListener viewMyContactDetail() {

        return new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Launch Contact Details Screen
                Bundle bundle = new Bundle();

                // The click id is the adapter's row id and loads the MyContact; its objectId then
                // finds the matching Attendee, whose local _id goes into the bundle under "ID".
                MyContact qContact = new MyContact(id);
                // go to Attendee details

                bundle.putLong("ID",
                        new Attendee(qContact.getString("objectId")).getLong("_id"));

                launchDetailsActivity(bundle, "AttendeeDetails");
            }

        };

    }

    /** Returns the listener for the Scan button in the header. */
    private View.OnClickListener scanContact() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = getPackageManager();
                Bundle b = new Bundle();

                // The QR screen opens only when PIN entry is off for this component and the device
                // reports a camera; otherwise the PIN screen opens. Both get "Add Contact", which
                // PinCodeActivity matches exactly.
                if (!qComponent.enablePin && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    b.putString("componentArgument", "Add Contact");
                    launchDetailsActivity(b, "QRCode");
                } else {
                    b.putString("componentArgument", "Add Contact");
                    launchDetailsActivity(b, "PINCode");
                }

            }
        };
    }

    public void performMyContactsUpdate() {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
            }

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                // An empty result saves nothing and leaves the shown list unchanged.
                if (!lists.isEmpty()) {
                    // Unchecked cast: every element must be a MyContact, or the loop below throws
                    // ClassCastException.
                    ArrayList<MyContact> listOfMyContacts = (ArrayList<MyContact>) lists;
                    for (MyContact qMyContact : listOfMyContacts) {
                        // A failing save is printed and the loop carries on with the next record.
                        try {
                            qMyContact.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The callback may run off the main thread and list views may only be changed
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

        MyContactsModule.getMyContacts(ws);
    }

    public void removeMyContact(String contactId) {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                if (!lists.isEmpty()) {
                    ArrayList<MyContact> listOfMyContacts = (ArrayList<MyContact>) lists;
                    for (MyContact qMyContact : listOfMyContacts) {
                        try {
                            qMyContact.save();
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
                // A failed removal closes this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

        };

        // Whole seconds since the epoch by integer division, e.g. 12345678 ms becomes 12345, sent
        // as its decimal string.
        final long timestamp = System.currentTimeMillis() / 1000;

        WebService ws = new JSONRPCWebService(cb);

        // Arguments are the contact's objectId, an empty string and the timestamp string.
        MyContactsModule.removeFromMyContact(ws, contactId, "", "" + timestamp);
    }

    @Override
    public void onRightMiddleBarButtonClick(Context c, String title) {
        exportMyContacts();
    }

    public void exportMyContacts() {
        // A separate cursor used only for the count; it is closed after either branch.
        Cursor myContactsCursor = MyContact.getMyContacts();

        if (myContactsCursor.getCount() == 0) {
            ActivityUtility.showShortToastMessage(getApplicationContext(), "No Contacts");
        } else {
            String appName = LocalizedString.getString(getApplicationContext(), getString(R.string.AppName));
            String mySubject = String.format("%s - My Contacts", appName);
            // The body text comes from MyContact itself, not from the cursor opened here.
            String myBodyText = MyContact.prepareMyContacts(getApplicationContext(), appName);
            // The recipient is left empty for the user to fill in.
            ActivityUtility.showEmailComposer(getApplicationContext(), "", mySubject, myBodyText);
        }
        myContactsCursor.close();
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
