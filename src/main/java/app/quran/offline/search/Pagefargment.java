/*
 * Takes a page number typed by the user and returns it to the hosting activity in the "position"
 * extra. Before returning, it stores the page, the surah that the database gives for that page,
 * and ayah 1 with Utility.writeSettings. The input field is given an InputFilterMinMax with the
 * range 1 to 604.
 */
package app.quran.offline.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.quran.offline.Parentctivity;
import app.quran.offline.R;
import app.quran.offline.Utility.InputFilterMinMax;
import app.quran.offline.Utility.Utility;

public class Pagefargment extends Fragment {
    private EditText pageNo;
    private Button btnSubmit;
    int selectedPage;
     Intent data=null;
    public Pagefargment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pageragment, root, false);
        pageNo=rootView.findViewById(R.id.enterpage);
        pageNo.setFilters(new InputFilter[] { new InputFilterMinMax(1, 604)});
        btnSubmit = (Button) rootView.findViewById(R.id.go);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty field shows the error on the field and returns without setting any
                // result.
                if(pageNo.getText().toString().isEmpty())
                {
                    pageNo.setError(getString(R.string.enterpage));
                    return;
                }
                try {
                    setSelectedPage(Integer.parseInt(pageNo.getText().toString()));
                }
                catch (NumberFormatException exp)
                {
                    // Text that does not parse gives page 0, and the lookup and result below still
                    // run with that 0.
                    setSelectedPage(0);
                }

                // Looks up the surah for the chosen page through the shared static handler, so the
                // saved resume point has a surah that matches the page.
                int surah=Parentctivity.databaseHandler.getSurahnyPage(getSelectedPage());

                data=new Intent();
                data.putExtra("position",getSelectedPage());
                Utility.writeSettings("pagepaus",getSelectedPage());
                Utility.writeSettings("surapaus",surah);
                // Only a page was chosen, so the saved ayah is reset to 1.
                Utility.writeSettings("ayahpaus",1);
                getActivity().setResult(Activity.RESULT_OK,data);
                getActivity().finish();

            }
        });
        return rootView;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }
}
