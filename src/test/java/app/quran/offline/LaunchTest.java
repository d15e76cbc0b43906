/*
 * Checks a first launch end to end: the imported tables hold their expected row counts, "showAyah"
 * is on and the default-language toast was shown. It then saves a picture of the main screen and
 * launches again to see that neither the data nor the saved page is lost.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.quran.offline.Utility.Utility;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.database.SearchDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * Counts every row of the table.
     */
    static long count(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void firstLaunchImportsTheDataAndOpensTheMainScreen() throws Exception {
        MainActivity main = App.main().get();
        // This connection is kept and queried again after the second launch below.
        SQLiteDatabase koran = new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(6236, count(koran, "detail"));
        assertEquals(31, count(koran, "ayahpixel"));
        assertEquals(27, count(new SearchDatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase(), "Search"));
        assertTrue(Utility.ReadUserSettingsBoolean("showAyah"));
        assertEquals(main.getString(R.string.defultlang), ShadowToast.getTextOfLatestToast());

        ReadingTest.settle(main); // the frames a device has drawn before the screenshot
        View decor = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The folder is made first, since FileOutputStream does not create missing folders.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // a later launch keeps the data and the reading point
        Utility.writeSettings("pagepaus", 2);
        // splash clears the static handlers as on a fresh process and runs SplashActivity again
        // over the files the first launch wrote.
        App.splash();
        assertEquals(6236, count(koran, "detail"));
        // The second splash must leave the saved page as it was written.
        assertEquals(2, Utility.ReadUserSettings("pagepaus"));
    }
}
