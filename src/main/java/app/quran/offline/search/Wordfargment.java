/*
 * Runs a text search over every ayah. On create, it loads all ayahs from SearchDatabaseHandler
 * into listOfAyah and then drops the handler. Submitting a query longer than two characters hides
 * the keyboard, opens a progress dialog and starts myAsyncTask. Its background step,
 * filterProductArray, collects the matching ayahs into filteredResults and posts the count to
 * searchResult. onPostExecute shows the matches through a SearchArrayAdapter and dismisses the
 * dialog. Any text change clears the list and the count, so results only appear after a submit.
 */
package app.quran.offline.search;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.quran.offline.R;
import app.quran.offline.adapter.SearchArrayAdapter;
import app.quran.offline.database.SearchDatabaseHandler;
import app.quran.offline.varaibles.ayahPixel;

import java.util.ArrayList;
import java.util.List;

public class Wordfargment extends Fragment {
    SearchView search;
    ListView searchResults;
    List<ayahPixel> listOfAyah;
    SearchDatabaseHandler searchDatabaseHandler;
    TextView searchResult;
    /**
     * Replaced as a whole by each search and passed to the adapter in onPostExecute.
     */
    List<ayahPixel> filteredResults=new ArrayList<ayahPixel>();

    String searchText;
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.indexsearchword, root, false);
        if(searchDatabaseHandler==null)
            searchDatabaseHandler=new SearchDatabaseHandler(getActivity());
         // The whole ayah table is read once, on the UI thread, while the view is created; every
         // search then scans this in-memory list.
         listOfAyah=searchDatabaseHandler.getAllAyah();
        searchResults=(ListView) rootView.findViewById(R.id.list_view);

        searchResults.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        searchResults.setSelector(android.R.color.darker_gray);


        search=(SearchView) rootView.findViewById(R.id.search);
        // The handler is released after loading, so the null check above creates a new one each
        // time the view is created again.
        searchDatabaseHandler=null;
        search.setQueryHint(getString(R.string.texthelp));
       searchResult=(TextView)rootView.findViewById(R.id.noofresult);
        searchResult.setText("");

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
               // Queries of one or two characters clear the results instead of searching; e.g.
               // "ab" hides the list and empties the count.
               if(query.length()>2) {
                   searchResults.setVisibility(View.VISIBLE);
                   hideKeyboard(getActivity());
                   getActivity().runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           // The dialog field must be set before the task finishes, because
                           // onPostExecute dismisses it; this call comes from the UI thread, so it
                           // runs at once, ahead of the task.
                           dialog=setProgressDialog();
                       }
                   });
                   new myAsyncTask().execute(query);
               }
               else {
                   searchResults.setAdapter(null);
                   searchResults.setVisibility(View.INVISIBLE);
                   searchResult.setText("");

               }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any edit hides earlier matches and their count, so a list never stays on screen
                // for text it no longer matches.
                searchResults.setAdapter(null);
                searchResults.setVisibility(View.INVISIBLE);
                setSearchText(null);
                searchResult.setText("");



                // Returning false leaves the SearchView's default handling of the text change in
                // place.
                return false;
            }
        });

        return rootView;
    }
    public class myAsyncTask extends AsyncTask<String, Void, String>
    {
        /**
         * Keeps the query from doInBackground so the adapter in onPostExecute receives the
         * searched text along with the matches.
         */
        String textSearch;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            textSearch=params[0];
            return filterProductArray(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result means no ayah matched: the list stays empty and the count text is left
            // as cleared. The dialog is dismissed in both cases.
            if (result != null) {
                SearchArrayAdapter adapter = new SearchArrayAdapter(getActivity(), filteredResults,textSearch);
                searchResults.setAdapter(adapter);
            }
            dialog.dismiss();
        }
    }

    public String filterProductArray(String filter) {
        // a new list each time, so the list shown is never changed under its adapter
        List<ayahPixel> results = new ArrayList<ayahPixel>();

            for(int i=0;i<listOfAyah.size();i++)
            {
                // A case-sensitive substring test on each ayah's getText1; the submit path only
                // reaches it with at least three characters.
                if (listOfAyah.get(i).getText1().contains(filter)) {
                    results.add(listOfAyah.get(i));
                }
            }
        filteredResults = results;
        if(filteredResults.size()>0)
        {
            // This method runs on the background thread, so the count is posted to the UI thread;
            // e.g. 12 matches shows "12 " followed by the result string.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    searchResult.setText(filteredResults.size()+" "+getString(R.string.result));
                }
            });
            return "OK";
        }

       return null;
    }
    /**
     * Set when a search is submitted and dismissed by the task that search started.
     */
    AlertDialog dialog;


    /**
     * Builds a horizontal row with an indeterminate ProgressBar and a "Loading ..." label, and
     * shows it in a cancelable dialog before returning it. After show, the window's width and
     * height are set to wrap the content.
     */
    public AlertDialog setProgressDialog() {

        LinearLayout llPadding = new LinearLayout(getActivity());
        llPadding.setOrientation(LinearLayout.HORIZONTAL);
        llPadding.setPadding(30, 30, 30, 30);
        llPadding.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        llParam.gravity = Gravity.CENTER;
        llPadding.setLayoutParams(llParam);

        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 30, 0);
        progressBar.setLayoutParams(llParam);

        LinearLayout.LayoutParams llParam2 = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        llParam2.gravity = Gravity.CENTER;
        TextView tvText = new TextView(getActivity());
        tvText.setText("Loading ...");
        tvText.setTextColor(Color.parseColor("#000000"));
        tvText.setTextSize(20);
        tvText.setLayoutParams(llParam2);

        llPadding.addView(progressBar);
        llPadding.addView(tvText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setView(llPadding);
        AlertDialog dialog = builder.create();
         dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copies the current window attributes so that only the width and height change.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = ActionBar.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
        }

        return  dialog;
    }
}
