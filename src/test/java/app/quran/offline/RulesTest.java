/*
 * Checks the data and helper rules that the other tests depend on, without driving any screen. It
 * covers DatabaseHandler queries through the static handler that App.splash leaves in
 * Parentctivity.databaseHandler, Utility's conversions and reverse page numbering,
 * InputFilterMinMax's accept and reject results, and MyService's file and URL naming. It also
 * shows that bookmarks survive the reimport a lowered stored schema version triggers on the next
 * start.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import app.quran.offline.Utility.InputFilterMinMax;
import app.quran.offline.Utility.Utility;
import app.quran.offline.database.DatabaseHandler;
import app.quran.offline.service.MyService;
import app.quran.offline.varaibles.AyahPixelLocation;
import app.quran.offline.varaibles.PageSound;
import app.quran.offline.varaibles.pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the jobs rest on: the page, sura and juz queries, the conversions and the filters. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pageSuraAndJuzQueries() {
        App.splash();
        DatabaseHandler db = Parentctivity.databaseHandler;
        assertEquals(50, db.getPageWithSoraandAyah(3, 0));
        assertEquals(604, db.getPageWithSoraandAyah(114, 6));
        // Al-Fatihah has seven ayahs, so ayah 8 finds no page and 0 comes back.
        assertEquals(0, db.getPageWithSoraandAyah(1, 8));
        assertEquals(Arrays.asList("59", "60"), db.getPartHuzab(30));
        // Juz 30, hizb 59, quarter 1 starts on page 582.
        assertEquals(582, db.getPageWithPartndHuzab(30, 59, 1));
        assertEquals(286, db.getNoOfAyah(2));
        assertEquals(2, db.getSurahnyPage(49));

        pages last = db.getPageInfo(604);
        assertEquals(Arrays.asList(112, 113, 114), last.getListsor());
        assertEquals(30, last.getPart());
        // Page 605 is past the last page, so the lookup gives null, as getFirstayahnoByByPage does
        // below.
        assertNull(db.getPageInfo(605));

        // every ayah of the page, sura by sura
        List<PageSound> sounds = db.getSoraList(604);
        // Page 604 holds 4 + 5 + 6 = 15 ayahs from suras 112, 113 and 114, so index 3 is sura
        // 112's ayah 4 and index 4 opens sura 113.
        assertEquals(15, sounds.size());
        assertEquals(112, sounds.get(0).getSoura());
        assertEquals(4, sounds.get(3).getAyah());
        assertEquals(113, sounds.get(4).getSoura());
        assertEquals(604, sounds.get(14).getPage());

        // an ayah on two lines spans both boxes
        AyahPixelLocation seventh = db.getAyahPixelByPage(1).get(6);
        assertEquals(7, seventh.getAyah());
        // On page 1, ayah 7's box runs from top 296 to 366, and the lookup by sura returns two
        // boxes for it.
        assertEquals(296, seventh.getMintop());
        assertEquals(366, seventh.getMaxtop());
        assertEquals(2, db.getAyahPixelBySora(1, 7).size());
        assertNull(db.getFirstayahnoByByPage(605));

        // Two markers on the same page are both counted.
        db.addmaker(5, "a");
        db.addmaker(5, "b");
        assertEquals(2, db.checkifmarker(5));
        // deleteOneMaker removes both markers of page 5, leaving none at all.
        db.deleteOneMaker(5);
        assertEquals(0, db.checkifanymarker());

        // an update to a newer schema imports the data again on the next start and keeps the bookmarks
        db.addmaker(5, "kept");
        // Lowering the stored version to 4 and closing the database makes the next start treat it
        // as older; the data is imported again and the bookmark text survives.
        db.getWritableDatabase().setVersion(4);
        db.close();
        App.splash();
        assertEquals(286, Parentctivity.databaseHandler.getNoOfAyah(2));
        assertEquals("kept", Parentctivity.databaseHandler.getListMark().get(0).getTex());
    }

    @Test
    public void conversionsAndTheReversePagerNumbering() {
        assertEquals(25, Utility.convetFloat2Int(2.5, 10));
        assertEquals(4, Utility.convetFloat2Int2(7, 2));
        // Quarter 3 is described as "3/4"; 5 has no description and yields an empty string.
        assertEquals("3/4", Utility.getDesc(3));
        assertEquals("", Utility.getDesc(5));
        // With no saved position the page is 604; position 603 gives page 1, so page = 604 -
        // position.
        assertEquals(604, Utility.getCurrentPage());
        Utility.writeSettings("position", 603);
        assertEquals(1, Utility.getCurrentPage());
    }

    @Test
    public void pageFieldTakesOnlyNumbersInItsRange() {
        InputFilterMinMax filter = new InputFilterMinMax(1, 604);
        // The arguments follow InputFilter. Inserting "4" at index 2 of "60" would give 604, which
        // is within range, so null accepts it; "5" would give 605, and the empty string rejects
        // it.
        assertNull(filter.filter("4", 0, 1, new SpannedString("60"), 2, 2));
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("60"), 2, 2));
        // An empty field receiving 0 falls below the minimum of 1; a non-digit is rejected too.
        assertEquals("", filter.filter("0", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("1"), 1, 1));
        // Bounds given as 604, 1 still accept 1, so their order does not matter for this input.
        assertNull(new InputFilterMinMax(604, 1).filter("1", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void recitationFileNamesAndRepeats() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // A three-digit sura and a three-digit ayah: sura 1, ayah 7 gives 001007.mp3.
        assertEquals("001007.mp3", service.getFileName(1, 7));
        assertEquals("http://127.0.0.1:8089/abdulbasit/114006.mp3", service.GenerateurlSoundfile(1, 114, 6));
        assertEquals(1, service.getSettingRepeatCount());
        Utility.writeSettings("repeatcount", 2);
        // Unset, the repeat count is 1; a saved repeatcount of 2 gives 3.
        assertEquals(3, service.getSettingRepeatCount());
    }
}
