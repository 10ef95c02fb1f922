/*
 * Screen base class whose getPref builds a new PrefManager on every call.
 */
package in.project.timematka.Helper;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public PrefManager getPref() {
        return new PrefManager(getApplicationContext());
    }
}
