/*
 * Forwards each key event a view receives to the static BaseBehavior.l, along with the behavior,
 * view and app bar stored at construction.
 */
package app.appbar.keys;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarKeyListener implements View.OnKeyListener {
  public final AppBarLayout.BaseBehavior behavior;

  public final View view;

  public final AppBarLayout appBarLayout;

  public AppBarKeyListener(
    AppBarLayout.BaseBehavior behavior,
    View view,
    AppBarLayout appBarLayout) {
    this.behavior = behavior;
    this.view = view;
    this.appBarLayout = appBarLayout;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    AppBarLayout.BaseBehavior.l(this.behavior, this.view, this.appBarLayout, event);
    // Returning false leaves the event unconsumed, so normal key dispatch carries on.
    return false;
  }
}
