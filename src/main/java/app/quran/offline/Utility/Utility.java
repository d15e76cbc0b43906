/*
 * Static helpers: one shared SharedPreferences and its editor back typed read and write methods,
 * plus running-service and running-task checks, action-bar height lookup and small number and
 * label conversions. setSharedPreferences must run first; before that, reads return their defaults
 * (-1, false or null) and writes are silently skipped, because the null reference throws inside
 * each try.
 */
package app.quran.offline.Utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import java.util.List;

import app.quran.offline.MainActivity;

public class Utility {
    /**
     * Set only by setSharedPreferences.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * Assigned outside this class; getActionBarSize dereferences it.
     */
    public static MainActivity mainActivity;
    public static boolean mServiceBound;
    public static int ActionBarSize;

    public static final int SORA_REQUEST = 1;
    public static final int TRANS_REQUEST = 2;
    public static final int REQUEST_OVERLAY_PERMISSION = 10101;

    /**
     * True as soon as a running service's class name equals the given class's fully qualified
     * name, false if none match.
     */
    public static boolean isServiceRunning(Context con, Class<?> servcelclass) {
        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(servcelclass.getName()))
                return true;
        }
        return false;
    }

    /**
     * Stores the theme's actionBarSize in pixels (0 if the theme does not define it) in
     * ActionBarSize instead of returning it; needs mainActivity assigned.
     */
    public static void getActionBarSize() {
        // calculate ActionBar height
        TypedArray tv = Utility.mainActivity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) tv.getDimension(0, 0.0f);
        tv.recycle();
        ActionBarSize = actionBarHeight;
    }

    /**
     * True if any running task's base activity is in this app's package, compared
     * case-insensitively.
     */
    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (ctx.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public static void setSharedPreferences(SharedPreferences preferences) {
        try {
            sharedPreferences = preferences;
            // This one editor is reused by every write method below.
            editor = sharedPreferences.edit();
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public static int getCurrentPage() {
        int curPage = ReadUserSettings("position");
        if (curPage == -1) curPage = 0;
        // Mirrors the stored value: 10 gives 594, and a missing value (-1, reset to 0) gives 604.
        curPage = 604 - curPage;
        return curPage;
    }

    public static int getIndexofread() {
        int Indexofread = ReadUserSettings("Indexofread");
        if (Indexofread == -1) Indexofread = 0;
        return Indexofread;
    }

    public static boolean ReadUserSettingsBoolean(String string) {
        try {
            return sharedPreferences.getBoolean(string, false);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A stored -1 cannot be told apart from a missing key.
     */
    public static int ReadUserSettings(String string) {
        try {
            return sharedPreferences.getInt(string, -1);
        } catch (Exception ex) {
            return -1;
        }
    }

    public static String ReadUserSettingAsString(String string) {
        try {
            return sharedPreferences.getString(string, null);
        } catch (Exception ex) {
            return null;
        }
    }

    public static void writeSettings(String key, int value) {
        try {
            // commit writes synchronously, so the value is stored before returning; any failure,
            // including a null editor, is swallowed.
            editor.remove(key);
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public static void writeSettingAsString(String key, String value) {
        try {
            editor.remove(key);
            editor.putString(key, value);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public static void writeSettingBoolean(String key, boolean value) {
        try {
            editor.remove(key);
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    /**
     * Scales the whole and fractional parts of x separately, flooring the fractional product:
     * x=2.5, y=8 gives 16 + 4 = 20.
     */
    public static int convetFloat2Int(double x, double y) {
        int whole = (int) Math.round(Math.floor(x) * y);
        double fraction = Math.floor((x - Math.floor(x)) * y);
        return whole + (int) fraction;
    }

    /**
     * Rounds to the nearest integer: 7/2 = 3.5 gives 4.
     */
    public static int convetFloat2Int2(double value, double divide) {
        return (int) Math.round(value / divide);
    }

    /**
     * 1 to 4 map to quarter labels; anything else gives an empty string.
     */
    public static String getDesc(int value) {
        switch (value) {
            case 1:
                return "1/4";

            case 2:
                return "1/2";

            case 3:
                return "3/4";

            case 4:
                return "4/4";

            default:
                return "";

        }
    }
}
