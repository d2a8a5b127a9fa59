/*
 * Checks two badge senders. A LauncherBadgeProvider is registered under each sender's content
 * authority, and the test reads back the method name and extras bundle that the provider received.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LauncherBadgeProvider;

@RunWith(RobolectricTestRunner.class)
public class BadgeSenderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName component = new ComponentName("app.host", "app.host.Main");

    @Test
    public void launcher3SenderCallsItsProviderWithCountAndComponent() throws Exception {
        // Launcher3BadgeSender must call setAppUnreadCount with the count and the flattened
        // component, here app.host/app.host.Main.
        LauncherBadgeProvider provider = Robolectric.setupContentProvider(LauncherBadgeProvider.class, "com.android.launcher3.cornermark.unreadbadge");
        new Launcher3BadgeSender().setBadgeCount(context, component, 7);
        assertEquals("setAppUnreadCount", provider.method);
        assertEquals(7, provider.extras.getInt("app_badge_count"));
        assertEquals("app.host/app.host.Main", provider.extras.getString("app_badge_component_name"));
    }

    @Test
    public void zuiSenderCallsItsProviderWithTheCountOnly() throws Exception {
        LauncherBadgeProvider provider = Robolectric.setupContentProvider(LauncherBadgeProvider.class, "com.android.badge");
        new ZuiBadgeSender().setBadgeCount(context, component, 3);
        assertEquals("setAppBadgeCount", provider.method);
        assertEquals(3, provider.extras.getInt("app_badge_count"));
        // ZuiBadgeSender sends only the count, so the component key must be missing.
        assertFalse(provider.extras.containsKey("app_badge_component_name"));
    }
}
