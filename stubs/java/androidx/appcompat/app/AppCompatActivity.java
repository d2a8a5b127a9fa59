// Stand-in for AndroidX AppCompat's activity (androidx.appcompat:appcompat, whose AAR tree outgrows the
// few members used): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
