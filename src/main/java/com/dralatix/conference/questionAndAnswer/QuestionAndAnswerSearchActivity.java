/*
 * Searches events with session Q&A by title as the user types. onCreate sets the click listener
 * before setupActivity, because QMListActivity's setupActivity hands that field to the list.
 * setRowContentView then runs bindListViewContents, which hooks the search box and runs a first
 * search. Each search swaps in a fresh cursor and adapter, and a click opens the
 * QuestionAndAnswerDetails screen with the row's id.
 */
package com.dralatix.conference.questionAndAnswer;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Event;

/**
 * Lists the events with session Q&A whose title holds the typed words.
 */
public class QuestionAndAnswerSearchActivity extends QMListActivity {

    private EditText mSearchEditText;
    private Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.question_and_answer_search);
        onListClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The id is the cursor's _id for the clicked row, which the details screen reads
                // back as "ID".
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle, "QuestionAndAnswerDetails");
            }
        };
        setupActivity();
        setRowContentView(R.layout.events_row);
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mSearchEditText = (EditText) findViewById(R.id.searchEditText);
    }

    @Override
    protected void bindListViewContents(final int layout) {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(layout);
            }
        });
        // Runs once before any typing. An empty box searches for "%%", which lists every event
        // with session Q&A.
        search(layout);
    }

    private void search(int layout) {
        // Each search's cursor is closed before the next one replaces it, so only the newest stays
        // open, and onDestroy closes that one.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = Event.searchEventsWithSessionQA(mSearchEditText.getText().toString());
        mListView.setAdapter(new QuestionAndAnswerRowCursorAdapter(this, mCursor, layout));
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }
}
