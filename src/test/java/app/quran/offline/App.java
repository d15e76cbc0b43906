package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.quran.offline.Utility.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app the way a user does: SplashActivity, followed into MainActivity. */
final class App {
    private App() {
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for at most 20 s; returns the longest step in ms. */
    static long waitFor(BooleanSupplier condition) {
        // The limit is wall time, not looper time; each round advances the looper by 100 ms.
        long end = System.currentTimeMillis() + 20000, longest = 0;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            long step = System.currentTimeMillis();
            idle(100);
            longest = Math.max(longest, System.currentTimeMillis() - step);
            try {
                // Gives other threads time to run between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return longest;
    }

    /** Runs SplashActivity to its end and returns the intent it starts. */
    static Intent splash() {
        // the app process starts afresh: no handler on another test's files
        Parentctivity.databaseHandler = null;
        Parentctivity.searchDatabaseHandler = null;
        Utility.mainActivity = null;
        Utility.mServiceBound = false;
        // Emptied so that the started intent read below can only come from this splash.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peek leaves the intent in place for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Launches the app and returns MainActivity with its page laid out and highlighted. */
    static ActivityController<MainActivity> main() {
        // Started with the splash's intent, so MainActivity gets the same extras it gets on a
        // device.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, splash()).setup();
        idle(1000);
        return main;
    }
}
