// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a dialog that its close
// click dismisses.
package components;

import android.content.Context;

import androidx.appcompat.app.s_2;

public class ClosableDialog extends s_2 {
    public static int flags;

    public ClosableDialog(Context context) {
        super(context);
    }
}
