/*
 * Lists a mixed ArrayList in which String items are headers and ActiveRecord items are events,
 * showing headers as plain text and events by title. Whether an item is a String decides
 * everything else: isEnabled, the view type, the layout inflated and the item id. Headers can't be
 * clicked and get id -1, while events get their _id.
 */
package com.dralatix.conference.questionAndAnswer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Shows headers (the Strings of the list) in headerLayout, which can't be clicked, and events in
 * rowLayout by their title; an event's item id is its _id.
 */
public class QuestionAndAnswerHeaderRowAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mRowLayout;
    private final int mHeaderLayout;
    private final ArrayList mItems;

    public QuestionAndAnswerHeaderRowAdapter(Context context, int rowLayout, int headerLayout,
            ArrayList items, boolean autoRequery, Class recordClass, ListView listView) {
        mInflater = LayoutInflater.from(context);
        mRowLayout = rowLayout;
        mHeaderLayout = headerLayout;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // getLong gives 0 when a record has no _id, so only headers get -1.
        return isEnabled(position) ? ((ActiveRecord) getItem(position)).getLong("_id") : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle row views only for rows and header views only for
        // headers, so convertView in getView has the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEnabled(position) ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !(getItem(position) instanceof String);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean row = isEnabled(position);
        View view = convertView != null ? convertView
                : mInflater.inflate(row ? mRowLayout : mHeaderLayout, parent, false);
        // A header layout's root must itself be a TextView, while a row layout must hold
        // listSubtitleRowTitle.
        TextUtility.setText(row ? (TextView) view.findViewById(R.id.listSubtitleRowTitle) : (TextView) view,
                row ? ((ActiveRecord) getItem(position)).getString("title") : (String) getItem(position));
        return view;
    }
}
