package com.dralatix.conference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.dralatix.stubs.ConferenceServer;
import com.dralatix.webservice.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Runs the app with the server's stand-in listening where the serverUrl setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ConferenceServer server;

    @Before
    public void startServer() throws Exception {
        // The app reads its server address from serverUrl, so the test server must bind that port.
        server = new ConferenceServer(Uri.parse(WebService.serverUrl).getPort());
    }

    @After
    public void stopServer() {
        // Frees the port at once, so the next test can bind it again.
        server.stop();
    }

    /** Runs the main looper until condition holds; fails after five seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Idles the looper before every check, so replies posted to the UI thread are handled
        // first.
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            // Fails the test rather than hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Gives a request that should not have been sent the time to arrive. */
    protected static void settle() throws InterruptedException {
        // A fixed wait, because there is no event to wait for when nothing is meant to happen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
