// Stand-in for AndroidX AppCompat's dialog (renamed s_2 in the published build): a plain Dialog, whose
// dismiss() dismisses it.
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class s_2 extends Dialog {
    public s_2(Context context) {
        super(context);
    }
}
