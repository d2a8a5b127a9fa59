/*
 * Checks that six NetworkStateProvider implementations, built from the application context or from
 * unstarted Robolectric activities, all answer isNetworkConnected from the ConnectivityManager's
 * active network info.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cashfree.pg.core.api.ui.CFCoreModalActivity;
import com.cashfree.pg.core.api.ui.PluginCallbackHandler;
import com.cashfree.pg.network.NetworkStateProvider;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.seamless.CFDropSeamlessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {
    @Test
    public void everyCheckReportsWhatConnectivityManagerReports() {
        Context context = RuntimeEnvironment.getApplication();
        // The int argument varies from 0 to 2, so the expected answers must hold whatever its
        // value is in these cases.
        NetworkStateProvider[] checks = {
                new ContextNetworkCheck(context, 0),
                new ContextNetworkCheck(context, 1),
                new DispatchingCallback(Robolectric.buildActivity(CashfreeNativeCheckoutActivity.class).get(), 2),
                new DispatchingCallback(Robolectric.buildActivity(CFDropSeamlessActivity.class).get(), 0),
                new PluginCallbackHandler(Robolectric.buildActivity(CFCoreModalActivity.class).get(), 0),
                new PluginCallbackHandler(context, 1),
        };
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected info and a missing info must both read as not connected, so a check that
        // tested only for null would fail.
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        for (NetworkStateProvider check : checks) {
            // Each check sees all three states in turn, so a provider that kept an earlier answer
            // would fail on the switch.
            shadowOf(manager).setActiveNetworkInfo(disconnected);
            assertEquals(false, check.isNetworkConnected());
            shadowOf(manager).setActiveNetworkInfo(null);
            assertEquals(false, check.isNetworkConnected());
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(true, check.isNetworkConnected());
        }
    }
}
