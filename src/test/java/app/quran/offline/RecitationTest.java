/*
 * Plays recitation through MyService under Robolectric, against a local HTTP server that
 * startTheServer launches once per class from a shell script and stopTheServer kills. Each test
 * calls play. play builds MyService by hand and registers its binder for bindService, so the
 * reader binds to that same instance. It then presses the popup's start button and feeds the
 * ACTION_PLAY intent that press queued into the service as start id 1. Progress is then read from
 * the surapaus, ayahpaus and pagepaus settings, the cached mp3 files and the notification, and the
 * @After hook destroys the service that play created.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.quran.offline.Utility.Utility;
import app.quran.offline.database.SearchDatabaseHandler;
import app.quran.offline.service.MyService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.Socket;
import java.util.Collections;

/** Playback against the recitation server's stand-in, stubs/serve.sh. */
@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
    static Process server;
    MainActivity main;
    ServiceController<MyService> service;

    @BeforeClass
    public static void startTheServer() throws Exception {
        // The script's output is merged and discarded, so it never blocks on a pipe nobody reads.
        server = new ProcessBuilder("bash", "stubs/serve.sh").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls until the port accepts a connection, sleeping 100 ms after each refusal; the
        // assertion fails at i == 100, so the script gets about ten seconds to start listening.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (java.io.IOException e) {
                assertTrue("the stand-in did not start", i < 100);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopTheServer() {
        server.destroy();
    }

    @After
    public void stopTheService() {
        service.destroy();
    }

    /** The device's list of running services. */
    void running(boolean yes) {
        // A single entry naming MyService, so anything that queries the activity manager sees
        // MyService running only while yes is true.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(main, MyService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(yes ? Collections.singletonList(info) : Collections.emptyList());
    }

    /** Presses the popup's start button on the given pager position; the system runs MyService. */
    void play(int position) {
        // Every source reports a 100 ms duration with no preparation delay, so each ayah's
        // playback completes almost at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The pager counts pages backwards, page = 604 - position, so 603 opens page 1 and 601
        // opens page 3.
        Utility.writeSettings("position", position);
        main = App.main().get();
        // Created but not started; the start command arrives at the end of play, carrying the
        // intent the button queued.
        service = Robolectric.buildService(MyService.class).create();
        // Binding to MyService from the reader now yields this instance's binder, so the activity
        // and the test drive the same service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MyService.class), service.get().onBind(null));
        ReadingTest.doubleTap(main);
        // Empties the started-service queue, so the read after the button press returns the
        // button's own intent and not one queued earlier.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the unlock service, started with the main screen
        }
        ReadingTest.popupButton(main, R.id.start);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.ACTION_PLAY, start.getAction());
        // Reported as running before the intent is delivered, so code that checks the
        // running-service list sees playback as active.
        running(true);
        // Flags 0 and start id 1; press later uses start id 2.
        service.withIntent(start).startCommand(0, 1);
    }

    @Test
    public void playsAyahByAyahOntoTheNextPageAndStops() {
        Utility.writeSettings("repeatcount", 1);
        play(603);
        // Downloaded recitation files land in the cache directory's koran/0 folder.
        File folder = new File(main.getCacheDir(), "koran/0");
        // the repeat's wait and the wait for the next file keep off the main thread
        assertTrue(App.waitFor(() -> Utility.ReadUserSettings("surapaus") == 2) < 500);
        // Names are a three-digit sura followed by a three-digit ayah, so 001001.mp3 to 001007.mp3
        // are Al-Fatihah's seven ayahs; this prefix only fits single-digit ayahs.
        for (int ayah = 1; ayah <= 7; ayah++)
            assertTrue(new File(folder, "00100" + ayah + ".mp3").exists());
        // Playback went on to the first ayah of sura 2 on page 2, as pagepaus and ayahpaus confirm
        // below.
        assertTrue(new File(folder, "002001.mp3").exists());
        assertEquals(2, Utility.ReadUserSettings("pagepaus"));
        assertEquals(1, Utility.ReadUserSettings("ayahpaus"));
        // The reader follows to page 2, which is pager position 602; the wait's result is not
        // asserted.
        App.waitFor(() -> main.viewPager.getCurrentItem() == 602);

        // A second press of start while playing asks the system to stop MyService and hides the
        // progress bar.
        main.promptsView.findViewById(R.id.start).performClick();
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MyService.class.getName(), stop.getComponent().getClassName());
        assertEquals(View.INVISIBLE, main.promptsView.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void aFileTheServerLacksEndsPlayback() {
        // Page 3, at position 601, needs a file the server cannot serve, so the service stops
        // itself instead of playing on.
        play(601);
        // Waits for both the self-stop and the hidden progress bar; a stop request for MyService
        // must also have been queued.
        App.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()
                && main.promptsView.findViewById(R.id.progressBar2).getVisibility() == View.INVISIBLE);
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /** Presses the playback notification's action; the system hands the intent it starts to MyService. */
    void press(int action, String expected) throws Exception {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the action's PendingIntent makes Robolectric queue the service start that it
        // carries.
        shadowOf(manager).getNotification(MyService.NOTIFICATION_ID).actions[action].actionIntent.send();
        Intent intent;
        // Takes queued starts until one has the expected action and drops any others; start id 2
        // follows the 1 that play used.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!expected.equals(intent.getAction()));
        service.withIntent(intent).startCommand(0, 2);
    }

    @Test
    public void theNotificationsShareActionSharesThePlayingAyahAndStopStopsAfterTheReaderCloses() throws Exception {
        play(603);
        // Waits until at least ayah 2 is playing, so the shared ayah is not simply the first one.
        App.waitFor(() -> Utility.ReadUserSettings("ayahpaus") >= 2);
        // Closing the reader first shows that the notification actions still work without the
        // activity in front.
        main.onBackPressed();
        App.idle(100);
        // The text that both the notification and the shared message must carry for the saved sura
        // and ayah.
        String playing = new SearchDatabaseHandler(main).getAyahText(
                Utility.ReadUserSettings("surapaus"), Utility.ReadUserSettings("ayahpaus"));
        android.os.Bundle shown = shadowOf((android.app.NotificationManager) main.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(MyService.NOTIFICATION_ID).extras;
        assertEquals("Sura Al-Fatihah Ayah " + Utility.ReadUserSettings("ayahpaus"),
                shown.getCharSequence(android.app.Notification.EXTRA_TITLE_BIG).toString());
        assertEquals(playing, shown.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString());
        // Action 1 is share: it starts a chooser wrapping an intent whose EXTRA_TEXT begins with
        // the ayah text in braces.
        press(1, MyService.ACTION_SHARE);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("{" + playing + "}"));

        // Action 0 is stop: the service stops itself and clears the static mediaPlayer.
        press(0, MyService.ACTION_STOP);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(null, MyService.mediaPlayer);
    }
}
