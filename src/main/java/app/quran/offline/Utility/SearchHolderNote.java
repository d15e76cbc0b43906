/*
 * Holds the widgets of one search result row, looked up once from its view: the sura button, the
 * ayah text, and the go and copy buttons.
 */
package app.quran.offline.Utility;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.quran.offline.R;

public class SearchHolderNote {
    public Button sora;
    public TextView ayhatext;
    public ImageButton go,copy;
    public SearchHolderNote(View view) {
        sora=(Button) view.findViewById(R.id.sorano);
        ayhatext= (TextView)view.findViewById(R.id.ayahtext);
        go=(ImageButton) view.findViewById(R.id.go);
        copy=(ImageButton) view.findViewById(R.id.copy);

    }
}
