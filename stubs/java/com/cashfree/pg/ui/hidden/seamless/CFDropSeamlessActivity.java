// Stand-in for the payment checkout's seamless screen (a billing service's client, not rebuilt).
package com.cashfree.pg.ui.hidden.seamless;

import android.app.Activity;

public class CFDropSeamlessActivity extends Activity {
}
