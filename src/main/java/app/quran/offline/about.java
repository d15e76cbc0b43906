/*
 * Shows the about screen, with the app name followed by the installed version name.
 */
package app.quran.offline;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class about extends Parentctivity {
    TextView text,text1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.about));
        String versionName =  "";
        // If the package lookup fails, the version stays empty and the text is just the app name
        // with a trailing space.
        try {
            versionName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        text=(TextView)findViewById(R.id.textView1) ;
        text.setText(getString(R.string.app_name)+" "+ versionName);
        text1=(TextView)findViewById(R.id.aboutpic) ;


    }
}
