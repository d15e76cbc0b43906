/*
 * Keeps a background service registered for two broadcasts: the system's screen-unlock broadcast,
 * handled by MyReceiver, and the app's own "broadCastName" broadcast, on which it toasts the ayah
 * saved as the reading pause point. Both receivers are registered in onCreate and unregistered in
 * onDestroy, and the service asks to be started again if the system kills it.
 */
package app.quran.offline.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import app.quran.offline.MyReceiver;
import app.quran.offline.R;
import app.quran.offline.Utility.Utility;
import app.quran.offline.database.SearchDatabaseHandler;

/**
 * Runs while "showAyah" is on: MyReceiver relays each screen unlock (ACTION_USER_PRESENT) as the
 * app's "broadCastName" broadcast, and on it this service shows the saved pause ayah.
 */
public class MyServiceUnlockScreen extends Service {
    MyReceiver unlockReceiver = new MyReceiver();
    BroadcastReceiver ayahReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAyah();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at runtime, so these receivers hear broadcasts only while the service is
        // alive.
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        registerReceiver(ayahReceiver, new IntentFilter("broadCastName"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, which runs onCreate
        // and registers both receivers again.
        return START_STICKY;
    }

    public void showAyah() {
        int sura = Utility.ReadUserSettings("surapaus");
        int ayah = Utility.ReadUserSettings("ayahpaus");
        // A handler is opened for this one lookup and closed before the toast is built.
        SearchDatabaseHandler searchDatabaseHandler = new SearchDatabaseHandler(this);
        String text = searchDatabaseHandler.getAyahText(sura, ayah);
        searchDatabaseHandler.close();
        // No text for the saved sura and ayah means no toast.
        if (text == null)
            return;
        // Sura numbers start at 1 and the array at 0, so sura 2 reads index 1.
        String name = getResources().getStringArray(R.array.listsoraname)[sura - 1];
        Toast.makeText(this, "{" + text + "}\n" + getString(R.string.soura) + " " + name + " "
                + getString(R.string.alayah) + " " + ayah, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(unlockReceiver);
        unregisterReceiver(ayahReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
