/*
 * Screen where the user types a question about one event and sends it to the server as a post.
 * onCreate loads the Event when the launching extras hold an "ID", then runs setupActivity,
 * styleViews and bindContents; the views those later steps use are found in setupActivity. Send
 * checks the text, locks the input, shows progress and submits through SurveysModule. Either
 * callback restores the input on the UI thread and finishes the activity; success also reports
 * analytics. Blank input instead shows a dialog that can only be closed with its button.
 */
package com.dralatix.conference.questionAndAnswer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.SurveysModule;

import java.util.ArrayList;

public class QuestionAndAnswerDetailsActivity extends QMActivity {

	
	private static final String TAG = QuestionAndAnswerDetailsActivity.class.getSimpleName();

	/**
	 * Held so the callbacks' Runnables can show toasts with this activity as the Context.
	 */
	private Context mContext;
	
	private Button buttonSend;
	private Button buttonClear;
	private EditText questionAndAnswerEditText;
	private TextView questionAndAnswerLabel;
	
	/**
	 * Set just before a send greys the field, so either callback can put the original background
	 * back.
	 */
	private Drawable editTextBackground = null;
	
	/**
	 * Stays null when the extras have no "ID". The post, the analytics event and
	 * getAnalyticsParams then use an empty object id.
	 */
	private Event mEvent = null;
	private static final int DIALOG_INVALID_COMMENT = 23;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.question_and_answer_details);

		mContext = this;
		
		Bundle bundle = this.getIntent().getExtras();

		// The bundle is used without a null check, so this screen must be started with extras.
		if (bundle.containsKey("ID")) {
			long _id = bundle.getLong("ID");
			mEvent = new Event(_id);
		}
		
		// The following call to setupActivity is predominantly used for
		// findViewById()
		setupActivity();
		// The following call to styleViews is predominantly used for
		// TextUtility.setTextStyle()
		styleViews();
		// The following call to bindContents is predominantly used for
		// TextUtility.setText()
		bindContents();

	}

	/**
	 * The progress bar starts hidden and becomes visible only while a question is being sent.
	 */
	@Override
	protected void setupActivity() {
		super.setupActivity();		
		questionAndAnswerLabel = (TextView) findViewById(R.id.questionAndAnswerLabel);
		questionAndAnswerEditText = (EditText) findViewById(R.id.questionAndAnswerEditText);
		buttonSend = (Button) findViewById(R.id.questionAndAnswerSendButton);
		buttonClear = (Button) findViewById(R.id.questionAndAnswerClearButton);
		
		loadingProgressBar.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	protected void styleViews() {
		
		buttonSend.setTextColor(QMDefaultStyleSheet.getButtonTextColor());
		buttonClear.setTextColor(QMDefaultStyleSheet.getButtonTextColor());
		
		TextUtility.setTextColor(questionAndAnswerLabel, QMDefaultStyleSheet.getSecondaryColor());
		TextUtility.setTextColor(questionAndAnswerEditText, Color.BLACK);
	}

	/**
	 * Clear only empties the field; it doesn't touch the lock or progress state that sendQuestion
	 * sets.
	 */
	@Override
	protected void bindContents() {
		
		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				questionAndAnswerEditText.setText("");
			}
		});
		
		buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuestion();
			}
		});
	}
	
	/**
	 * The text is read once, so edits made after the request starts are not sent.
	 */
	private void sendQuestion(){
		
		String comment = questionAndAnswerEditText.getText().toString();
		
		// Comment is valid
		if ( !TextUtils.isEmpty(comment) && !TextUtils.isEmpty(comment.trim()) ) {

			WebServiceCallback cb = new WebServiceCallback() {
				@Override
				public void webServiceCallback(
						ArrayList<? extends ActiveRecord> listOfRecords,
						Bundle bundle) {
					// Callbacks touch views, so all their work is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							questionAndAnswerEditText.setEnabled(true); // USE UI Thread
							questionAndAnswerEditText.setBackgroundDrawable(editTextBackground);
							loadingProgressBar.setVisibility(View.GONE); 
							
							questionAndAnswerEditText.setText("");
							
							// The toast and the analytics call still run after finish() because
							// finish only schedules the activity to close.
							finish();
							
							ActivityUtility.showLongToastMessage(
									mContext,
									"Question sent");
							String objectId = "";
							if(mEvent != null){
								objectId = mEvent.getObjectId();
							}
							
							reportAnalytics("SessionQASent", objectId);	
						}
					});
					
				}

				// On failure the screen also closes, so the typed question is lost and the user
				// has to reopen this screen to retry.
				@Override
				public void webServiceFail(String message, Bundle bundle) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							questionAndAnswerEditText.setEnabled(true); // USE UI Thread
							questionAndAnswerEditText.setBackgroundDrawable(editTextBackground);
							loadingProgressBar.setVisibility(View.GONE); 
							ActivityUtility.showLongToastMessage(
									mContext,
									"Question could not be sent at this time. Please try again.");
							finish();
						}
					});
					
				}					
			};
			
			// Locks the field and the send button and greys the field while the request is in
			// flight so it can't be edited or sent again; the old background is kept so the
			// callbacks can put it back.
			questionAndAnswerEditText.setEnabled(false); // USE UI Thread
			// The send button is not re-enabled in either callback; both finish the activity
			// instead.
			buttonSend.setEnabled(false);
			editTextBackground = questionAndAnswerEditText.getBackground();
			questionAndAnswerEditText.setBackgroundColor(Color.GRAY);
			loadingProgressBar.setVisibility(View.VISIBLE); 
			WebService service = new JSONRPCWebService(cb);
			String objectId = "";
			if(mEvent != null){
				objectId = mEvent.getObjectId();
			}
			
			// The question goes to the server as a post whose postable id is the event's object
			// id.
			SurveysModule.submitPost(
					service,
					objectId, //postableId
					comment //comment
					);
			
		} else { // Invalid comment- empty
			this.showDialog(DIALOG_INVALID_COMMENT);
		}
	}
	
	/**
	 * Builds the only dialog id this activity handles; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		case DIALOG_INVALID_COMMENT:
			// Show invalid comment
			AlertDialog.Builder builder = ActivityUtility.getAlertDialogBuilder(this);
			// Not cancelable, so Back can't dismiss it. The Close button's empty listener relies
			// on AlertDialog dismissing itself after a button click.
			builder.setMessage("Please enter a question before sending.").setCancelable(
					false).setTitle("Empty Question").setPositiveButton("Close",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface _dialog, int id) {
						}
					});
			dialog = builder.create();
			break;
		}

		return dialog;
	}
	

	/**
	 * Gives the event's object id as the single analytics parameter, or an empty string when no
	 * event was loaded.
	 */
	@Override
	public String[] getAnalyticsParams() {
	    String arg = "";
	    if (mEvent != null){
	    	arg = mEvent.getObjectId();
	    }
		return new String[]{arg};
	}
	

}
