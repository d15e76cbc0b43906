/*
 * Holds the four text views of a sora list row, looked up once from the row view, plus the sora
 * shown in that row, set and read through setSora and getSora.
 */
package app.quran.offline.Utility;

import android.view.View;
import android.widget.TextView;

import app.quran.offline.R;
import app.quran.offline.varaibles.sora;

public class MyViewHolder {
    public TextView soranem,pageno,seq,soatype;
    sora sora;
    public MyViewHolder(View view) {
        seq=(TextView) view.findViewById(R.id.seq);
        soranem= (TextView)view.findViewById(R.id.soraname);
        pageno=(TextView)view.findViewById(R.id.pageNo);
        soatype=(TextView)view.findViewById(R.id.soratype);

    }

    public app.quran.offline.varaibles.sora getSora() {
        return sora;
    }

    public void setSora(app.quran.offline.varaibles.sora sora) {
        this.sora = sora;
    }
}
