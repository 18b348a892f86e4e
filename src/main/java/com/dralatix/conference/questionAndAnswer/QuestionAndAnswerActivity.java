package com.dralatix.conference.questionAndAnswer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatix.conference.questionAndAnswer.adapter.QuestionAndAnswerHeaderRowAdapter;
import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * List of events that have session Q&A, grouped under eventDate headers, with an instruction row
 * above the list.
 */
public class QuestionAndAnswerActivity extends QMListActivity {

	private static final String TAG = QuestionAndAnswerActivity.class.getSimpleName();

	private TextView mQAInstructionTextView;
	private ArrayList mListOfEvents = new ArrayList();
	private Cursor mCursor;

	private BaseAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

		// The listener must exist before setupActivity and bindListViewContents attach it to the
		// list; the row id is passed on to the details screen as "ID".
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, "QuestionAndAnswerDetails");
			}
		};

		// The following call to setupActivity is predominantly used for
		// findViewById()
		setupActivity();
		// The following call to styleViews is predominantly used for
		// TextUtility.setTextStyle()
		styleViews();
		// The following call to bindContents is predominantly used for
		// TextUtility.setText()
		bindContents();

		// Layout inflated for each row of the list
		setRowContentView(R.layout.events_row);

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		// The instruction row is a list header that can't be tapped, so it scrolls with the events
		// and shifts row positions by one; the click listener uses the row id, not the position.
		View header = getLayoutInflater().inflate(R.layout.list_generic_row, null);
		mQAInstructionTextView = (TextView) header.findViewById(R.id.rowTextTop);
		mListView.addHeaderView(header, null, false);

	}

	@Override
	protected void bindListViewContents(int layoutResId) {
		// The cursor is kept in a field so it stays referenced for as long as the adapter reads
		// from it.
		mCursor = Event.getEventsListWithSessionQAOrderByTitle();

		// If building the headers fails, the error is logged and the list is left without an
		// adapter instead of crashing the screen.
		try {
			mListOfEvents = Event.getActiveRecordsAndHeaders(Event.class, mCursor, "eventDate",
					-1);
			mAdapter = new QuestionAndAnswerHeaderRowAdapter(this, layoutResId, R.layout.list_view_header,
					mListOfEvents, true, Event.class, mListView);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(onListClick);
		} catch (Exception e) {
			Log.e(TAG, "Couldn't get event headers", e);
		}
	}

	@Override
	protected void launchSearchView() {
		launchDetailsActivity(null, "QuestionAndAnswerSearch");

	}

	@Override
	public void onRightMiddleBarButtonClick(Context context,
			String buttonCommand) {
		launchSearchView();

	}

	/**
	 * Opens the details screen with no "ID", so the question is sent with an empty object id.
	 */
	@Override
	public void onCenterMiddleBarButtonClick(Context context,
			String buttonCommand) {
		launchDetailsActivity(null, "QuestionAndAnswerDetails");
	}

	@Override
	protected void styleViews() {
		// The instruction text is one size step larger than the default text and uses the
		// secondary colour.
		float textSize = QMDefaultStyleSheet.getDefaultTextSize() + 1;
		int textStyle = Typeface.NORMAL;
		int textColor = QMDefaultStyleSheet.getSecondaryColor();

		TextUtility.setTextStyle(mQAInstructionTextView, textSize, textColor,
				textStyle);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mQAInstructionTextView,
				getString(R.string.QuestionAndAnswer_instruction));

	}

}
