// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the base of its checkout screens.
package com.cashfree.pg.core.api.ui;

import androidx.appcompat.app.AppCompatActivity;

public class CoreBaseActivity extends AppCompatActivity {
}
