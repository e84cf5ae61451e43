/*
 * Ties the navigation drawer to the action-bar toggle, passing the second activity, the drawer,
 * the icon and the open/close description resources to the support superclass.
 */
package ke.co.capitalfm;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
  final MainActivity activity;

  DrawerToggle(MainActivity activity, Activity activity1, DrawerLayout drawerLayout, int imageRes, int openRes, int closeRes) {
    super(activity1, drawerLayout, imageRes, openRes, closeRes);
    this.activity = activity;
  }

  /**
   * Opening and closing the drawer run no extra code in this class.
   */
  @Override
  public void onDrawerClosed(View view) {
  }

  @Override
  public void onDrawerOpened(View drawerView) {
  }
}
