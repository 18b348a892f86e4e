/*
 * Turns each cursor row into a list row: newView inflates the layout given at construction, and
 * bindView fills it through the subclass's bindContents, then calls styleContents when styled is
 * set. styleContents takes no arguments, so a subclass can only style views that its own
 * bindContents kept just before.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Shows each cursor row in the given layout: bindContents fills it, then styleContents styles it
 * when the adapter is styled.
 */
public abstract class QMCursorAdapter extends CursorAdapter {

    private final int mLayout;
    private final boolean mStyled;

    public QMCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean styled) {
        super(context, c, autoRequery);
        mLayout = layout;
        mStyled = styled;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row to parent itself.
        return LayoutInflater.from(context).inflate(mLayout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindContents(view, context, cursor);
        if (mStyled) {
            styleContents();
        }
    }

    protected abstract void bindContents(View convertView, Context context, Cursor cursor);

    protected abstract void styleContents();
}
