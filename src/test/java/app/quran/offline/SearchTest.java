/*
 * Exercises the search screen's four tabs. The @Before hook opens the screen from the reader
 * popup's index button, building SearchTabActivity from the intent the reader started for a
 * result. Each tab's Go ends with RESULT_OK and a position extra holding a page number, and also
 * saves surapaus and ayahpaus. One test hands that result back to MainActivity to check that the
 * pager turns to the page. tab makes a pager page current and returns the matching fragment's view
 * for the test to drive.
 */
package app.quran.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quran.offline.Utility.Utility;
import app.quran.offline.search.Indexfargment;
import app.quran.offline.search.Pagefargment;
import app.quran.offline.search.Wordfargment;
import app.quran.offline.search.partfragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    MainActivity main;
    SearchTabActivity search;
    /**
     * Kept so that receiveResult can match the reply to this request.
     */
    Intent request;

    @Before
    public void openTheSearchScreen() {
        main = App.main().get();
        ReadingTest.doubleTap(main);
        ReadingTest.popupButton(main, R.id.index);
        // The index button starts the search screen for a result; this call takes that request off
        // the queue.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(SearchTabActivity.class, request).setup().get();
    }

    /** The tab's view, after the pager has made it current. */
    View tab(int position, Class<? extends Fragment> type) {
        // Selecting the page and then idling 500 ms lets the pager attach the fragment and create
        // its view.
        search.viewPager.setCurrentItem(position);
        App.idle(500);
        for (Fragment fragment : search.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        // No attached fragment of that type means the tab never loaded.
        throw new AssertionError("no tab " + position);
    }

    int resultPage() {
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Gives -1 when the result carries no position extra.
        return shadow.getResultIntent().getIntExtra("position", -1);
    }

    @Test
    public void bySuraNameFilterAndAyahThenBackToTheReader() {
        View view = tab(0, Indexfargment.class);
        ListView list = view.findViewById(R.id.indexlist);
        // The list fills asynchronously, so this waits until all 114 suras are there.
        App.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 114);
        assertEquals("Al-Baqarah", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.soraname)).getText());
        // Row 1 is Al-Baqarah, listed with page 2.
        assertEquals("2", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.pageNo)).getText());

        ((SearchView) view.findViewById(R.id.search)).setQuery("baqa", false);
        // The query "baqa" filters by sura name down to a single row.
        App.waitFor(() -> list.getAdapter().getCount() == 1);
        // Choosing the sura fills the ayah spinner with its 286 ayahs.
        list.performItemClick(list, 0, 0);
        Spinner ayahs = view.findViewById(R.id.ayah1);
        assertEquals(286, ayahs.getAdapter().getCount());
        // Index 0 is ayah 1.
        ayahs.setSelection(0);
        App.idle(100);
        view.findViewById(R.id.go).performClick();
        // The result names page 2, and the saved place is sura 2, ayah 1.
        assertEquals(2, resultPage());
        assertEquals(2, Utility.ReadUserSettings("surapaus"));
        assertEquals(1, Utility.ReadUserSettings("ayahpaus"));

        // Delivered back to the reader, page 2 becomes pager position 602 (604 - 2), and sura 2 is
        // highlighted once the idle has let it settle.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        App.idle(1500);
        assertEquals(602, main.viewPager.getCurrentItem());
        assertEquals(2, ReadingTest.highlight(main).getSora());
    }

    @Test
    public void byPageWithAnEmptyFieldError() {
        View view = tab(1, Pagefargment.class);
        EditText page = view.findViewById(R.id.enterpage);
        // Go with an empty field shows the enterpage error and sets no result.
        view.findViewById(R.id.go).performClick();
        assertEquals(search.getString(R.string.enterpage), page.getError().toString());
        assertNull(shadowOf(search).getResultIntent());
        page.setText("604");
        view.findViewById(R.id.go).performClick();
        // Page 604 is returned as typed, and its first sura, 112, is saved.
        assertEquals(604, resultPage());
        assertEquals(112, Utility.ReadUserSettings("surapaus"));
    }

    @Test
    public void byJuzHizbAndQuarter() {
        View view = tab(2, partfragment.class);
        RadioGroup quarter = view.findViewById(R.id.parthuzabgroup);
        // Quarter 3 is checked first, so the later assertion can show that it was moved back.
        quarter.check(R.id.parthazab3);
        Spinner juz = view.findViewById(R.id.part1);
        // Spinner index 29 is juz 30, whose hizbs are 59 and 60.
        juz.setSelection(29);
        App.idle(200);
        Spinner hizb = view.findViewById(R.id.hazab1);
        assertEquals("59", hizb.getAdapter().getItem(0));
        assertEquals("60", hizb.getAdapter().getItem(1));
        hizb.setSelection(0);
        App.idle(200);
        // a new juz starts again at its first quarter, as its button shows
        assertEquals(R.id.parthazab1, quarter.getCheckedRadioButtonId());
        view.findViewById(R.id.go).performClick();
        // Juz 30, hizb 59, quarter 1 is page 582, matching what RulesTest reads from the database;
        // sura 78 is saved.
        assertEquals(582, resultPage());
        assertEquals(78, Utility.ReadUserSettings("surapaus"));
    }

    @Test
    public void byWordOfThreeLettersOrMore() {
        View view = tab(3, Wordfargment.class);
        SearchView word = view.findViewById(R.id.search);
        ListView list = view.findViewById(R.id.list_view);
        TextView count = view.findViewById(R.id.noofresult);
        // Submitting the query runs the search, and this word matches two ayahs.
        word.setQuery("الرحمن", true);
        App.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2 " + search.getString(R.string.result), count.getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is Al-Fatihah's ayah 3.
        assertEquals("Sura Al-Fatihah Ayah 3", ((TextView) row.findViewById(R.id.sorano)).getText().toString());

        // Copy puts the ayah text in braces on the clipboard.
        row.findViewById(R.id.copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                search.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String text = new app.quran.offline.database.SearchDatabaseHandler(search).getAyahText(1, 3);
        assertEquals("{" + text + "}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Go on a row returns that row's page, 1, and saves its ayah, 3.
        row.findViewById(R.id.go).performClick();
        assertEquals(1, resultPage());
        assertEquals(3, Utility.ReadUserSettings("ayahpaus"));

        // A two-letter query is too short: the list loses its adapter and the count is blanked.
        word.setQuery("ال", true);
        assertNull(list.getAdapter());
        assertEquals("", count.getText().toString());
    }
}
