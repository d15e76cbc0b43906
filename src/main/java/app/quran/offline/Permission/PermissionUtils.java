package app.quran.offline.Permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the permissions an activity lacks and reports the outcome through that activity, which
 * implements PermissionResultCallback and hands its onRequestPermissionsResult on to this class.
 */
public class PermissionUtils {
    Activity current_activity;
    PermissionResultCallback permissionResultCallback;
    int req_code;

    public PermissionUtils(Activity activity) {
        current_activity = activity;
        // Throws ClassCastException when the activity does not implement PermissionResultCallback.
        permissionResultCallback = (PermissionResultCallback) activity;
    }

    /**
     * Reports PermissionGranted at once when nothing is missing; otherwise asks for the missing
     * permissions, after showing the rationale when the system says it should be shown.
     */
    public void check_permission(ArrayList<String> permissions, String dialog_content, int request_code) {
        // Only the latest request code is kept. A result for an earlier call is dropped by the
        // code check in onRequestPermissionsResult.
        req_code = request_code;
        final ArrayList<String> missing = new ArrayList<String>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // If any one missing permission wants a rationale, the dialog comes before the
                // request for all the missing ones.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission);
            }
        }
        // An empty list also ends here, with no system prompt.
        if (missing.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
        } else if (rationale) {
            new AlertDialog.Builder(current_activity)
                    .setMessage(dialog_content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel asks for nothing, and no callback is made.
                            request(missing);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            request(missing);
        }
    }

    void request(ArrayList<String> missing) {
        // The answer comes back to the activity's onRequestPermissionsResult, which must pass it
        // on here.
        ActivityCompat.requestPermissions(current_activity, missing.toArray(new String[0]), req_code);
    }

    /**
     * All granted: PermissionGranted; some: PartialPermissionGranted with the granted ones, or
     * NeverAskAgain when a refused one may not be asked for again; none: PermissionDenied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != req_code)
            return;
        ArrayList<String> granted = new ArrayList<String>();
        boolean neverAskAgain = false;
        // A refused permission with no rationale to show counts as "never ask again". Example:
        // three asked, two granted and one refused without a rationale gives NeverAskAgain, not
        // PartialPermissionGranted.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                granted.add(permissions[i]);
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permissions[i]))
                neverAskAgain = true;
        }
        if (granted.size() == permissions.length)
            permissionResultCallback.PermissionGranted(requestCode);
        else if (neverAskAgain)
            permissionResultCallback.NeverAskAgain(requestCode);
        else if (granted.isEmpty())
            permissionResultCallback.PermissionDenied(requestCode);
        else
            permissionResultCallback.PartialPermissionGranted(requestCode, granted);
    }
}
