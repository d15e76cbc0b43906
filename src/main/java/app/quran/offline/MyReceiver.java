/*
 * Reacts to broadcasts by their action string. An unlock is relayed as a "broadCastName"
 * broadcast, and each of the three daily reminder actions posts a notification that opens
 * SplashActivity. On boot it restarts the unlock service and restores reminders from saved
 * settings. request_code, Name and label are scratch values, overwritten in each case just before
 * being passed to NotificationScheduler.showNotification.
 */
package app.quran.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.quran.offline.Utility.NotificationScheduler;
import app.quran.offline.Utility.Utility;
import app.quran.offline.service.MyServiceUnlockScreen;

public class MyReceiver extends BroadcastReceiver {

    int request_code;
    String TAG = "AlarmReceiver";
    String  Name ="";
    String  label="";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action makes a switch on a String throw NullPointerException; actions not listed
        // here are ignored.
        switch (intent.getAction()) {
            case Intent.ACTION_USER_PRESENT:
                // Forwards the unlock as a custom broadcast to receivers registered for that
                // action name.
                context.sendBroadcast(new Intent("broadCastName"));
                break;

            // Only these exact action strings are matched; each case supplies its own request
            // code, title and text.
            case "DAILY_REMINDER_REQUEST_CODE":
                request_code = NotificationScheduler.DAILY_REMINDER_REQUEST_CODE;
                Name = context.getString(R.string.dailyreminder);
                label = context.getString(R.string.app_name);
                NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);

                break;

            case "DAILY_AlBaqarah_CODE":
                request_code = NotificationScheduler.DAILY_AlBaqarah_CODE;
                Name = context.getString(R.string.dailyremindersora1);
                label = context.getString(R.string.sora1);
                NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                break;

            case "DAILY_AlMulk_CODE":
                request_code = NotificationScheduler.DAILY_AlMulk_CODE;
                Name = context.getString(R.string.dailyremindersora2);
                label = context.getString(R.string.sora2);
                NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                break;

            case "DAILY_AlKahf_CODE":
                request_code = NotificationScheduler.DAILY_AlKahf_CODE;
                Name = context.getString(R.string.dailyremindersora3);
                label = context.getString(R.string.sora3);
                NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                break;

            case "android.intent.action.BOOT_COMPLETED":
                // A failure to start the service is caught and ignored so the reminder restore
                // below still runs; background start limits on newer Android versions can throw
                // here.
                try {
                    context.startService(new Intent(context, MyServiceUnlockScreen.class));
                } catch (Exception e) {
                }

                // Utility's reads below go through the preferences set here, so this must come
                // first, because the receiver can run when no activity has set them.
                Utility.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context));
                int hour = Utility.ReadUserSettings("HOUR_OF_DAY");
                int minute = Utility.ReadUserSettings("MINUTE");

                // The non-short-circuit | gives the same result as ||. A saved time of 00:00
                // counts as unset and schedules nothing, while 7:00 schedules the daily reminder
                // for 7:00.
                if (hour > 0 | minute > 0)
                    NotificationScheduler.setReminder(NotificationScheduler.DAILY_REMINDER_REQUEST_CODE, context, MyReceiver.class, 0, hour, minute);

                // Each enabled switch posts its notification right away, not on a schedule, using
                // the same code and strings as the matching action above: switch1 is AlBaqarah,
                // switch2 AlMulk and switch3 AlKahf.
                if (Utility.ReadUserSettingsBoolean("switch1")) {
                    request_code = NotificationScheduler.DAILY_AlBaqarah_CODE;
                    Name = context.getString(R.string.dailyremindersora1);
                    label = context.getString(R.string.sora1);
                    NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                }
                if (Utility.ReadUserSettingsBoolean("switch2")) {
                    request_code = NotificationScheduler.DAILY_AlMulk_CODE;
                    Name = context.getString(R.string.dailyremindersora2);
                    label = context.getString(R.string.sora2);
                    NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                }

                if (Utility.ReadUserSettingsBoolean("switch3")) {
                    request_code = NotificationScheduler.DAILY_AlKahf_CODE;
                    Name = context.getString(R.string.dailyremindersora3);
                    label = context.getString(R.string.sora3);
                    NotificationScheduler.showNotification(request_code, context, SplashActivity.class, label, Name);
                }

                break;
        }
    }


}
