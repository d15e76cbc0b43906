package app.quran.offline.Utility;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkConnection {

    /**
     * True only when there is an active network that is both available and connected. No active
     * network gives false.
     */
    public static boolean checkInternetConnection(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }
}
