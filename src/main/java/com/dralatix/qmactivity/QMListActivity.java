package com.dralatix.qmactivity;

import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.eage.conferenceexhibition2013.R;

/**
 * Base of the list screens: the list of the list_view layout, its click listener and its rows.
 */
public abstract class QMListActivity extends QMActivity {

    protected ListView mListView;
    protected AdapterView.OnItemClickListener onListClick;
    private int mPosition;

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mListView = (ListView) findViewById(R.id.listView);
        // Subclasses must assign onListClick before calling this, because a later assignment is
        // not seen by the list.
        mListView.setOnItemClickListener(onListClick);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This updates only when the scroll state changes, so it holds the first row at
                // the start or end of a scroll.
                mPosition = view.getFirstVisiblePosition();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            }
        });
    }

    protected void setRowContentView(int layout) {
        bindListViewContents(layout);
    }

    protected abstract void bindListViewContents(int layout);

    /** Returns the list to where the user last scrolled it, after a rebind has reset it. */
    protected void goToListViewPosition() {
        // If the user last scrolled with row 12 at the top, the list shows row 12 first again.
        mListView.setSelection(mPosition);
    }

    protected void launchSearchView() {
    }
}
