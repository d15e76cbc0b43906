/*
 * Schedules, cancels and posts the app's daily reminders: one general reminder and three for
 * specific suras, each keyed by a request code. setReminder cancels any earlier alarm for the
 * code, enables the receiver class cls, posts the reminder at once and sets a daily repeating
 * alarm that broadcasts to cls with the code's action. cancelReminder disables that receiver and
 * removes the alarm, matching it by the same request code and by the action from reminderAction.
 * The static Name and label hold the text of the last reminder set; setReminder writes them before
 * calling showNotification.
 */
package app.quran.offline.Utility;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.quran.offline.MainActivity;
import app.quran.offline.R;
import app.quran.offline.SplashActivity;

import java.util.Calendar;

public class NotificationScheduler {
    /**
     * The request codes double as PendingIntent request codes, so each reminder's alarm stays
     * separate from the others.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    public static final int DAILY_AlBaqarah_CODE = 1001;
    public static final int DAILY_AlKahf_CODE = 1002;
    public static final int DAILY_AlMulk_CODE = 1003;
    /**
     * Channel id shared by every reminder notification; showNotification creates the channel on
     * Android 8.0 and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10002";
    public static final String TAG = "NotificationScheduler";
    /**
     * Shared static text, overwritten on each setReminder call.
     */
    public static String Name = "";
    public static String label = "";

    /**
     * day is a Calendar.DAY_OF_WEEK value, or 0 or less to keep today; hour runs from 0 to 23.
     * Example: called at 09:30 with hour 8 and min 0, the first trigger is 08:00 tomorrow, then
     * roughly every 24 hours.
     */
    public static void setReminder(int request_code, Context context, Class<?> cls, int day,
                                   int hour, int min) {
        final Calendar now = Calendar.getInstance();
        final Calendar cal = Calendar.getInstance();
        if (day > 0)
            cal.set(Calendar.DAY_OF_WEEK, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        // cancel already scheduled reminders
        cancelReminder(request_code, context, cls);
        if (cal.before(now)) {
            // if the time has already passed, add a day
            cal.add(Calendar.DATE, 1);
        }

        // Enable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        // Enabling comes after the cancelReminder call above, because that call disables the
        // receiver.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(context, cls).setAction(reminderAction(request_code));
        // Posts the notification right away with the text for the code. An unknown code posts
        // nothing here but still gets an alarm, with a null action.
        switch (request_code) {
            case DAILY_REMINDER_REQUEST_CODE:
                Name = context.getString(R.string.dailyreminder);
                label = context.getString(R.string.app_name);
                showNotification(DAILY_REMINDER_REQUEST_CODE, context, SplashActivity.class, label, Name);
                break;
            case DAILY_AlBaqarah_CODE:
                Name = context.getString(R.string.dailyremindersora1);
                label = context.getString(R.string.app_name);
                showNotification(DAILY_AlBaqarah_CODE, context, SplashActivity.class, label, Name);
                break;
            case DAILY_AlKahf_CODE:
                Name = context.getString(R.string.dailyremindersora3);
                label = context.getString(R.string.app_name);
                showNotification(DAILY_AlKahf_CODE, context, SplashActivity.class, label, Name);
                break;
            case DAILY_AlMulk_CODE:
                Name = context.getString(R.string.dailyremindersora2);
                label = context.getString(R.string.app_name);
                showNotification(DAILY_AlMulk_CODE, context, SplashActivity.class, label, Name);
                break;

        }

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this request code and action and
        // replaces its extras.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, request_code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // An inexact repeating alarm lets the system batch it, so it may fire later than the set
        // time. RTC_WAKEUP wakes the device when it fires.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // repeat once a day
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    public static void cancelReminder(int request_code, Context context, Class<?> cls) {
        // Disable a receiver
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // When several codes share the same cls, cancelling one disables the receiver for all of
        // them until the next setReminder.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // The alarm is matched with Intent.filterEquals, which compares actions, so this intent
        // carries the action setReminder gave the code.
        Intent intent = new Intent(context, cls).setAction(reminderAction(request_code));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, request_code,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling both the alarm and the PendingIntent leaves nothing registered for this code.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

    }

    /**
     * The action of the alarm for a request code; null for an unknown code.
     */
    static String reminderAction(int request_code) {
        switch (request_code) {
            case DAILY_REMINDER_REQUEST_CODE:
                return "DAILY_REMINDER_REQUEST_CODE";
            case DAILY_AlBaqarah_CODE:
                return "DAILY_AlBaqarah_CODE";
            case DAILY_AlKahf_CODE:
                return "DAILY_AlKahf_CODE";
            case DAILY_AlMulk_CODE:
                return "DAILY_AlMulk_CODE";
        }
        return null;
    }

    /**
     * Posts a reminder. The three sura codes add a Go action that opens MainActivity with the
     * REQUEST_CODE extra; an unknown code passes a null notification to notify.
     */
    public static void showNotification(int REQUEST_CODE, Context context, Class<?> cls, String label, String Name) {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent homeIntent = new Intent(context, cls);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26). On earlier versions NotificationCompat
        // ignores the channel id.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.alsoura);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            if (notificationManager.getNotificationChannel(name) == null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        // Uses request code 0 and no flags, so the tap action opens cls the same way for every
        // reminder.
        final PendingIntent pendingHomeIntent = PendingIntent.getActivity(
                context, 0, homeIntent, 0);

        Notification homeNotification = null;
        switch (REQUEST_CODE) {
            case DAILY_REMINDER_REQUEST_CODE:
                // The general reminder has only the tap action. setAutoCancel(false) keeps it
                // shown after a tap. The vibration array alternates wait and buzz times in
                // milliseconds, starting with a wait.
                homeNotification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(label)
                        .setContentText(Name)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setShowWhen(true)
                        .setAutoCancel(false)
                        .setSound(notification)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setWhen(0)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingHomeIntent)
                        .build();
                break;
            case DAILY_AlBaqarah_CODE:
            case DAILY_AlKahf_CODE:
            case DAILY_AlMulk_CODE:
                // Each sura code is also the request code of its Go intent, which keeps the three
                // apart. Extras alone do not make PendingIntents distinct, so a shared code would
                // reuse the first extra.
                Intent updateIntent = new Intent(context, MainActivity.class);
                updateIntent.putExtra("REQUEST_CODE", REQUEST_CODE);
                PendingIntent pendingUpdateIntent =
                        PendingIntent.getActivity(context, REQUEST_CODE, updateIntent, 0);
                homeNotification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(label)
                        .setContentText(Name)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setShowWhen(true)
                        .setAutoCancel(false)
                        .setSound(notification)
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setWhen(0)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingHomeIntent)
                        .addAction(android.R.drawable.ic_menu_set_as,
                                context.getString(R.string.go), pendingUpdateIntent)
                        .build();
                break;

        }


        // Every reminder posts under id 100, so a new reminder replaces the one on screen instead
        // of adding another.
        notificationManager.notify(DAILY_REMINDER_REQUEST_CODE, homeNotification);
        Log.d(TAG, "onReceive:  notificationManager");
    }

}
