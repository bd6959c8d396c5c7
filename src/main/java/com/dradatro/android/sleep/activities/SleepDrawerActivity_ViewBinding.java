/*
 * Connects the drawer activity's view fields to the views of an inflated layout, and later
 * releases them. The constructor looks up each id under the given root view, checks its type and
 * stores the view straight into the activity's package-visible fields. unbind clears those same
 * fields and drops the held activity. The constructor must run on the UI thread before any field
 * is read, and unbind may run only once per instance.
 */
package com.dradatro.android.sleep.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.GhostShapeView;

public class SleepDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is held until unbind and is null afterwards, which
   * marks this binding as spent.
   */
  private SleepDrawerActivity target;

  /**
   * Each lookup searches the subtree under source by id. If a view is missing or has the wrong
   * class, Butter Knife throws an IllegalStateException whose message uses the quoted field text,
   * so a layout change that drops or retypes one of these ids fails here instead of leaving a null
   * field.
   */
  @UiThread
  public SleepDrawerActivity_ViewBinding(SleepDrawerActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_sleep_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.activity_sleep_root, "field 'root'", FrameLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer, "field 'drawer'", DrawerLayout.class);
    target.drawerContainer = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_container, "field 'drawerContainer'", LinearLayout.class);
    target.drawerAvatar = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_avatar, "field 'drawerAvatar'", ImageView.class);
    target.premiumStar = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_avatar_premium_star, "field 'premiumStar'", ImageView.class);
    target.drawerName = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_name, "field 'drawerName'", TextView.class);
    target.drawerStats = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_stats, "field 'drawerStats'", TextView.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.activity_sleep_drawer_list, "field 'drawerList'", ListView.class);
    // This view and the navigation bar padding view are bound as plain View with no type check, so
    // a widget of any class may carry these two ids.
    target.drawerUnlockFullVersion = Utils.findRequiredView(source, R.id.activity_sleep_drawer_unlock, "field 'drawerUnlockFullVersion'");
    target.drawerNavBarPadding = Utils.findRequiredView(source, R.id.activity_sleep_drawer_navbar_padding, "field 'drawerNavBarPadding'");
    target.toolbarBackground = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_background, "field 'toolbarBackground'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar, "field 'toolbar'", RelativeLayout.class);
    target.toolbarNavigationButton = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_navigation_button, "field 'toolbarNavigationButton'", Button.class);
    // The action view is a custom widget from the core package, so the layout element with this id
    // must be that class or a subclass of it.
    target.actionView = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_action_view, "field 'actionView'", GhostShapeView.class);
    target.toolbarTitle1 = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_title_1, "field 'toolbarTitle1'", TextView.class);
    target.toolbarTitle2 = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_title_2, "field 'toolbarTitle2'", TextView.class);
    target.toolbarSpinner = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_spinner, "field 'toolbarSpinner'", Spinner.class);
    target.toolbarActions = Utils.findRequiredViewAsType(source, R.id.activity_sleep_toolbar_actions, "field 'toolbarActions'", LinearLayout.class);
    target.navigationBarBackground = Utils.findRequiredViewAsType(source, R.id.activity_sleep_navbar_background, "field 'navigationBarBackground'", ImageView.class);
  }

  /**
   * Call this once the activity no longer uses its views; every field set in the constructor is
   * reset to null, so later reads of those fields return null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SleepDrawerActivity target = this.target;
    // A second call throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding stops holding the activity before the fields
    // below are reset.
    this.target = null;

    // Keep this list in step with the constructor; a field that is bound there but not cleared
    // here keeps its view reachable after unbind.
    target.coordinatorLayout = null;
    target.root = null;
    target.drawer = null;
    target.drawerContainer = null;
    target.drawerAvatar = null;
    target.premiumStar = null;
    target.drawerName = null;
    target.drawerStats = null;
    target.drawerList = null;
    target.drawerUnlockFullVersion = null;
    target.drawerNavBarPadding = null;
    target.toolbarBackground = null;
    target.toolbar = null;
    target.toolbarNavigationButton = null;
    target.actionView = null;
    target.toolbarTitle1 = null;
    target.toolbarTitle2 = null;
    target.toolbarSpinner = null;
    target.toolbarActions = null;
    target.navigationBarBackground = null;
  }
}
