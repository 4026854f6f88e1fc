// Stand-in for androidx.appcompat's AppCompatActivity: a FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    /** A hook that subclasses may extend; nothing more is done here. */
    protected void onResumeFragments() {
    }
}
