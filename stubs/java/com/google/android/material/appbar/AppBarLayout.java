// Stand-in for Material's app bar (com.google.android.material:material, whose AAR tree outgrows the
// few members used): a plain layout, and a behaviour whose key handlers (renamed l and m in the
// published build) record the call with the view, layout and key event given.
package com.google.android.material.appbar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import standin.Calls;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public static class BaseBehavior {
        public static void l(BaseBehavior self, View view, AppBarLayout appBarLayout, KeyEvent event) {
            Calls.record(self, "l", view, appBarLayout, event);
        }

        public static void m(BaseBehavior self, View view, AppBarLayout appBarLayout, KeyEvent event) {
            Calls.record(self, "m", view, appBarLayout, event);
        }
    }
}
