// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a UI part whose click handler
// records the click.
package components;

import standin.Calls;

public class OptionPanel {
    public static void onViewClicked(OptionPanel self) {
        Calls.record(self, "onViewClicked");
    }
}
