/*
 * Hosts a navigation drawer whose items come from ProjectConfiguration and switches the screen's
 * content when an item is chosen. navigateToItem is the central path: selectItem,
 * selectDrawerItem, onNewIntent, onRestoreInstanceState and the DrawerRefreshEvent handler all
 * reach it, and it either replaces the fragment tagged "fragment_current_drawer" or navigates up
 * to onBackNavigationActivityClass, depending on usesFragments. currentItemId, currentPosition,
 * toolbarTransparent and contentBehindStatusBar are shared across navigation, state saving and
 * restoring, and the two layout updaters. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so it receives refresh events only between those calls.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MaterialDrawerActivity extends BaseActivity2 implements DrawerLayout.DrawerListener, DrawerController.OnAvatarClickListener {
    /**
     * Static, so one up-navigation target is shared by every instance; the non-fragment branch of
     * navigateToItem builds its Intent with this class.
     */
    private static Class<? extends Activity> onBackNavigationActivityClass = null;
    private InsetsLayout drawerContainer;
    private View contentContainer;
    private DrawerItemAdapter drawerAdapter;
    protected ActionBarDrawerToggle drawerToggle;
    protected ListView drawerList;
    protected DrawerController drawerController;
    protected DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private TopInsetLayout topInsetLayout;
    /**
     * Hold the fragment and item id queued by an animated navigation; navigateToItem compares
     * against them so that a second request for the same item does not queue it again.
     */
    private Fragment pendingFragment;
    private boolean fragmentReplacePending = false;
    private int pendingItemId = -1;
    private boolean usesFragments = false;
    /**
     * Starts at 0, and onRestoreInstanceState navigates only for saved ids above 0.
     */
    private int currentItemId = 0;
    /**
     * Index of the current item; it indexes the adapter, and getCurrentTitleResId uses it to index
     * the configuration list.
     */
    private int currentPosition = 0;
    private boolean drawerEnabled = true;
    private float toolbarElevation = -1;
    /**
     * Top margin given to the toolbar only while content is drawn behind the status bar.
     */
    private int toolbarTopMargin;
    private boolean toolbarTransparent = false;
    private boolean contentBehindStatusBar = false;

    /**
     * A transparent toolbar lets content align to the parent top and run under it; otherwise
     * content sits below the toolbar. addRule with 0 removes a rule, so switching modes does not
     * leave both rules set.
     */
    private void updateToolbarLayout() {
        if (toolbar != null && contentContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            if (toolbarTransparent) {
                toolbar.setBackgroundColor(0);
                params.addRule(RelativeLayout.BELOW, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                toolbar.setBackgroundColor(getResources().getColor(AppResources4.Colors.primary));
                params.addRule(RelativeLayout.BELOW, AppResources4.LayoutIds.activity_material_drawer_toolbar);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            contentContainer.setLayoutParams(params);
        }
    }

    /**
     * A titleId of 0 shows the logo instead of a title; the subtitle is cleared in both cases.
     */
    private void updateActionBar(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (titleId == 0) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setLogo(AppResources4.Drawables.logo);
            actionBar.setSubtitle(null);
        } else {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(titleId);
            actionBar.setSubtitle(null);
        }
    }

    private void selectDrawerItem(DrawerItem item, boolean animated) {
        // drawer item may be null !
        if (item == null) {
            Logger.warn("MaterialDrawerActivity", "selectDrawerItem: DrawerItem is null");
        } else {
            // handleSelection returning true means the item consumed the selection itself, so no
            // navigation happens.
            if (item.handleSelection(this)) {
                return;
            }

            navigateToItem(item.getId(), animated, false, false);
        }
    }

    private void updateStatusBar() {
        // Below Lollipop none of the status bar handling applies and the method returns at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Behind-status-bar mode lays the decor out fullscreen, makes the status bar translucent
        // with a scrim colour, stops the top inset and pushes the toolbar down by
        // toolbarTopMargin; the other mode undoes each step.
        if (contentBehindStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        if (drawerLayout != null && topInsetLayout != null) {
            if (contentBehindStatusBar) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(AppResources4.Colors.status_bar_scrim));
                topInsetLayout.setApplyTopInset(false);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                drawerLayout.setStatusBarBackgroundColor(getResources().getColor(AppResources4.Colors.primary));
                topInsetLayout.setApplyTopInset(true);
            }
        }

        if (toolbar != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            if (contentBehindStatusBar) {
                params.topMargin = toolbarTopMargin;
            } else {
                params.topMargin = 0;
            }
            toolbar.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        drawerController.onDrawerOpened();

        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, in which case the keyboard is left
        // alone.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrawerRefreshEvent event) {
        reloadDrawerItems();
        selectItem(getCurrentItemId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // "current_item" is the same extra the non-fragment branch of navigateToItem writes.
            // An unknown id yields null from getDrawerItemById, which selectDrawerItem only logs.
            if (intent.getExtras() != null && intent.getExtras().containsKey("current_item")) {
                DrawerItem drawerItem = getDrawerItemById(intent.getExtras().getInt("current_item"));
                selectDrawerItem(drawerItem, false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("current_item")) {
            currentItemId = savedInstanceState.getInt("current_item");

            if (currentItemId > 0) {
                // forceReplace is true so the fragment is replaced even if one already exists.
                // navigateToItem sets currentPosition, which getCurrentTitleResId then reads.
                navigateToItem(currentItemId, false, true, false);
                updateActionBar(getCurrentTitleResId());
            }
        }

        // The saved flags override those navigateToItem just copied from the item, and are then
        // applied to the layout.
        toolbarTransparent = savedInstanceState.getBoolean("isToolbarTransparent", false);
        contentBehindStatusBar = savedInstanceState.getBoolean("isContentBehindStatusBar", false);
        updateToolbarLayout();
        updateStatusBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onRestoreInstanceState.
        outState.putInt("current_item", currentItemId);
        outState.putBoolean("isToolbarTransparent", toolbarTransparent);
        outState.putBoolean("isContentBehindStatusBar", contentBehindStatusBar);
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    public void reloadDrawerItems() {
        // With no adapter the reload is skipped entirely.
        if (drawerAdapter == null) {
            return;
        }
        ArrayList<DrawerItem> drawerItems = ProjectConfiguration.getInstance().getDrawerItems();
        drawerAdapter.clear();
        drawerAdapter.addAll(drawerItems);
        drawerAdapter.notifyDataSetChanged();
    }

    protected DrawerItem getDrawerItemById(int itemId) {
        // Linear scan returning the first item with a matching id, or null when none matches;
        // drawerAdapter must already be set.
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            DrawerItem item = drawerAdapter.getItem(i);
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the string id of the title of the current selected drawer item
     *
     * @return the string id
     */
    protected int getCurrentTitleResId() {
        ArrayList<DrawerItem> items = ProjectConfiguration.getInstance().getDrawerItems();
        // Reads the configuration list rather than the adapter, at the adapter position held in
        // currentPosition.
        return items.get(currentPosition).getTitleResId();
    }

    public void selectItem(int itemId) {
        navigateToItem(itemId, false, false, false);
    }

    public void navigateToItem(int itemId, boolean animate, boolean forceReplace, boolean useFadeAnimationBetweenFragments) {
        // With no items nothing changes, not even currentItemId.
        if (drawerAdapter == null || drawerAdapter.isEmpty()) {
            return;
        }

        // The previous id is kept so that a repeat request for the same item can be detected
        // below.
        final int oldItemId = currentItemId;
        currentItemId = itemId;

        DrawerItem item = null;
        for (int i = 0; i < drawerAdapter.getCount(); i++) {
            if (drawerAdapter.getItem(i).getId() == itemId) {
                item = drawerAdapter.getItem(i);
                currentPosition = i;
                break;
            }
        }

        // Unknown ids fall back to the first item; for example, a request for id 7 when no item
        // has it selects position 0 and sets currentItemId to that item's id.
        if (item == null) {
            item = drawerAdapter.getItem(0);
            currentItemId = item.getId();
            currentPosition = 0;
        }

        final Fragment currentFragment = getCurrentFragment();
        // Same fragment means the shown fragment has the item's class and the id did not change;
        // pending means an animated switch to this item is already queued. Either way only the
        // selection and drawer are updated.
        final boolean isSameFragment = (currentFragment != null && currentFragment.getClass().getName().equals(item.getFragmentClassName())
                && oldItemId == currentItemId);
        final boolean isPendingFragment = (fragmentReplacePending && pendingFragment != null
                && pendingFragment.getClass().getName().equals(item.getFragmentClassName()) && pendingItemId == item.getId());
        if (isSameFragment || isPendingFragment) {
            // fragment is already shown
            drawerAdapter.setSelectedPosition(currentPosition);
            drawerList.setItemChecked(currentPosition, true);
            drawerLayout.closeDrawer(drawerContainer);
            return;
        }

        // Flags are copied from the item before either branch so the later layout updates and
        // onSaveInstanceState see them.
        toolbarTransparent = item.isToolbarTransparent();
        contentBehindStatusBar = item.isContentBehindStatusBar();

        if (!usesFragments) {
            // The extra carries the requested itemId, not the fallback id chosen above.
            Intent intent = new Intent(this, onBackNavigationActivityClass);
            intent.putExtra("current_item", itemId);
            NavUtils.navigateUpTo(this, intent);
        } else {
            // A replacement happens only when forced, when no fragment is shown, or when the id
            // differs from the adapter's selected id.
            if (forceReplace || currentFragment == null || itemId != drawerAdapter.getSelectedItemId()) {
                if (animate) {
                    // The current fragment fades out and is removed; the new fragment is stored in
                    // pendingFragment rather than committed in this method.
                    fragmentReplacePending = true;
                    if (currentFragment != null) {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(0, AppResources4.Animations.drawer_fragment_fade_out)
                                .remove(currentFragment).commitAllowingStateLoss();
                    }
                    pendingFragment = item.createFragment(this);
                    pendingItemId = item.getId();
                    updateActionBar(item.getTitleResId());
                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (useFadeAnimationBetweenFragments) {
                        transaction.setCustomAnimations(AppResources4.Animations.drawer_fragment_fade_in, 0, 0, AppResources4.Animations.drawer_fragment_fade_out);
                    }
                    // The tag given here is what getCurrentFragment looks up;
                    // commitAllowingStateLoss lets this run even after state has been saved.
                    transaction.replace(AppResources4.LayoutIds.activity_material_drawer_fragment, item.createFragment(this), "fragment_current_drawer").commitAllowingStateLoss();
                    updateActionBar(item.getTitleResId());
                }
                // Applied after the flags change so the status bar and toolbar match the new item.
                updateStatusBar();
                updateToolbarLayout();
            }
        }

        // Runs for every path that gets this far, including the non-fragment branch, keeping the
        // list highlight in step with currentPosition.
        drawerAdapter.setSelectedPosition(currentPosition);
        drawerList.setItemChecked(currentPosition, true);
        drawerLayout.closeDrawer(drawerContainer);
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag("fragment_current_drawer");
    }
}
