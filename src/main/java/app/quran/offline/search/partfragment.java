/*
 * Lets the user pick a part (1 to 30) and a sub-part from two spinners and a value from 1 to 4
 * from a radio group. The shared database handler turns these into a page, which is returned to
 * the hosting activity. Choosing a part reloads the sub-part spinner from getPartHuzab and resets
 * the radio value to 1. The sub-part spinner parses its selected item text into selectedhuszab. Go
 * requires part and sub-part of at least 1, then looks up the page and its surah, saves page,
 * surah and ayah 1 with Utility.writeSettings, and finishes with the page in "position".
 */
package app.quran.offline.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.quran.offline.Parentctivity;
import app.quran.offline.R;
import app.quran.offline.Utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class partfragment extends Fragment {

    int selectedSpart;
    private Spinner spinner1;
    private Spinner spinner2;
    private Button btnSubmit;
    RadioGroup parthuzabgroup;
    /**
     * Radio value from 1 to 4, set by the radio group and reset to 1 whenever the part changes; it
     * is passed as the third lookup argument.
     */
    int parthuzab;

    public partfragment() {
    }

    public int getParthuzab() {
        return parthuzab;
    }

    public void setParthuzab(int parthuzab) {
        this.parthuzab = parthuzab;
    }

    Intent data = null;
    List listofpart;
    List<String> lsitofparthuzab;

    public int getSelectedhuszab() {
        return selectedhuszab;
    }

    int selectedhuszab;

    public void setSelectedhuszab(int selectedhuszab) {
        this.selectedhuszab = selectedhuszab;
    }

    public int getSelectedSpart() {
        return selectedSpart;
    }

    public void setSelectedSpart(int selectedSpart) {
        this.selectedSpart = selectedSpart;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup root, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.partfragment, root, false);

        spinner1 = (Spinner) rootView.findViewById(R.id.part1);
        spinner2 = (Spinner) rootView.findViewById(R.id.hazab1);

        // The list is null on first creation; when the view is created again, the old list is
        // cleared before a new one is built.
        if (listofpart != null) {
            listofpart.clear();
            listofpart = null;
        }
        listofpart = new ArrayList();

        // Spinner position p therefore stands for part p+1.
        for (int i = 1; i <= 30; i++) {
            listofpart.add(i);
        }
        ArrayAdapter adapter = new ArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item, listofpart);


        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                if (lsitofparthuzab != null) {
                    lsitofparthuzab.clear();
                    lsitofparthuzab = null;
                }
                // With no shared handler, nothing is loaded and the sub-part spinner keeps
                // whatever adapter it had.
                if (Parentctivity.databaseHandler != null) {
                    // Spinner position 0 is part 1. Each part change reloads its sub-part list
                    // from the database and sets the radio value and its button back to 1.
                    lsitofparthuzab = Parentctivity.databaseHandler.getPartHuzab(arg2 + 1);
                    setParthuzab(1);
                    // Needs parthuzabgroup, which is assigned later in onCreateView, after this
                    // listener is attached.
                    parthuzabgroup.check(R.id.parthazab1);
                    setSelectedSpart(arg2 + 1);
                    ArrayAdapter ad2 = new ArrayAdapter(
                            getActivity(),
                            android.R.layout.simple_spinner_item, lsitofparthuzab);
                    spinner2.setAdapter(ad2);

                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                setSelectedSpart(-1);

            }
        });


        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                try {
                    // Takes the number from the item's text, e.g. item "3" gives 3; text that is
                    // not a number, or no selected item, gives 0, which keeps Go from acting.
                    setSelectedhuszab(Integer.parseInt(spinner2.getSelectedItem().toString()));

                } catch (Exception exp) {
                    setSelectedhuszab(0);

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

                // -1 likewise fails the check in Go.
                setSelectedhuszab(-1);

            }
        });

        spinner1.setAdapter(adapter);


        btnSubmit = (Button) rootView.findViewById(R.id.go);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both values must be at least 1: 0 comes from an unparsable sub-part and -1 from
                // an empty selection.
                if (getSelectedSpart() >= 1 && getSelectedhuszab() >= 1) {
                    // Part, sub-part and radio value together give the page; the surah for that
                    // page is saved so the resume point matches it.
                    int pageNo = Parentctivity.databaseHandler.getPageWithPartndHuzab(getSelectedSpart(), getSelectedhuszab(), getParthuzab());
                    int surah = Parentctivity.databaseHandler.getSurahnyPage(pageNo);
                    data = new Intent();
                    data.putExtra("position", pageNo);
                    Utility.writeSettings("pagepaus", pageNo);
                    Utility.writeSettings("surapaus", surah);
                    Utility.writeSettings("ayahpaus", 1);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        });
        parthuzabgroup = (RadioGroup) rootView.findViewById(R.id.parthuzabgroup);

        // Maps each of the four radio ids to 1 to 4; any other id leaves parthuzab unchanged.
        parthuzabgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                      public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                          switch (checkedId) {
                                                              case R.id.parthazab1:

                                                                  setParthuzab(1);
                                                                  break;
                                                              case R.id.parthazab2:

                                                                  setParthuzab(2);

                                                                  break;
                                                              case R.id.parthazab3:

                                                                  setParthuzab(3);
                                                                  break;
                                                              case R.id.parthazab4:

                                                                  setParthuzab(4);
                                                                  break;
                                                          }

                                                      }
                                                  }
        );


        return rootView;
    }

}
