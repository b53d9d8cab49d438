// Stand-in for AndroidX appcompat's AppCompatActivity: a plain framework Activity whose support
// action bar is the framework one (the manifest theme has no action bar of its own).
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
