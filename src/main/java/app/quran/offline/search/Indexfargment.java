/*
 * Lets the user filter the surah name list with a search box, pick a surah row, pick an ayah
 * number from a spinner, and return the matching page to the hosting activity. Each query runs
 * myAsyncTask, whose background step calls filterProductArray to rebuild filteredResults;
 * onPostExecute then puts a new PageArrayAdapter on the list. Tapping a row reads the surah number
 * from that row's MyViewHolder, asks the shared Parentctivity.databaseHandler for its ayah count,
 * and fills the ayah spinner with 1..count. The Go button turns selectedSurah and selectedAyah
 * into a page, saves page, surah and ayah with Utility.writeSettings, and finishes the activity
 * with the page in the "position" extra.
 */
package app.quran.offline.search;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.quran.offline.Parentctivity;
import app.quran.offline.R;
import app.quran.offline.Utility.MyViewHolder;
import app.quran.offline.Utility.Utility;
import app.quran.offline.adapter.PageArrayAdapter;
import app.quran.offline.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class Indexfargment extends Fragment {
    ListView list;
    List ayhaarray;
    private Spinner spinner2;
    private Button btnSubmit;
     /**
      * Intent handed back as the activity result; it is only built when Go passes its surah and
      * ayah check.
      */
     Intent data=null;
    PageArrayAdapter adapter;
    /**
     * Stays 0 until a row is tapped, which is what keeps Go from acting before a surah is chosen.
     */
    int selectedSurah;
    /**
     * Spinner position plus one, or -1 when the spinner reports nothing selected.
     */
    int selectedAyah;
    String[] soarnamearray;
    /**
     * Holds indexes into soarnamearray, not names; a background thread builds a new list and sets
     * it here once filled, and it is read when the list adapter is set.
     */
    List<Integer> filteredResults=new ArrayList<Integer>();
    String searchText;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    public int getSelectedSurah() {
        return selectedSurah;
    }

    public void setSelectedSurah(int selectedSurah) {
        this.selectedSurah = selectedSurah;
    }

    public int getSelectedAyah() {
        return selectedAyah;
    }

    public void setSelectedAyah(int selectedAyah) {
        this.selectedAyah = selectedAyah;
    }

    public Indexfargment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup root, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.indexfragment, root, false);
        list=rootView.findViewById(R.id.indexlist);

        // The handler is a static field on Parentctivity shared by the search fragments; it is
        // created here if nothing has set it yet.
        if(Parentctivity.databaseHandler==null)
            Parentctivity.databaseHandler=new DatabaseHandler(getActivity());
        adapter = new PageArrayAdapter(getActivity(),Parentctivity.databaseHandler.getListMark());
         soarnamearray=getResources().getStringArray(R.array.listsoraname);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setSelector(android.R.color.darker_gray);
        // The second call replaces the first, so the pressed row is shown in light blue.
        list.setSelector(android.R.color.holo_blue_light);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listArray, View view, int pos, long id) {



                if(Parentctivity.databaseHandler!=null)
                {
                    // Builds a fresh row view for pos from the list's current adapter and reads
                    // its tag instead of using the tapped view; a row with no MyViewHolder tag
                    // ends the click with nothing changed.
                    View view1=list.getAdapter().getView(pos,null,null);
                    MyViewHolder holder= (MyViewHolder ) view1.getTag() ;
                    if(holder==null)
                        return;
                    int noofayah=Parentctivity.databaseHandler.getNoOfAyah(holder.getSora().getSoraNo());
                    if(ayhaarray!=null)
                    {
                        ayhaarray.clear();
                        ayhaarray=null;
                    }
                    // One entry per ayah, e.g. a surah with 7 ayahs gives spinner items 1 to 7;
                    // the spinner listener maps position p back to ayah p+1.
                    ayhaarray=new ArrayList<Integer>();

                    for(int i=1;i<=noofayah;i++)
                        ayhaarray.add(i);


                    setSelectedSurah(holder.getSora().getSoraNo());

                    ArrayAdapter ad2 = new ArrayAdapter(
                            getActivity(),
                            android.R.layout.simple_spinner_item, ayhaarray);

                    spinner2.setAdapter(ad2);
                }
            }
        });

        SearchView searchView =
                (SearchView) rootView.findViewById(R.id.search);
        searchView.setQueryHint(getString(R.string.soarhelp));
       searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Every change and submit starts its own task; AsyncTask.execute runs them one
                // after another, so the list from the latest query is set last.
                new myAsyncTask().execute(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                setSearchText(newText);

                new myAsyncTask().execute(newText);

                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
        });

        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Enter re-runs the filter with the text saved by the last change, and returning
                // true consumes the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    new myAsyncTask().execute(getSearchText());

                    return true;
                }
                return  false;


            }
        });
         spinner2 = (Spinner) rootView.findViewById(R.id.ayah1);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
               setSelectedAyah(arg2+1);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                setSelectedAyah(-1);

            }
        });




        btnSubmit = (Button) rootView.findViewById(R.id.go);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Both must be at least 1: surah 0 means no row was tapped and ayah -1 means
                // nothing is selected in the spinner.
                if(getSelectedSurah()>=1&&getSelectedAyah()>=1) {
                    int pageNo=Parentctivity.databaseHandler.getPageWithSoraandAyah(getSelectedSurah(),getSelectedAyah());



                    data=new Intent();
                    data.putExtra("position",pageNo);
                    // Saves page, surah and ayah under these keys, so they can be read back later
                    // as the resume point.
                    Utility.writeSettings("pagepaus",pageNo);
                    Utility.writeSettings("surapaus",getSelectedSurah());
                    Utility.writeSettings("ayahpaus",getSelectedAyah());

                    // The caller receives RESULT_OK with the page number in "position"; finish
                    // closes the search screen.
                    getActivity().setResult(Activity.RESULT_OK,data);
                    getActivity().finish();

                }
            }
        });

       // An empty query matches every name, so the list starts with all surahs; onCreateView runs
       // on the UI thread, so the Runnable runs at once.
       getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new myAsyncTask().execute("");
            }
        });
        return rootView;
    }

    /**
     * Sets filteredResults to a new list of the index of each surah name that contains the
     * filter, ignoring case; a null or empty filter matches every name. It always returns null,
     * and the caller only needs the side effect.
     */
    public String filterProductArray(String filter) {
        List<Integer> results = new ArrayList<Integer>();

        if(filter!=null&&filter.length()!=0)
        {


            for(int i=0;i<soarnamearray.length;i++)
            {
                String value=soarnamearray[i];

                // Both sides are upper-cased, so "ab" and "AB" select the same indexes.
                if(value.toUpperCase().contains(filter.toUpperCase()))
                {
                    results.add(i);
                }
            }

        }
        else
        {

            for(int i=0;i<soarnamearray.length;i++)
            {
                results.add(i);
            }
        }
        filteredResults = results;

return null;
    }

    public class myAsyncTask extends AsyncTask<String, Void, String>
    {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

                System.out.println("AsyncTask"+params[0]);
                // The returned value is always null and onPostExecute does not read it; the result
                // travels through filteredResults.
                return filterProductArray(params[0]);


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread after filterProductArray has replaced filteredResults, and
            // builds a new adapter from those indexes.
            list.setAdapter(new PageArrayAdapter(getActivity(), filteredResults));
        }
    }


}
