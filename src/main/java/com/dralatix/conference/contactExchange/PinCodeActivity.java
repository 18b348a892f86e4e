/*
 * Lets the user type a PIN and send it to the server as a new contact or lead, chosen by the
 * "componentArgument" extra that the list screens pass in. bindContents wires the add button to
 * addContactPIN or addLeadPIN. Each of these builds a callback and then calls the matching module
 * with the entered text and the current time in seconds. Success shows a short toast and keeps the
 * screen open for another PIN, while failure finishes the activity.
 */
package com.dralatix.conference.contactExchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.MyContactsModule;
import com.dralatix.webservice.module.MyLeadsModule;

import java.util.ArrayList;

public class PinCodeActivity extends QMActivity {

    /**
     * Looked up in bindContents and read only when the add button is pressed.
     */
    private EditText pinCodeEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_contact);
        setupActivity();

    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void bindContents() {

        pinCodeEditText = (EditText) findViewById(R.id.pinCodeEditText);

        Button addPIN = (Button) findViewById(R.id.addContactButton);
        Bundle b = getIntent().getExtras();
        // Matching is exact; with no extras or any other value no listener is set, and the button
        // does nothing.
        if (b != null && TextUtils.equals(b.getString("componentArgument"), "Add Contact")) {
            addPIN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addContactPIN();
                }
            });
        } else if (b != null && TextUtils.equals(b.getString("componentArgument"), "Add Lead")) {
            addPIN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addLeadPIN();
                }
            });
        }
    }

    private void addContactPIN() {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
                // Any failure closes the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                // The toast is posted to the main thread because the callback may run elsewhere;
                // the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtility.showShortToastMessage(PinCodeActivity.this, "Contact Added");
                    }
                });

            }
        };
        // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345.
        final long timestamp = System.currentTimeMillis() / 1000;

        WebService ws = new JSONRPCWebService(cb);
        // The text is read at click time exactly as typed, with no check here.
        String pinCode = pinCodeEditText.getText().toString();
        // Argument order: an empty string, the PIN, then the timestamp as a decimal string.
        MyContactsModule.addToMyContacts(ws, "", pinCode, "" + timestamp);
    }

    private void addLeadPIN() {
        WebServiceCallback cb = new WebServiceCallback() {

            @Override
            public void webServiceFail(String errorMessage, Bundle bundle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtility.showShortToastMessage(PinCodeActivity.this, "Lead Added");
                    }
                });

            }
        };
        final long timestamp = System.currentTimeMillis() / 1000;

        WebService ws = new JSONRPCWebService(cb);
        String pinCode = pinCodeEditText.getText().toString();
        // Same argument order as addContactPIN, sent to the leads module instead.
        MyLeadsModule.addToMyLeads(ws, "", pinCode, "" + timestamp);
    }

}
