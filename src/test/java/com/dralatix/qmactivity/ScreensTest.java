/*
 * Starts each of the three launcher screens and checks that each shows a list view. It also checks
 * that, in the same order, they are exactly the launcher activities registered for this package.
 * Then, from the last started screen, it passes each screen name to
 * QMActivity.launchDetailsActivity. It checks that the started intent resolves with
 * MATCH_DEFAULT_ONLY to the expected activity, and starts that activity with the intent to confirm
 * a key view of its layout exists.
 */
package com.dralatix.qmactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dralatix.conference.AppTest;
import com.dralatix.conference.attendee.AttendeeDetailsActivity;
import com.dralatix.conference.contactExchange.ContactExchangeAcitivity;
import com.dralatix.conference.contactExchange.LeadGenerationActivity;
import com.dralatix.conference.contactExchange.PinCodeActivity;
import com.dralatix.conference.qrcode.QRCodeActivity;
import com.dralatix.conference.questionAndAnswer.QuestionAndAnswerActivity;
import com.dralatix.conference.questionAndAnswer.QuestionAndAnswerDetailsActivity;
import com.dralatix.conference.questionAndAnswer.QuestionAndAnswerSearchActivity;
import com.dralatix.eage.conferenceexhibition2013.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's start: its three launcher screens, and every screen opened by name. */
public class ScreensTest extends AppTest {

    @Test
    public void launchersStartAndEachNameOpensItsScreen() {
        List<Class<? extends Activity>> launchers = Arrays.asList(ContactExchangeAcitivity.class,
                LeadGenerationActivity.class, QuestionAndAnswerActivity.class);
        Activity start = null;
        List<String> found = new ArrayList<String>();
        for (Class<? extends Activity> launcher : launchers) {
            // After the loop, start is QuestionAndAnswerActivity, the last launcher, which the
            // later loop casts to QMActivity.
            start = Robolectric.buildActivity(launcher).setup().get();
            assertNotNull(start.findViewById(R.id.listView));
            found.add(start.getComponentName().getClassName());
        }
        PackageManager pm = start.getPackageManager();
        List<String> registered = new ArrayList<String>();
        // Only MAIN/LAUNCHER activities of this package are queried. The equality check is
        // order-sensitive, so the registration order must match the list above.
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(start.getPackageName()), 0)) {
            registered.add(info.activityInfo.name);
        }
        assertEquals(found, registered);

        // Each row gives the name passed to launchDetailsActivity, the activity it must resolve
        // to, and a view id that activity's layout must contain.
        Object[][] screens = {{"QRCode", QRCodeActivity.class, R.id.listView},
                {"PINCode", PinCodeActivity.class, R.id.pinCodeEditText},
                {"QuestionAndAnswerDetails", QuestionAndAnswerDetailsActivity.class, R.id.questionAndAnswerEditText},
                {"AttendeeDetails", AttendeeDetailsActivity.class, R.id.attendeeName},
                {"QuestionAndAnswerSearch", QuestionAndAnswerSearchActivity.class, R.id.searchEditText}};
        for (Object[] screen : screens) {
            ((QMActivity) start).launchDetailsActivity(null, (String) screen[0]);
            Intent intent = shadowOf(start).getNextStartedActivity();
            // MATCH_DEFAULT_ONLY resolves only through filters that include the DEFAULT category,
            // so each named screen's filter must have it.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(((Class<?>) screen[1]).getName(), info.activityInfo.name);
            Activity opened = Robolectric.buildActivity((Class<? extends Activity>) screen[1], intent).setup().get();
            assertNotNull(opened.findViewById((Integer) screen[2]));
        }
    }
}
