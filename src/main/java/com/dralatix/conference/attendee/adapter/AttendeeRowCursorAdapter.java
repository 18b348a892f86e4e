/*
 * Fills list rows with an attendee's name and company from the cursor, and shows or hides the
 * row's image by allowImage. Styling is always passed as on, so each bindView runs bindContents
 * and then styleContents. styleContents makes the name bold, in the primary colour, and two units
 * above the default size.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.TextUtility;

/**
 * Shows a person's name and company, with an image when allowImage is on.
 */
public class AttendeeRowCursorAdapter extends QMCursorAdapter {

    private final boolean mAllowImage;
    private TextView mNameTextView;

    public AttendeeRowCursorAdapter(Context context, Cursor c, int layout, ListView listView,
            boolean autoRequery, boolean allowImage) {
        super(context, c, layout, autoRequery, true);
        mAllowImage = allowImage;
    }

    @Override
    protected void bindContents(View convertView, Context context, Cursor cursor) {
        // Kept in a field because styleContents takes no view. It holds the name view of the row
        // bound last, and that is the view styleContents then styles.
        mNameTextView = (TextView) convertView.findViewById(R.id.attendeeRowName);
        TextUtility.setText(mNameTextView, cursor.getString(cursor.getColumnIndexOrThrow("name")));
        TextUtility.setText((TextView) convertView.findViewById(R.id.attendeeRowCompany),
                cursor.getString(cursor.getColumnIndexOrThrow("company")));
        convertView.findViewById(R.id.attendeeRowImage).setVisibility(mAllowImage ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void styleContents() {
        TextUtility.setTextStyle(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2,
                QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
    }
}
