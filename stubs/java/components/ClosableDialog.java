// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a dialog that its close
// click dismisses.
package components;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public class ClosableDialog extends AppCompatDialog {
    public ClosableDialog(Context context) {
        super(context);
    }
}
