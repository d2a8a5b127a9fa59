// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the view visitor and its
// type test, which tells whether the view is of one of the given classes.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }

    public static boolean b(Class[] viewTypes, View view) {
        for (Class viewType : viewTypes) {
            if (viewType.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
