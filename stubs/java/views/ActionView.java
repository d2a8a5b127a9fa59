// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a UI part whose click handler
// records the click.
package views;

import standin.Calls;

public class ActionView {
    public static void onViewClicked(ActionView self) {
        Calls.record(self, "onViewClicked");
    }
}
