/*
 * Builds the search screen as a pager of four tab fragments whose titles come from string
 * resources, in the same order as the adapter makes the fragments. The chosen locale is applied
 * first, so the layout and the titles come out in that language.
 */
package app.quran.offline;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.quran.offline.search.Indexfargment;
import app.quran.offline.search.Pagefargment;
import app.quran.offline.search.Wordfargment;
import app.quran.offline.search.partfragment;

/**
 * The search screen: one tab each for sura and ayah, page, juz / hizb / quarter and word. A tab
 * that finds a page ends the screen with it as the result for MainActivity.
 */
public class SearchTabActivity extends Parentctivity {

    /**
     * refreshLocale runs before super.onCreate and setContentView so the inflated layout and the
     * getString titles resolve in the chosen locale; false applies it without recreating the
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((QuranApplication) getApplication()).refreshLocale(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        final String[] titles = {getString(R.string.soura), getString(R.string.page),
                getString(R.string.juz), getString(R.string.word)};
        viewPager = (ViewPager) findViewById(R.id.pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab's fragment reach
        // resumed; the others stop at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions follow the titles array: 0 sura, 1 page, 2 juz, and default covers 3,
                // the word tab.
                switch (position) {
                    case 0:
                        return new Indexfargment();
                    case 1:
                        return new Pagefargment();
                    case 2:
                        return new partfragment();
                    default:
                        return new Wordfargment();
                }
            }

            @Override
            public int getCount() {
                // Four titles give four tabs, so getItem only sees positions 0 to 3.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
