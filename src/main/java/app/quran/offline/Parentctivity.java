package app.quran.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.quran.offline.Permission.PermissionResultCallback;
import app.quran.offline.Permission.PermissionUtils;
import app.quran.offline.Utility.Utility;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.database.SearchDatabaseHandler;

import java.util.ArrayList;

/**
 * Base activity of the app: holds the shared database handlers and the state its screens use, and
 * receives the outcome of the permission requests made through PermissionUtils.
 */
public class Parentctivity extends AppCompatActivity implements PermissionResultCallback {
    /**
     * Shared by every screen for as long as the process lives. App.splash sets both to null so
     * that each test starts as a new process would.
     */
    public static DatabaseHandler databaseHandler;
    public static SearchDatabaseHandler searchDatabaseHandler;

    Intent data;
    Intent intent;
    Bitmap bitmap;
    int brightness;
    ViewPager viewPager;
    ArrayList<String> permissions = new ArrayList<String>();
    PermissionUtils permissionUtils;
    boolean dark;
    String currentLanguage;
    int indexofread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read in onCreate, so a change to "readtype" shows only in screens created after
        // it.
        dark = Utility.ReadUserSettingsBoolean("readtype");
    }

    /**
     * Shows the text as a long toast; safe to call from a background thread.
     */
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Parentctivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The page view of the pager's current item, also while a scroll to it runs (the adapter tags
     * each page view with its position), or null before the pager has made that page.
     */
    public View getActiveView(ViewPager viewPager) {
        // The tag is matched by equals against a boxed Integer, so pages must be tagged with
        // Integer positions. A String "3" never matches.
        return viewPager == null ? null : viewPager.findViewWithTag(viewPager.getCurrentItem());
    }

    /**
     * The screen orientation: 1 portrait, 2 landscape.
     */
    public int getConfigurationScreen() {
        return getResources().getConfiguration().orientation;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    /**
     * The language this screen was made in; empty while none was chosen.
     */
    public String getCurrentLanguage() {
        // Never null, so callers can call equals on the result without a null check.
        return currentLanguage == null ? "" : currentLanguage;
    }

    public void setIndexofread(int indexofread) {
        this.indexofread = indexofread;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This stays null until a screen makes a PermissionUtils. Without this forward,
        // PermissionUtils never learns the outcome and none of the callbacks below run.
        if (permissionUtils != null)
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void PermissionGranted(int request_code) {
        // PermissionTest reads these messages under the tag "Permission" (for example "granted
        // 1"), so their wording is part of its checks.
        Log.i("Permission", "granted " + request_code);
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("Permission", "partly granted " + request_code + " " + granted_permissions);
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("Permission", "denied " + request_code);
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("Permission", "never ask again " + request_code);
    }
}
