/*
 * Checks reminder notifications end to end. Alarms scheduled through NotificationScheduler are
 * fired by sending their recorded PendingIntent, and the resulting notification is read back from
 * the shadow NotificationManager under DAILY_REMINDER_REQUEST_CODE. That one id is used here for
 * both the Al-Mulk reminder and the sura reminder posted at boot. The other tests cover the boot
 * broadcast, which restarts MyServiceUnlockScreen and the daily alarm, and the unlock toast, which
 * appears only while MyServiceUnlockScreen is alive.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.quran.offline.Utility.NotificationScheduler;
import app.quran.offline.Utility.Utility;
import app.quran.offline.database.SearchDatabaseHandler;
import app.quran.offline.service.MyServiceUnlockScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when nothing was posted under that id, and text then throws
     * NullPointerException.
     */
    Notification shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE);
    }

    static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void anAlarmPostsItsReminderAndCancelRemovesIt() throws Exception {
        // Schedules Al-Mulk's reminder for hour 18 with MyReceiver as the target; the alarm
        // repeats every 86400000 ms, which is 24 × 60 × 60 × 1000, one day.
        NotificationScheduler.setReminder(NotificationScheduler.DAILY_AlMulk_CODE, app, MyReceiver.class, 0, 18, 0);
        ShadowAlarmManager alarms = SettingsTest.alarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is in epoch milliseconds; the default-zone calendar turns it back into
        // an hour of the day.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(86400000, alarm.interval);

        // Sends the operation as AlarmManager would at trigger time; idling then lets MyReceiver
        // post the notification.
        alarm.operation.send();
        App.idle(100);
        assertEquals(app.getString(R.string.sora2), text(shown(), Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.dailyremindersora2), text(shown(), Notification.EXTRA_TEXT));
        // Tapping the notification body opens SplashActivity, not the reader directly.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());

        // its Go action opens the reader at Al-Mulk's page
        Notification.Action go = shown().actions[0];
        assertEquals(app.getString(R.string.go), go.title.toString());
        App.splash();
        go.actionIntent.send();
        // The activity started by the Go action opens the reader at position 42, which is page 604
        // - 42 = 562.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(42, main.viewPager.getCurrentItem());

        // Cancelling with the same code and receiver removes the only scheduled alarm.
        NotificationScheduler.cancelReminder(NotificationScheduler.DAILY_AlMulk_CODE, app, MyReceiver.class);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bootRestartsTheUnlockServiceTheDailyReminderAndShowsSuraReminders() {
        // A saved reminder time of 07:30 and sura reminder 1 switched on, both read by the boot
        // receiver.
        Utility.writeSettings("HOUR_OF_DAY", 7);
        Utility.writeSettings("MINUTE", 30);
        Utility.writeSettingBoolean("switch1", true);
        // Setting the package limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        App.idle(100);
        // Boot restarts the unlock service as the first queued service start.
        assertEquals(MyServiceUnlockScreen.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The daily reminder is rescheduled, and its PendingIntent carries the action
        // DAILY_REMINDER_REQUEST_CODE.
        assertEquals("DAILY_REMINDER_REQUEST_CODE",
                shadowOf(SettingsTest.alarms().getNextScheduledAlarm().operation).getSavedIntent().getAction());
        // With switch1 on, boot posts sura reminder 1 at once.
        assertEquals(app.getString(R.string.dailyremindersora1), text(shown(), Notification.EXTRA_TEXT));
    }

    @Test
    public void anUnlockShowsTheSavedAyahWhileTheServiceRuns() {
        App.splash();
        Utility.writeSettings("surapaus", 1);
        Utility.writeSettings("ayahpaus", 2);
        // Only created, never started; on USER_PRESENT it toasts the saved ayah (sura 1, ayah 2),
        // starting with the ayah text in braces and naming Al-Fatihah.
        ServiceController<MyServiceUnlockScreen> service = Robolectric.buildService(MyServiceUnlockScreen.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        App.idle(100);
        String ayah = new SearchDatabaseHandler(app).getAyahText(1, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{" + ayah + "}"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Al-Fatihah"));

        // After destroy, the same broadcast adds no toast, so the reaction lasts only for the
        // service's lifetime.
        service.destroy();
        int shown = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        App.idle(100);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
