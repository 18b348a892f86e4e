/*
 * Lets the user scan an attendee's QR code and add that attendee to their contacts or leads on the
 * server. The middle bar button starts the scan. The result comes back through onActivityResult,
 * which shows the scanned text as a toast. The "componentArgument" extra this activity was started
 * with then chooses the contact path or the lead path. Each path builds a JSON-RPC request whose
 * callback shows a toast on success or finishes the activity on failure.
 */
package com.dralatix.conference.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MyContact;
import com.dralatix.quickstart.model.MyLead;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.MyContactsModule;
import com.dralatix.webservice.module.MyLeadsModule;

import java.util.ArrayList;

public class QRCodeActivity extends QMActivity {

    /**
     * Compared with requestCode only when the scan result can't be parsed.
     */
    private static final int ACTIVITY_CODE_QR_CODE_SCANNER = 22;

	/**
	 * The hooks run as setupActivity, bindContents, styleViews; here only setupActivity does work,
	 * through the superclass.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_view);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();	
	}
	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {		
	}
	
	/**
	 * Only RESULT_OK is handled; a cancelled scan falls through and nothing happens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
	        // Parsing comes first because every later step, the toast and the add calls, needs a
	        // non-null scanResult.
	        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
	        if (scanResult != null) {
	        	// handle scan result
	        	ActivityUtility.showShortToastMessage(this, scanResult.getContents());
	        }
	        else if(requestCode == ACTIVITY_CODE_QR_CODE_SCANNER){
	        	 // Handle scan
	        	String contents = data.getStringExtra("SCAN_RESULT");
	        	ActivityUtility.showShortToastMessage(this, "not here");
	        }
	        // These are the extras of the Intent that launched this activity, not the scan's data
	        // Intent; they say whether a scan adds a contact or a lead.
	        Bundle extras = getIntent().getExtras();
			if (extras != null && scanResult != null) {
				// The scanned text is taken as the key for an Attendee record. The request is sent
				// only if that record exists locally and the attendee is not already a contact, so
				// duplicates are never sent.
				if(TextUtils.equals(extras.getString("componentArgument"), "Add Contact")){
					//add to contacts
					Attendee qAttendee = new Attendee(scanResult.getContents());
					if(qAttendee.exists()&&MyContact.attendeeIsMyContact(qAttendee.getString("attendeeId")) == false){
						String newId = qAttendee.getString("attendeeId");
						addContactQR(newId);//adds to online server
					}
				}else if(extras != null){
					// Same checks for leads, using MyLead instead of MyContact.
					if(TextUtils.equals(extras.getString("componentArgument"), "Add Lead")){
						//add to leads
						Attendee qAttendee = new Attendee(scanResult.getContents());
						if(qAttendee.exists()&&MyLead.attendeeIsMyLead(qAttendee.getString("attendeeId")) == false){
							String newId = qAttendee.getString("attendeeId");
							addLeadQR(newId);//adds to online server
						}
					}
				}
			}
	    }
	}

		/**
		 * Starts the scanner; its result comes back through onActivityResult.
		 */
		@Override
		public void onRightMiddleBarButtonClick(Context context,
				String buttonCommand) {
			IntentIntegrator.initiateScan(this);
		}

		/**
		 * The confirmation code is the current Unix time in whole seconds, for example
		 * 1700000000123 ms becomes "1700000000". The callbacks post to the UI thread before they
		 * show a toast or call finish.
		 */
		private void addContactQR(final String attendeeId){
			WebServiceCallback cb = new WebServiceCallback(){
				@Override
				public void webServiceCallback(
						ArrayList<? extends ActiveRecord> listOfRecords,
						Bundle bundle) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(QRCodeActivity.this, "Contact Added");
						}
					});
					
				}
				// A failed request closes this screen without a message.
				@Override
				public void webServiceFail(String message, Bundle bundle) {
					runOnUiThread(new Runnable() {	
						@Override
						public void run() {
							finish();
						}
					});
					
				}					
			};
			String uniqueIdentifier = "";
			long currentTimeSeconds = System.currentTimeMillis() / 1000;
			String confirmationCode = ""+currentTimeSeconds;
			WebService service = new JSONRPCWebService(cb);
			MyContactsModule.addToMyContacts(service, attendeeId, uniqueIdentifier ,confirmationCode );
			}
		/**
		 * Mirrors addContactQR but calls MyLeadsModule.addToMyLeads; success and failure are
		 * handled the same way.
		 */
		private void addLeadQR(final String attendeeId){
			WebServiceCallback cb = new WebServiceCallback(){
				@Override
				public void webServiceCallback(
						ArrayList<? extends ActiveRecord> listOfRecords,
						Bundle bundle) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ActivityUtility.showShortToastMessage(QRCodeActivity.this, "Contact Added");
						}
					});
					
				}
				@Override
				public void webServiceFail(String message, Bundle bundle) {
					runOnUiThread(new Runnable() {	
						@Override
						public void run() {
							finish();
						}
					});
					
				}					
			};
			String uniqueIdentifier = "";
			long currentTimeSeconds = System.currentTimeMillis() / 1000;
			String confirmationCode = ""+currentTimeSeconds;
			WebService service = new JSONRPCWebService(cb);
			MyLeadsModule.addToMyLeads(service, attendeeId, uniqueIdentifier , confirmationCode );
			}
}
