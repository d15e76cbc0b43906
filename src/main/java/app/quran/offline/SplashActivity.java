/*
 * Launch screen that, on first run, fills the local databases from bundled CSV assets and then
 * opens MainActivity. onCreate posts a check to run 100 ms later. If the sora table already has
 * data, the screen moves on; otherwise it writes default settings and starts CreateDatabaseapp,
 * whose background thread runs readallsora. The isCanceled flag is shared by the UI thread and
 * that import: Back sets it, the import loops stop at their next row, and whichever side sees the
 * import end closes the database handler.
 */
package app.quran.offline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import app.quran.offline.Utility.Utility;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.database.SearchDatabaseHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class SplashActivity extends Parentctivity {
    /**
     * Set by Back or by a failed import. readallsora reads it once per CSV row, and onPostExecute
     * reads it to choose between moving on and closing the database.
     */
    boolean isCanceled ;
    /**
     * The import task. onBackPressed checks its status to know whether the task will close the
     * database itself.
     */
    CreateDatabaseapp cda;

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    protected void goToNextScreen() {
        data = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(data);
        // finish takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are set before the locale refresh and super.onCreate, so settings read
        // through Utility during those calls find them in place.
        Utility.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(getBaseContext()));
        ((QuranApplication) getApplication()).refreshLocale(this, false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.this.databaseHandler == null)
                    databaseHandler = new DatabaseHandler(SplashActivity.this);
                if (databaseHandler.checkifsoraexists()) {
                    try {
                        // On this branch the wait runs on the main thread and keeps the splash on
                        // screen about one second longer.
                        Thread.sleep(1000);
                        goToNextScreen();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {

                    // A fresh import starts uncancelled. The defaults below are written before it
                    // starts, so they exist once MainActivity opens.
                    setCanceled(false);
                    Utility.writeSettings("pagepaus", 1);
                    Utility.writeSettings("surapaus", 1);
                    Utility.writeSettings("ayahpaus", 1);
                    Utility.writeSettingBoolean("status", true);
                    Utility.writeSettingBoolean("selectpointer", true);
                    Utility.writeSettingBoolean("showAyah", true);

                    cda = new CreateDatabaseapp();
                    cda.execute();
                }
            }
        }, 100);
    }


    /**
     * Runs on the import task's background thread. It clears existing statements, then loads three
     * assets. tablesoa.csv and ayah.csv go into databaseHandler inside one transaction;
     * textayah.csv goes into searchDatabaseHandler inside its own. Each loop stops early once
     * isCanceled turns true, and the transactions are still closed afterwards.
     */
    public void readallsora() {
        try {
            if (searchDatabaseHandler == null)
                searchDatabaseHandler = new SearchDatabaseHandler(this);
            if (databaseHandler == null)
                databaseHandler = new DatabaseHandler(this);
            databaseHandler.deleteAllStatement();
            BufferedReader tabtex = new BufferedReader(
                    new InputStreamReader(getAssets().open("files/tablesoa.csv")
                            , StandardCharsets.UTF_8));

            int soraRow[] = {0, 0, 0, 0, 0, 0};
            String line = "";
            // Skips the header row of tablesoa.csv.
            tabtex.readLine();

            databaseHandler.openTranscation();
            while ((line = tabtex.readLine()) != null && !isCanceled()) {
                // Each row holds six semicolon-separated integers, parsed in column order into
                // soraRow and passed to addsora.
                String[] tokens = line.split(";");
                for (int i = 0; i < tokens.length; i++)
                    soraRow[i] = Integer.parseInt(tokens[i]);
                databaseHandler.addsora(soraRow[0], soraRow[1], soraRow[2], soraRow[3], soraRow[4], soraRow[5]);
            }
            tabtex.close();


            BufferedReader textayah = new BufferedReader(
                    new InputStreamReader(getAssets().open("files/ayah.csv")
                            , StandardCharsets.UTF_8));
            int row[] = {0, 0, 0, 0, 0, 0, 0, 0};
            while ((line = textayah.readLine()) != null && !isCanceled()) {
                String[] tokens = line.split(";");
                for (int i = 0; i < tokens.length; i++) {
                    // Tokens are trimmed before parsing, so spaces around values are accepted.
                    // Only the first seven slots reach addsorapixel.
                    row[i] = Integer.parseInt(tokens[i].trim());
                }
                databaseHandler.addsorapixel(row[0], row[1], row[2], row[3],
                        row[4], row[5], row[6]);
            }
            textayah.close();
            databaseHandler.closeTranscation();


            searchDatabaseHandler.openTranscation();
            // textayah.csv is decoded as CP1256, the Windows Arabic code page, unlike the UTF-8
            // files above.
            textayah = new BufferedReader(
                    new InputStreamReader(getAssets().open("files/textayah.csv")
                            , "CP1256"));
            textayah.readLine();
            while ((line = textayah.readLine()) != null && !isCanceled()) {
                String[] tokens = line.split(";");
                // Columns 0, 1, 2 and 5 are integers. Columns 3 and 4 stay as text and are passed
                // to addAyah in that order.
                row[0] = Integer.parseInt(tokens[0].trim());
                row[1] = Integer.parseInt(tokens[1].trim());
                row[2] = Integer.parseInt(tokens[2].trim());
                row[3] = Integer.parseInt(tokens[5].trim());
                searchDatabaseHandler.addAyah(row[0],
                        row[1], row[2], tokens[3], tokens[4], row[3]);
            }
            textayah.close();
            searchDatabaseHandler.closeTranscation();
            searchDatabaseHandler.close();
            showMessage(getString(R.string.defultlang));
        } catch (Exception e) {
            // Any failure, such as a missing asset or a non-numeric token, closes both handlers
            // and leaves through onBackPressed on the UI thread. That call sets isCanceled, and it
            // is queued before the task delivers its result, so onPostExecute does not open
            // MainActivity.
            e.printStackTrace();
            if (databaseHandler != null)
                databaseHandler.close();
            if (searchDatabaseHandler != null)
                searchDatabaseHandler.close();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    public class CreateDatabaseapp extends AsyncTask {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Returns null; onPostExecute reads only isCanceled, not the result.
            readallsora();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread after the import returns, whether it completed, was cancelled
            // or failed.
            if (!isCanceled())
                goToNextScreen();
            else if (databaseHandler != null) {
                // the import has stopped, so the database it wrote to can close now
                databaseHandler.close();
                databaseHandler = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed, since each path returns true; only Back has an action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setCanceled(true);
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            // Setting the flag lets a running import stop at its next row; its task closes the
            // database then, so only with no import running is it closed here.
            setCanceled(true);
            if (cda == null || cda.getStatus() != AsyncTask.Status.RUNNING) {
                if (databaseHandler != null)
                    databaseHandler.close();
                databaseHandler = null;
            }
        } catch (Exception e) {

        }
        super.onBackPressed();
        finish();
    }
}
