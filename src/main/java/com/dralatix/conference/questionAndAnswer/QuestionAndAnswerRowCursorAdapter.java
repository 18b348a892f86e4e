/*
 * Cursor adapter that shows each event row's title in bold, in the primary color and two points
 * above the default text size. bindContents reads the title into the row's title view and keeps
 * that view in a field. styleContents then styles whatever view that field holds, so it must run
 * after bindContents for the same row.
 */
package com.dralatix.conference.questionAndAnswer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

public class QuestionAndAnswerRowCursorAdapter extends QMCursorAdapter {

	protected String TAG = QuestionAndAnswerRowCursorAdapter.class.getSimpleName();

	/**
	 * Shared across rows: it points at the most recently bound row's title view, which is what
	 * styleContents styles.
	 */
	private TextView mTitleTextView = null;
	private String startTime = "";
	private String endTime = "";
	
	public QuestionAndAnswerRowCursorAdapter(Context context, Cursor c,
			int layout) {
		super(context, c, layout, true, true);
	}

	@Override
	protected void bindContents(View convertView, Context context,
			Cursor cursor) {
		
		// Builds an Event from the cursor's current row; the title is read from its "title"
		// column.
		Event event = new Event(cursor);
			
		mTitleTextView = (TextView) convertView
				.findViewById(R.id.listSubtitleRowTitle);
		TextUtility.setText(mTitleTextView, event.getString("title"));
		
	}

	/**
	 * Uses mTitleTextView as set by the last bindContents call, and does nothing useful before any
	 * row is bound.
	 */
	@Override
	protected void styleContents() {
			TextUtility.setTextStyle(mTitleTextView,
					QMDefaultStyleSheet.getDefaultTextSize() + 2,
					QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);

	}

}
