/*
 * Forwards each key event that nothing in the window consumed to the static BaseBehavior.m, along
 * with the behavior, view and app bar stored at construction.
 */
package app.appbar.keys;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarUnhandledKeyListener implements View.OnUnhandledKeyEventListener {
  public final AppBarLayout.BaseBehavior behavior;

  public final View view;

  public final AppBarLayout appBarLayout;

  public AppBarUnhandledKeyListener(
    AppBarLayout.BaseBehavior behavior,
    View view,
    AppBarLayout appBarLayout) {
    this.behavior = behavior;
    this.view = view;
    this.appBarLayout = appBarLayout;
  }

  @Override
  public final boolean onUnhandledKeyEvent(View v, KeyEvent event) {
    AppBarLayout.BaseBehavior.m(this.behavior, this.view, this.appBarLayout, event);
    // Returning false reports the event as not handled here, so dispatch goes on.
    return false;
  }
}
