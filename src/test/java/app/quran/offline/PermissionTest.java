/*
 * Drives MainActivity's start-up permission request and checks which outcome reaches the
 * "Permission" log through PermissionUtils and the Parentctivity callbacks. The package manager
 * shadow decides which permissions have a rationale to show, and that choice selects between
 * partly granted, never ask again and denied.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * The newest message logged under the "Permission" tag; it throws when nothing has been
     * logged.
     */
    static String outcome() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Permission");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void theMainScreenAsksAtStartAndHearsTheOutcome() {
        MainActivity main = App.main().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Code 1 must match the one PermissionUtils kept, or its onRequestPermissionsResult
        // returns without any callback.
        assertEquals(1, request.requestCode);
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(asked.contains(Manifest.permission.SYSTEM_ALERT_WINDOW));

        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every permission starts
        // out granted.
        int[] results = new int[asked.size()];
        main.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertEquals("granted 1", outcome());

        // one refused that may be asked again: partly granted; may not be asked again: never ask again
        results[0] = PackageManager.PERMISSION_DENIED;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(request.requestedPermissions[0], true);
        // The first is refused but may be asked again and the rest are granted: some granted with
        // no never-ask case gives partly granted.
        main.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertTrue(outcome().startsWith("partly granted 1"));
        results[1] = PackageManager.PERMISSION_DENIED;
        // The second refused one has no rationale set, so it counts as never ask again, which is
        // checked before a partial grant.
        main.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertEquals("never ask again 1", outcome());
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        for (String permission : request.requestedPermissions)
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        // With every one refused and each showing a rationale, nothing is granted and nothing is
        // never-ask, so the result is denied.
        main.onRequestPermissionsResult(1, request.requestedPermissions, results);
        assertEquals("denied 1", outcome());
    }

    @Test
    public void nothingIsAskedWhenAllIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WAKE_LOCK);
        MainActivity main = App.main().get();
        // With nothing missing, check_permission reports granted directly and requests nothing.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals("granted 1", outcome());
    }

    @Test
    public void theRationaleIsShownBeforeAskingAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity main = App.main().get();
        // A rationale to show makes check_permission open a dialog instead of asking straight
        // away.
        assertNull(shadowOf(main).getLastRequestedPermission());
        android.app.AlertDialog rationale = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The positive button asks for the missing permissions with the kept request code.
        rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
    }
}
