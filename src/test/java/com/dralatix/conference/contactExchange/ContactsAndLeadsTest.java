/*
 * Runs each contact-exchange test twice: once on the contacts screen and once on the lead
 * generation screen. The parameter rows supply the screen class, its scan button and the texts and
 * extras each screen must produce. Each test seeds or clears the matching in-memory map of
 * ConferenceServer, starts the screen with Robolectric and idles the main looper until the reply
 * has refreshed the list. It then drives clicks, PIN entry, QR results or context-menu removals.
 * Assertions check both the rows the adapter renders and the server's map, so a test passes only
 * when the screen and the server agree.
 */
package com.dralatix.conference.contactExchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.AppTest;
import com.dralatix.conference.attendee.AttendeeDetailsActivity;
import com.dralatix.conference.qrcode.QRCodeActivity;
import com.dralatix.eage.conferenceexhibition2013.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The contact exchange screen's jobs, and the same jobs on the lead generation screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ContactsAndLeadsTest extends AppTest {

    /**
     * The first entry of each row is only the display name ({0}); the rest map in order onto the
     * constructor. The contacts row passes null as detailsArgument, so tappingARowOpensItsAttendee
     * expects that screen to send no componentArgument extra.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                new Object[]{"contacts", ContactExchangeAcitivity.class, R.id.addContactBtn, "Add Contact", "Contact Added", "Contacts", null},
                new Object[]{"leads", LeadGenerationActivity.class, R.id.addLeadBtn, "Add Lead", "Lead Added", "Leads", "Lead"});
    }

    private final Class<? extends Activity> mScreen;
    private final int mScanButton;
    private final String mAddArgument;
    private final String mPinToast;
    private final String mListName;
    private final String mDetailsArgument;
    /**
     * Kept so returnToList can drive the same screen instance through its lifecycle again.
     */
    private ActivityController<? extends Activity> mController;

    public ContactsAndLeadsTest(String name, Class<? extends Activity> screen, int scanButton,
            String addArgument, String pinToast, String listName, String detailsArgument) {
        mScreen = screen;
        mScanButton = scanButton;
        mAddArgument = addArgument;
        mPinToast = pinToast;
        mListName = listName;
        mDetailsArgument = detailsArgument;
    }

    /**
     * Picks the server map this screen reads and writes. Seeding or clearing it changes what the
     * screen's next get, add or remove sees.
     */
    private Map<String, JSONObject> serverList() {
        return mScreen == ContactExchangeAcitivity.class ? server.myContacts : server.myLeads;
    }

    /**
     * setup() runs create, start and resume. The list reply arrives off the UI thread, so callers
     * wait for rows instead of reading them at once.
     */
    private Activity start() {
        mController = Robolectric.buildActivity(mScreen).setup();
        return mController.get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.listView);
    }

    /** The rows below the header as the list shows them: "name, company". */
    private static List<String> rows(Activity screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<String>();
        // Starts after the header views because the wrapping adapter counts them as positions. For
        // example, with one header and one record, getCount is 2 and only position 1 is read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row from its data, independent of
            // what is laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.attendeeRowName)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.attendeeRowCompany)).getText());
        }
        return rows;
    }

    /**
     * Besides starting the next screen, the click must put this screen's componentArgument ("Add
     * Contact" or "Add Lead") on the intent. Callers check the action, which the tests show is
     * PINCode without the camera feature and QRCode with it.
     */
    private Intent scan(Activity screen) {
        screen.findViewById(mScanButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(mAddArgument, intent.getStringExtra("componentArgument"));
        return intent;
    }

    private void returnToList() {
        // Takes the screen from paused back to resumed, as when a screen it started closes. The
        // tests rely on this to make the screen fetch its list again.
        mController.pause().stop().restart().start().resume();
    }

    @Test
    public void listsTheServersRecordsUnderTheHeader() throws Exception {
        // Attendee 1001 is Anna Berg in the server's sample attendees.
        server.add(serverList(), "1001", "");
        Activity screen = start();
        waitFor(() -> rows(screen).size() == 1);
        assertEquals(Arrays.asList("Anna Berg, North Sea Seismic"), rows(screen));
        assertEquals(1, list(screen).getHeaderViewsCount());
        // Position 1 is the first record because position 0 is the header.
        View row = list(screen).getAdapter().getView(1, null, list(screen));
        assertEquals(View.VISIBLE, row.findViewById(R.id.attendeeRowImage).getVisibility());
    }

    @Test
    public void addsByPinAndClosesOnARefusedPin() throws Exception {
        Activity screen = start();
        // The camera feature is left unset here, and the scan button opens the PIN screen.
        Intent pin = scan(screen);
        assertEquals("PINCode", pin.getAction());

        Activity pinScreen = Robolectric.buildActivity(PinCodeActivity.class, pin).setup().get();
        ((EditText) pinScreen.findViewById(R.id.pinCodeEditText)).setText("7390");
        pinScreen.findViewById(R.id.addContactButton).performClick();
        // mPinToast is "Contact Added" or "Lead Added" depending on the screen. The PIN screen
        // stays open after a successful add.
        waitFor(() -> mPinToast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pinScreen.isFinishing());
        returnToList();
        waitFor(() -> rows(screen).equals(Arrays.asList("Ben Okafor, Delta Reservoir Labs")));

        // Neither value is an attendee's PIN on the server. Each must end with the PIN screen
        // finishing.
        for (String refused : new String[]{"0000", ""}) {
            Activity wrong = Robolectric.buildActivity(PinCodeActivity.class, pin).setup().get();
            ((EditText) wrong.findViewById(R.id.pinCodeEditText)).setText(refused);
            wrong.findViewById(R.id.addContactButton).performClick();
            waitFor(wrong::isFinishing);
        }
        // Only Ben's record exists; the refused PINs added nothing.
        assertEquals(1, serverList().size());
    }

    @Test
    public void addsAScannedAttendeeOnce() throws Exception {
        server.add(serverList(), "1003", "");
        Activity screen = start();
        waitFor(() -> rows(screen).size() == 1);
        // Clearing the map after the list has loaded leaves Chloe on screen but not on the server.
        // Any request to add her again would show up as a new key.
        serverList().clear();
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent qrIntent = scan(screen);
        assertEquals("QRCode", qrIntent.getAction());

        Activity qr = Robolectric.buildActivity(QRCodeActivity.class, qrIntent).setup().get();
        // Registers a scanner activity with a DEFAULT-category filter for the zxing SCAN action,
        // so the SCAN intent resolves in the shadow package manager.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "Capture");
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(qr.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(qr.getPackageManager()).addIntentFilterForActivity(scanner, filter);
        qr.findViewById(R.id.rightMiddleBarButton).performClick();
        Intent scanIntent = shadowOf(qr).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());

        // A cancelled result and a scan of att-chloe, who is already on the screen's list, must
        // not reach the server. settle gives any such request time to arrive before the map is
        // checked.
        shadowOf(qr).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
        shadowOf(qr).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "att-chloe"));
        settle();
        assertTrue(serverList().isEmpty());

        shadowOf(qr).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "att-dev"));
        // The QR path shows "Contact Added" on both parameter rows, unlike the PIN path.
        waitFor(() -> "Contact Added".equals(ShadowToast.getTextOfLatestToast()));
        // The server keys records by objectId, so the one accepted scan adds exactly the key
        // att-dev.
        assertEquals(Arrays.asList("att-dev"), new ArrayList<String>(serverList().keySet()));
    }

    @Test
    public void tappingARowOpensItsAttendee() throws Exception {
        server.add(serverList(), "1002", "");
        Activity screen = start();
        waitFor(() -> rows(screen).size() == 1);
        ListView list = list(screen);
        // Clicks adapter position 1, the first record under the header. The started intent carries
        // the AttendeeDetails action and, on the leads screen only, componentArgument "Lead".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("AttendeeDetails", details.getAction());
        assertEquals(mDetailsArgument, details.getStringExtra("componentArgument"));

        // The details screen shows Ben's email, which the list rows do not show.
        Activity attendee = Robolectric.buildActivity(AttendeeDetailsActivity.class, details).setup().get();
        assertEquals("Ben Okafor", ((TextView) attendee.findViewById(R.id.attendeeName)).getText().toString());
        assertEquals("ben.okafor@example.com", ((TextView) attendee.findViewById(R.id.attendeeEmail)).getText().toString());
    }

    private static void remove(Activity screen, int position) {
        // The menu info carries only an adapter position; its target view is null and its id is 0.
        // The screen's handler therefore has only the position to go on.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        screen.onContextItemSelected(new RoboMenuItem() {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    @Test
    public void removedRecordLeavesTheListAndAFailureCloses() throws Exception {
        server.add(serverList(), "1001", "");
        server.add(serverList(), "1004", "");
        Activity screen = start();
        waitFor(() -> rows(screen).size() == 2);
        // Position 1 is Anna, the first record under the header.
        remove(screen, 1);
        waitFor(() -> rows(screen).equals(Arrays.asList("Dev Patel, Basin Analytics")));
        // The server's remove keeps the record and sets deleted to 1. The list then leaves out the
        // deleted record, so only Dev remains.
        assertEquals(1, serverList().get("att-anna").getInt("deleted"));

        // With the map cleared, the server answers the next remove with an error, and the screen
        // must close.
        serverList().clear();
        remove(screen, 1);
        waitFor(screen::isFinishing);
    }

    @Test
    public void exportsTheListByEmail() throws Exception {
        Activity screen = start();
        // Lets the empty list reply arrive first, so the button acts on a loaded, empty list.
        settle();
        screen.findViewById(R.id.rightMiddleBarButton).performClick();
        // mListName gives "No Contacts" or "No Leads"; no email is started in this case.
        assertEquals("No " + mListName, ShadowToast.getTextOfLatestToast());

        server.add(serverList(), "1002", "");
        returnToList();
        waitFor(() -> rows(screen).size() == 1);
        screen.findViewById(R.id.rightMiddleBarButton).performClick();
        Intent email = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The subject and body are built from the refreshed list: the subject names the list, and
        // the body holds the record as "name, company <email>".
        assertEquals("Conference - My " + mListName, email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(
                "Ben Okafor, Delta Reservoir Labs <ben.okafor@example.com>"));
    }
}
