/*
 * Shows the app name and, on a second line, the version through the version string resource; a
 * failed package lookup only prints its trace and leaves the version empty.
 */
package pelrivel.sabanet.ir.pelrivel;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/** The app's name and version. */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_text);
        String versionName = "";
        try {
            // Flags 0 asks for no extra package details, and only versionName is read.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txt_content)).setText(getString(R.string.app_name) + "\n" + getString(R.string.version, versionName));
    }
}
