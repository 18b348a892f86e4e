/*
 * Covers the question-and-answer screens: an event list under date headers, a search screen and a
 * details screen whose send posts a question through surveys.submitPost. Event titles and dates
 * come from the app's own sample data. Sent questions are checked in the posts list that
 * ConferenceServer keeps in the order they arrive. Rows are opened with real touch events, so the
 * lists' own click handling decides what each tap starts.
 */
package com.dralatix.conference.questionAndAnswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.AppTest;
import com.dralatix.eage.conferenceexhibition2013.R;
import com.dralatix.quickstart.model.Event;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionAndAnswerTest extends AppTest {

    /**
     * Reads every adapter position, headers included, and assumes each row view is a single
     * TextView.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    /**
     * position is an adapter position, converted to a child index by subtracting the first visible
     * position. The first idle lets the list lay out its rows, so the row has a size and position.
     */
    private static Intent tap(Activity screen, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches the row horizontally centred, one pixel below its top edge.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() / 2f, row.getTop() + 1, 0));
        }
        // A list click runs only after a delay following ACTION_UP, so the looper is advanced by a
        // second. The returned intent is null if nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String eventTitle(Intent details) {
        assertEquals("QuestionAndAnswerDetails", details.getAction());
        // Builds an Event from the ID extra, using -1 when that extra is missing.
        return new Event(details.getLongExtra("ID", -1)).getString("title");
    }

    /**
     * Starts the details screen and types the question, but does not send it.
     */
    private static Activity details(Intent intent, String question) {
        Activity details = Robolectric.buildActivity(QuestionAndAnswerDetailsActivity.class, intent).setup().get();
        ((EditText) details.findViewById(R.id.questionAndAnswerEditText)).setText(question);
        return details;
    }

    @Test
    public void listsEventsUnderDateHeadersAndOpensOne() {
        Activity screen = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        // The instruction row comes first, then each date followed by its events.
        assertEquals(Arrays.asList(screen.getString(R.string.QuestionAndAnswer_instruction),
                "2013-06-10", "Carbon Storage Monitoring", "Full Waveform Inversion",
                "2013-06-11", "Shale Reservoir Modelling", "Subsalt Imaging"),
                texts((ListView) screen.findViewById(R.id.listView)));
        // Tapping the instruction header starts nothing.
        assertNull(tap(screen, 0));
        // Position 3 is the second event under the first date.
        assertEquals("Full Waveform Inversion", eventTitle(tap(screen, 3)));
    }

    @Test
    public void searchListsMatchingEventsAndOpensOne() {
        Activity screen = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        screen.findViewById(R.id.rightMiddleBarButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("QuestionAndAnswerSearch", intent.getAction());

        Activity search = Robolectric.buildActivity(QuestionAndAnswerSearchActivity.class, intent).setup().get();
        EditText words = (EditText) search.findViewById(R.id.searchEditText);
        // "ing" matches inside titles and finds three events. "imaging" shows that the match
        // ignores case.
        words.setText("ing");
        assertEquals(Arrays.asList("Carbon Storage Monitoring", "Shale Reservoir Modelling", "Subsalt Imaging"),
                texts((ListView) search.findViewById(R.id.listView)));
        words.setText("imaging");
        assertEquals(Arrays.asList("Subsalt Imaging"), texts((ListView) search.findViewById(R.id.listView)));
        // Search rows have no header, so position 0 is the first match.
        assertEquals("Subsalt Imaging", eventTitle(tap(search, 0)));
    }

    @Test
    public void asksWithNoEventAndSendsForAnEvent() throws Exception {
        Activity screen = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        // The centre bar button opens the details screen with no event. The first post below shows
        // its question is sent with an empty postableId.
        screen.findViewById(R.id.centerMiddleBarButton).performClick();
        Activity ask = details(shadowOf(screen).getNextStartedActivity(), "Who chairs the panel?");
        ask.findViewById(R.id.questionAndAnswerSendButton).performClick();
        waitFor(() -> "Question sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ask.isFinishing());

        // Position 2 is Carbon Storage Monitoring, whose question is posted with postableId
        // evt-carbon.
        Activity question = details(tap(screen, 2), "How long did the inversion run?");
        question.findViewById(R.id.questionAndAnswerSendButton).performClick();
        waitFor(() -> server.posts.size() == 2);
        assertEquals("{\"postableId\":\"\",\"comment\":\"Who chairs the panel?\"}", server.posts.get(0).toString());
        assertEquals("evt-carbon", server.posts.get(1).getString("postableId"));
    }

    @Test
    public void clearEmptyQuestionAndServerFailure() throws Exception {
        Activity screen = Robolectric.buildActivity(QuestionAndAnswerActivity.class).setup().get();
        Intent intent = tap(screen, 2);
        Activity question = details(intent, "Is the data public?");
        question.findViewById(R.id.questionAndAnswerClearButton).performClick();
        EditText field = (EditText) question.findViewById(R.id.questionAndAnswerEditText);
        assertEquals("", field.getText().toString());

        // A whitespace-only question counts as empty: the screen shows an Empty Question alert and
        // stays open.
        field.setText("   ");
        question.findViewById(R.id.questionAndAnswerSendButton).performClick();
        assertEquals("Empty Question", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(question.isFinishing());

        // With the server stopped the send fails. The screen closes, shows the failure toast, and
        // no post is recorded.
        server.stop();
        Activity failed = details(intent, "Is the data public?");
        failed.findViewById(R.id.questionAndAnswerSendButton).performClick();
        waitFor(failed::isFinishing);
        assertEquals("Question could not be sent at this time. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posts.isEmpty());
    }
}
