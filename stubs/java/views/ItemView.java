// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a UI part whose click handler
// records the click and the clicked view.
package views;

import android.view.View;

import standin.Calls;

public class ItemView {
    public static void onViewClicked(ItemView self, View view) {
        Calls.record(self, "onViewClicked", view);
    }
}
