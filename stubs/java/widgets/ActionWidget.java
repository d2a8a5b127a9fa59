// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a UI part whose click handler
// records the click.
package widgets;

import standin.Calls;

public class ActionWidget {
    public static void onViewClicked(ActionWidget self) {
        Calls.record(self, "onViewClicked");
    }
}
