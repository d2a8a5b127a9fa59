// Stand-in for AndroidX AppCompat's dialog: a plain Dialog, whose dismiss() dismisses it.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
