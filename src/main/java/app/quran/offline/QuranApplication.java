package app.quran.offline;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import app.quran.offline.Utility.Utility;

import java.util.Locale;

/**
 * The application: opens the settings for every start (an activity, a service or a receiver) and
 * applies the chosen language ("lang": en or ar) to the screens.
 */
public class QuranApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, service or receiver is created, so
        // Utility has its preferences whenever those components read settings.
        Utility.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
    }

    /**
     * Puts the activity (and the application) in the "lang" locale, before setContentView;
     * nothing changes while no language was chosen. With recreate the activity is made again in
     * it.
     */
    public void refreshLocale(Activity activity, boolean recreate) {
        String lang = Utility.ReadUserSettingAsString("lang");
        if (lang == null)
            return;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // Both sets are updated: the activity's own resources give its strings and layouts, and
        // the application's resources serve every other context.
        for (Resources resources : new Resources[]{getResources(), activity.getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Views that are already inflated keep their old texts unless the activity is recreated.
        if (recreate)
            activity.recreate();
    }
}
