/*
 * Checks that both key listener adapters hand the event to the AppBarLayout behavior and return
 * false, leaving it unconsumed. Each call is verified by the last entry in Calls.LOG, which must
 * list the behavior, a one-letter tag, the child, the layout and the event.
 */
package app.appbar.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Calls;

@RunWith(RobolectricTestRunner.class)
public class AppBarKeyListenersTest {
    @Test
    public void keyEventsReachTheBehaviourAndStayUnconsumed() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        View view = new View(activity);
        View child = new View(activity);
        AppBarLayout layout = new AppBarLayout(activity);
        AppBarLayout.BaseBehavior behavior = new AppBarLayout.BaseBehavior();
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        view.setOnKeyListener(new AppBarKeyListener(behavior, child, layout));
        // dispatchKeyEvent goes through the view's OnKeyListener, whose call is logged with the
        // tag l and the constructor's child and layout.
        assertFalse(view.dispatchKeyEvent(event));
        assertEquals(Arrays.asList(behavior, "l", child, layout, event), Calls.LOG.get(Calls.LOG.size() - 1));
        // The unhandled-key adapter is called directly and must log the tag m instead.
        assertFalse(new AppBarUnhandledKeyListener(behavior, child, layout).onUnhandledKeyEvent(view, event));
        assertEquals(Arrays.asList(behavior, "m", child, layout, event), Calls.LOG.get(Calls.LOG.size() - 1));
    }
}
