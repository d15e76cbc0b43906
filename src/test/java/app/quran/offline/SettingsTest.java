/*
 * Drives the settings panels in the navigation drawer's ExpandableListView. group(n) builds panel
 * n's header and first child from the activity's adapter, and the test works on that child view
 * directly, without the list laying it out. Each test then checks what a control changed: saved
 * settings, alarms scheduled or cancelled, notifications posted, services stopped, activities
 * started, or the activity recreated. alarms() is shared with ReminderTest for reading scheduled
 * alarms.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import app.quran.offline.Utility.Utility;
import app.quran.offline.service.MyServiceUnlockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MainActivity main;
    ExpandableListView drawer;

    @Before
    public void launch() {
        main = App.main().get();
        // The drawer's list, passed as the parent when the adapter builds views.
        drawer = main.findViewById(R.id.lvExp);
    }

    View group(int group) {
        // The header is built first, then child 0, the order the list uses when showing a group;
        // convertView is null, so there is no view to reuse.
        main.listAdapter.getGroupView(group, true, null, drawer);
        return main.listAdapter.getChildView(group, 0, true, null, drawer);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static String lastNotificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Text of the first notification in the shadow's list, read by the android.text key, which
        // is the key Notification.EXTRA_TEXT names.
        return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence("android.text").toString();
    }

    @Test
    public void languageRecreatesTheScreenInArabic() {
        drawer.expandGroup(0);
        // Clicks item 2 of the expanded language group, which picks Arabic.
        drawer.performItemClick(group(0), 2, 1);
        // Idling lets the activity be recreated; Utility.mainActivity then holds the new instance.
        App.idle(1500);
        MainActivity arabic = Utility.mainActivity;
        assertNotSame(main, arabic);
        assertEquals("ar", arabic.getCurrentLanguage());
        assertEquals("اللغة", arabic.listAdapter.getGroup(0));
    }

    @Test
    public void repeatCountAndWaitAreSaved() {
        View recitation = group(1);
        // wait2 is the default wait choice.
        assertTrue(((RadioButton) recitation.findViewById(R.id.wait2)).isChecked());
        SeekBar count = recitation.findViewById(R.id.reapcount);
        count.setProgress(3);
        // The count is checked only after the listener's onStopTrackingTouch is called by hand, as
        // the end of a drag would call it.
        shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
        assertEquals(3, Utility.ReadUserSettings("repeatcount"));
        // The label shows the count out of 10, here Repeat3/10.
        assertEquals("Repeat3/10", ((TextView) recitation.findViewById(R.id.reapcounttxt)).getText().toString());
        recitation.findViewById(R.id.wait4).performClick();
        // The wait4 button saves a wait of 3.
        assertEquals(3, Utility.ReadUserSettings("wait"));
    }

    @Test
    public void dailyReminderTimeToggleAndRestartFromTheBeginning() {
        View daily = group(2);
        TimePicker picker = daily.findViewById(R.id.alarmTimePicker);
        picker.setHour(18);
        picker.setMinute(5);
        // Changing the picker saves the hour at once; 18:05 shows in 12-hour form as 06:05 PM.
        assertEquals(18, Utility.ReadUserSettings("HOUR_OF_DAY"));
        assertEquals("06:05 PM", ((TextView) daily.findViewById(R.id.tv_reminder_time_desc)).getText().toString());
        SwitchCompat toggle = daily.findViewById(R.id.alarmToggle);
        toggle.setChecked(true);
        // Turning the toggle on schedules the daily reminder, whose PendingIntent carries the
        // action DAILY_REMINDER_REQUEST_CODE.
        assertEquals("DAILY_REMINDER_REQUEST_CODE", shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertEquals(main.getString(R.string.on), toggle.getText().toString());
        toggle.setChecked(false);
        // Turning it off cancels that alarm, leaving none, and saves alarmToggle as false.
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertFalse(Utility.ReadUserSettingsBoolean("alarmToggle"));

        // reading restarts at page 1, and the panel shows where
        main.viewPager.setCurrentItem(0);
        // Position 0 is page 604; pagepaus and surapaus set the saved place to the end of the
        // Quran.
        Utility.writeSettings("pagepaus", 604);
        Utility.writeSettings("surapaus", 114);
        // The panel is built again after the place was saved, so it starts from these values.
        daily = group(2);
        daily.findViewById(R.id.khtmah).performClick();
        // khtmah restarts reading: position 603 is page 1, and the saved page becomes 1.
        assertEquals(603, main.viewPager.getCurrentItem());
        assertEquals(1, Utility.ReadUserSettings("pagepaus"));
        // The label has three spaces after Sura.
        assertEquals("Sura   Al-Fatihah Ayah 1", ((TextView) daily.findViewById(R.id.current_sora)).getText().toString());
    }

    @Test
    public void suraRemindersAndTheirGoButtons() {
        View suras = group(3);
        ((Switch) suras.findViewById(R.id.switch3)).setChecked(true);
        // Switching sura reminder 3 on schedules Al-Kahf's alarm and posts its reminder at once.
        assertEquals("DAILY_AlKahf_CODE", shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        assertEquals(main.getString(R.string.dailyremindersora3), lastNotificationText());
        assertTrue(Utility.ReadUserSettingsBoolean("switch3"));
        suras.findViewById(R.id.go3).performClick();
        // go3 turns to position 311, which is page 604 - 311 = 293; go1 turns to 602, page 2.
        assertEquals(311, main.viewPager.getCurrentItem());
        suras.findViewById(R.id.go1).performClick();
        assertEquals(602, main.viewPager.getCurrentItem());
        ((Switch) suras.findViewById(R.id.switch2)).setChecked(true);
        ((Switch) suras.findViewById(R.id.switch3)).setChecked(false);
        // Al-Mulk's alarm stays
        assertEquals(1, alarms().getScheduledAlarms().size());
        // peek leaves the alarm scheduled; its action shows that the remaining alarm belongs to
        // reminder 2.
        assertEquals("DAILY_AlMulk_CODE", shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void switchesShareRateOtherAppAndAbout() {
        View settings = group(6);
        ((Switch) settings.findViewById(R.id.showtask)).setChecked(false);
        // Turning showtask off makes the window full screen and saves status as false.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(Utility.ReadUserSettingsBoolean("status"));
        ((Switch) settings.findViewById(R.id.selectpointer)).setChecked(false);
        assertFalse(Utility.ReadUserSettingsBoolean("selectpointer"));
        ((Switch) settings.findViewById(R.id.showAutoDiplay)).setChecked(false);
        // Turning showAutoDiplay off stops the unlock-screen service.
        assertEquals(MyServiceUnlockScreen.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.shareapp).performClick();
        // Share starts a chooser, and the text of its wrapped intent holds the store link with the
        // app's id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=app.quran.offline"));
        settings.findViewById(R.id.revaul).performClick();
        // revaul opens the app's store page by URL.
        assertEquals("https://play.google.com/store/apps/details?id=app.quran.offline",
                shadowOf(main).getNextStartedActivity().getDataString());
        // app1 in group 5 starts an ACTION_VIEW intent.
        group(5).findViewById(R.id.app1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        settings.findViewById(R.id.about).performClick();
        // The about screen is built from the started intent and shows the app's name and version.
        about screen = Robolectric.buildActivity(about.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Quran Offline 46.0", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
    }
}
