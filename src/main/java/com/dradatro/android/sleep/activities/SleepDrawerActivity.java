/*
 * Base activity for screens that show one fragment at a time under a custom toolbar, with a
 * navigation drawer. In drawer mode, subclasses supply a list of screen definitions. Picking one
 * pops the whole back stack past the "backStackRoot" entry and commits that screen's fragment as
 * the new root; startFragment then pushes detail fragments above it. onBackStackChanged works out
 * isDeep from the back stack depth and uses it to set the navigation icon, the drawer highlight
 * and the navigation-bar background. If a subclass returns a fragment from getFragment, the
 * activity shows only that fragment and sends drawer picks up to the root activity named in
 * manifest meta-data.
 */
package com.dradatro.android.sleep.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseActivity2;
import app.core.BaseFragment;
import app.core.DeviceUtil;
import app.core.DrawerAdapter;
import app.core.ErrorReporter;
import app.core.GhostShapeView;
import app.core.Interpolators;
import app.core.MetaDataReader;
import app.core.ScreenDefinition;
import app.core.SystemBars;
import app.core.SleepUtils;

/**
 * Subclasses must implement getDrawerItems and declare the root activity meta-data. The activity
 * listens to both drawer motion and back stack changes, so the icon and the bar background follow
 * either one.
 */
public abstract class SleepDrawerActivity extends BaseActivity2 implements DrawerLayout.DrawerListener, FragmentManager.OnBackStackChangedListener
{

    @BindView(R.id.activity_sleep_toolbar_background)
    protected ImageView toolbarBackground;
    @BindView(R.id.activity_sleep_navbar_background)
    protected ImageView navigationBarBackground;
    @BindView(R.id.activity_sleep_toolbar)
    protected RelativeLayout toolbar;
    @BindView(R.id.activity_sleep_toolbar_navigation_button)
    protected Button toolbarNavigationButton;
    @BindView(R.id.activity_sleep_toolbar_actions)
    protected LinearLayout toolbarActions;
    @BindView(R.id.activity_sleep_toolbar_spinner)
    protected Spinner toolbarSpinner;
    @BindView(R.id.activity_sleep_toolbar_title_1)
    protected TextView toolbarTitle1;
    @BindView(R.id.activity_sleep_toolbar_title_2)
    protected TextView toolbarTitle2;
    @BindView(R.id.activity_sleep_toolbar_action_view)
    protected GhostShapeView actionView;
    @BindView(R.id.activity_sleep_root)
    protected FrameLayout root;
    @BindView(R.id.activity_sleep_coordinator_layout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_sleep_drawer)
    protected DrawerLayout drawer;
    @BindView(R.id.activity_sleep_drawer_container)
    protected LinearLayout drawerContainer;
    @BindView(R.id.activity_sleep_drawer_list)
    protected ListView drawerList;
    @BindView(R.id.activity_sleep_drawer_name)
    protected TextView drawerName;
    @BindView(R.id.activity_sleep_drawer_avatar)
    protected ImageView drawerAvatar;

    @BindView(R.id.activity_sleep_drawer_avatar_premium_star)
    protected ImageView premiumStar;

    @BindView(R.id.activity_sleep_drawer_stats)
    protected TextView drawerStats;
    @BindView(R.id.activity_sleep_drawer_unlock)
    protected View drawerUnlockFullVersion;
    @BindView(R.id.activity_sleep_drawer_navbar_padding)
    protected View drawerNavBarPadding;
    /**
     * Kept so onDestroy can release the view bindings made in onCreate.
     */
    private Unbinder butterKnifeUnbinder;

    private DrawerAdapter drawerAdapter;
    /**
     * Replaced as a whole by reloadDrawerItems; positions given to selectDrawerItem and to the
     * click listener index into this list.
     */
    private List<ScreenDefinition> drawerItems;

    private static final String STATE_HAS_CUSTOM_FRAGMENT = "hasCustomFragment";
    private static final String STATE_CURRENT_DRAWER_POSITION = "currentDrawerPosition";
    /**
     * Intent extra carrying an int drawer position. It is read in onCreate and onNewIntent, and
     * put on the intent a single-fragment activity sends up to the root activity.
     */
    public static final String EXTRA_DRAWER_ITEM = "SleepDrawerActivity.drawerItem";
    /**
     * Manifest meta-data key holding the class name of the drawer root activity; read once in
     * onCreate.
     */
    private static final String META_NAME_DRAWER_ROOT_ACTIVITY = "com.dradatro.android.sleep.DRAWER_ROOT_ACTIVITY";
    /**
     * Name of the root back stack entry; popping it inclusively removes the root fragment and
     * every detail entry above it.
     */
    private static final String BACK_STACK_ROOT = "backStackRoot";
    /**
     * Every committed fragment uses this tag, so getCurrentFragment finds the one on screen.
     */
    private static final String FRAGMENT_TAG_CURRENT = "fragment_current";

    /**
     * Drawer shows the circle shape on the action view, Up the arrow, Close the plus.
     */
    public static enum NavigationIconType
    {
        Drawer, Up, Close
    }

    /**
     * Direction the next toolbar title slides in from; setToolbarTitle uses it and resets it to
     * None.
     */
    public static enum TitleDirection
    {
        None, Up, Down
    }

    /**
     * The two title views swap roles after each title animation, so these references, not
     * toolbarTitle1/2, name the visible title and the incoming one.
     */
    protected TextView toolbarTitleCurrent;
    protected TextView toolbarTitleNext;

    /**
     * Stays -1 until onCreate reads the navigation bar height from the window insets.
     */
    protected int navBarHeight = -1;
    /**
     * Icon to restore when the back stack returns to the root entry; it is only written while not
     * deep.
     */
    private NavigationIconType rootNavigationIconType;
    private NavigationIconType currentNavigationIconType;
    private boolean hasCustomFragment = false;
    /**
     * -1 means nothing is selected yet; selectDrawerItem clamps it to 0, so a plain first launch
     * shows the first item.
     */
    private int currentDrawerPosition = -1;
    /**
     * When true, onDrawerSlide leaves the bar background's alpha alone; when false, the background
     * fades in with the drawer.
     */
    private boolean navigationBarBackgroundVisible = false;

    /**
     * {@code true} if the current fragment is not a root fragment but a detail fragment
     */
    private boolean isDeep = false;

    /**
     * {@code true} if back stack change was triggered by a back press or navigation button.
     * Only relevant when {@link #hasCustomFragment} is {@code false}.
     **/
    private boolean backStackChangedByBackPress = false;
    private String rootActivityName;
    private TitleDirection nextTitleDirection = TitleDirection.None;

    /**
     * Order matters here. Views must be bound before setup, drawer items loaded before any
     * selectDrawerItem call, and the back stack listener registered before the first transaction
     * so its callback sets the icon and the selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Lets content draw under the status and navigation bars; the navigation bar background
        // and the drawer padding below are sized to the bar height to make up for it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_sleep);
        butterKnifeUnbinder = ButterKnife.bind(this);
        SleepUtils.applyMediumFont(toolbarTitle1);
        SleepUtils.applyMediumFont(toolbarTitle2);

        toolbarTitleCurrent = toolbarTitle1;
        toolbarTitleNext = toolbarTitle2;
        // hide second title element
        toolbarTitleNext.setAlpha(0);

        // initialize root activity name for later finishing
        rootActivityName = getRootActivityClass();

        this.drawer.setDrawerListener(this);
        this.drawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // fill drawer list
        this.drawerAdapter = new DrawerAdapter(this);
        this.drawerItems = new ArrayList<>();

        this.drawerList.setAdapter(this.drawerAdapter);
        this.drawerList.setOnItemClickListener(new ItemClickListener());

        // Must run before the selection branches below, because selectDrawerItem returns early
        // while the list is empty.
        reloadDrawerItems();

        // A non-null fragment from the subclass switches the activity into single-fragment mode.
        BaseFragment rootFragment = getFragment();
        this.hasCustomFragment = rootFragment != null;

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // activity was called from another activity that wants to open a specific fragment
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_DRAWER_ITEM))
        {
            // Trace: on first launch currentDrawerPosition is -1, so any valid position differs
            // and its fragment is created; an out-of-range value falls back to 0.
            selectDrawerItem(getIntent().getExtras().getInt(EXTRA_DRAWER_ITEM));
        }
        else
        {
            if (savedInstanceState == null)
            {
                // activity was called without a specific fragment, but this activity is configured to show only a single fragment
                if (this.hasCustomFragment)
                {
                    // Intent data and extras become fragment arguments and are merged into any
                    // arguments the fragment already has.
                    Bundle bundle = intentToFragmentArguments(getIntent());
                    if (bundle.size() > 0)
                    {
                        if (rootFragment.getArguments() != null)
                        {
                            rootFragment.getArguments().putAll(bundle);
                        }
                        else
                        {
                            rootFragment.setArguments(bundle);
                        }
                    }

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // The single fragment is committed without animation as the named root entry,
                    // so the depth is 1 and isDeep stays false.
                    transaction.setCustomAnimations(0, 0);
                    transaction.addToBackStack(BACK_STACK_ROOT);
                    transaction.replace(R.id.activity_sleep_fragment_container, rootFragment, FRAGMENT_TAG_CURRENT).commit();
                }
                else
                {
                    // activity was called without a specific fragment, show first drawer item
                    selectDrawerItem(currentDrawerPosition);
                }
            }
            else
            {
                // activity was recreated (e.g. through orientation change or it was destroyed by the os), restore state
                this.hasCustomFragment = savedInstanceState.getBoolean(STATE_HAS_CUSTOM_FRAGMENT);
                if (!this.hasCustomFragment)
                {
                    // Trace on a phone: currentDrawerPosition now equals the position passed and
                    // isDeep is still false, so selectDrawerItem only closes the drawer and the
                    // fragments the fragment manager restored stay in place. On a tablet the
                    // screen's fragment is created again.
                    currentDrawerPosition = savedInstanceState.getInt(STATE_CURRENT_DRAWER_POSITION);
                    selectDrawerItem(currentDrawerPosition);
                }
                else
                {
                    // In single-fragment mode the root icon is Up; it is set without animation
                    // because the screen is being rebuilt.
                    setNavigationIconType(NavigationIconType.Up, false);
                }
            }
        }

        this.toolbarNavigationButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                onNavigationButtonClicked();
            }
        });

        // isDrawerEnabled is checked only here; later changes go through setDrawerEnabled or
        // setDrawerLocked.
        if (!isDrawerEnabled())
        {
            this.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // add height for the navigation bar
        SystemBars.ScreenInsets systemWindowInsets = new SystemBars.ScreenInsets(this, true, true);
        navBarHeight = systemWindowInsets.getNavigationBarHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigationBarBackground.getLayoutParams();
        params.height = navBarHeight;
        navigationBarBackground.setLayoutParams(params);

        // fade in background if another fragment was initialized e.g. after rotation
        BaseFragment currentFragment = getCurrentFragment();
        // After recreation with a fragment other than MainFragment on screen, the bar background
        // keeps its alpha and the flag stops onDrawerSlide from fading it. Otherwise it starts
        // transparent.
        if ((!(currentFragment instanceof MainFragment)) && savedInstanceState != null)
        {
            this.navigationBarBackgroundVisible = true;
        }
        else
        {
            navigationBarBackground.setAlpha(0f);
        }

        // Pads the bottom of the drawer by the same navigation bar height so its last items sit
        // above the bar.
        LinearLayout.LayoutParams drawerNavbarParams = (LinearLayout.LayoutParams) drawerNavBarPadding.getLayoutParams();
        drawerNavbarParams.height = systemWindowInsets.getNavigationBarHeight();
        drawerNavBarPadding.setLayoutParams(drawerNavbarParams);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Skips unbinding if onCreate never reached the binding step.
        if (butterKnifeUnbinder != null)
            butterKnifeUnbinder.unbind();
    }

    /**
     * Pushes a detail fragment above the current one as an unnamed entry, so a later inclusive pop
     * of the root removes it too. isDeep is set at once rather than waiting for the back stack
     * callback. commitAllowingStateLoss avoids an exception when called after state has been
     * saved.
     */
    public void startFragment(BaseFragment fragment) {

        if (isFinishing())
            return;

        this.isDeep = true;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_sleep_fragment_container, fragment, FRAGMENT_TAG_CURRENT);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        // The next setToolbarTitle call, usually made by the new fragment, slides the title
        // upward.
        this.nextTitleDirection = TitleDirection.Up;

        // The bar background follows the fragment's hasToolbar, fading over 150 ms.
        if (fragment.hasToolbar())
            showNavigationBar(150, 0);
        else
            hideNavigationBar(150, 0);

    }

    /**
     * A null intent yields an empty bundle. The data Uri is stored under "_uri" and then all
     * extras are copied, so an extra also named "_uri" overwrites it.
     */
    private static Bundle intentToFragmentArguments(Intent intent)
    {
        Bundle bundle = new Bundle();
        if (intent == null)
        {
            return bundle;
        }
        Uri data = intent.getData();
        if (data != null)
        {
            bundle.putParcelable("_uri", data);
        }
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            bundle.putAll(extras);
        }
        return bundle;
    }

    /**
     * A call with the current type does nothing, so repeated callbacks do not restart the shape
     * animation. While not deep, the type is remembered as the root icon that onBackStackChanged
     * restores once detail fragments are popped.
     */
    public void setNavigationIconType(NavigationIconType type, boolean animated)
    {
        if (this.currentNavigationIconType == type)
        {
            return;
        }

        if (!isDeep)
        {
            this.rootNavigationIconType = type;
        }
        if (type == NavigationIconType.Drawer)
        {
            actionView.setAction(GhostShapeView.CIRCLE_SHAPE, animated);
        }
        else if (type == NavigationIconType.Up)
        {
            actionView.setAction(GhostShapeView.ARROW_SHAPE, animated);
        }
        else if (type == NavigationIconType.Close)
        {
            actionView.setAction(GhostShapeView.PLUS_SHAPE, animated);
        }

        this.currentNavigationIconType = type;
    }

    /**
     * The current fragment gets the first chance to handle the click. Otherwise, at the root in
     * drawer mode the button toggles the drawer; in single-fragment mode or when deep it acts as
     * back.
     */
    protected void onNavigationButtonClicked()
    {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.onNavigationButtonClicked())
        {
            return;
        }

        if (!this.hasCustomFragment && !this.isDeep)
        {
            if (this.drawer.isDrawerOpen(Gravity.START))
            {
                this.drawer.closeDrawer(Gravity.START);
            }
            else
            {
                this.drawer.openDrawer(Gravity.START);
            }
        }
        else
        {
            onBackPressed();
        }
    }

    /**
     * Throws IllegalArgumentException when the meta-data is missing; since onCreate calls this,
     * every subclass must declare the entry in its manifest.
     */
    private String getRootActivityClass()
    {
        String rootActivity = MetaDataReader.getMetaDataString(SleepDrawerActivity.this, META_NAME_DRAWER_ROOT_ACTIVITY);

        if (rootActivity == null)
        {
            throw new IllegalArgumentException("No drawer root activity name specified. (Did you forget to add the " + META_NAME_DRAWER_ROOT_ACTIVITY
                + " <meta-data> element in your manifest?)");
        }

        return rootActivity;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // When an existing instance receives a new intent, a drawer position in it selects that
        // item through the same path as a tap.
        super.onNewIntent(intent);

        if (intent.hasExtra(EXTRA_DRAWER_ITEM))
        {
            selectDrawerItem(intent.getIntExtra(EXTRA_DRAWER_ITEM, currentDrawerPosition));
        }
    }

    /**
     * The default null keeps drawer mode; a subclass returning a fragment switches to
     * single-fragment mode.
     */
    protected BaseFragment getFragment()
    {
        return null;
    }

    public void reloadDrawerItems()
    {
        // The adapter gets the same list instance that the click listener and selectDrawerItem
        // index into, so all three agree on positions.
        this.drawerItems = getDrawerItems();
        this.drawerAdapter.setItems(drawerItems);
    }

    protected abstract List<ScreenDefinition> getDrawerItems();

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate to pick the restore branch and the drawer
        // position.
        outState.putBoolean(STATE_HAS_CUSTOM_FRAGMENT, this.hasCustomFragment);
        outState.putInt(STATE_CURRENT_DRAWER_POSITION, currentDrawerPosition);
    }

    /**
     * In single-fragment mode the position is handed up to the root activity by class name.
     * Otherwise the fragment is rebuilt only when deep, when the position changes, or on tablets;
     * choosing the current root on a phone just closes the drawer. Example: with three items,
     * position 5 becomes 0, and if 0 is already shown and not deep, only the drawer closes.
     */
    public void selectDrawerItem(int position)
    {
        if (this.hasCustomFragment)
        {
            ComponentName componentName = new ComponentName(this, rootActivityName);
            Intent fallBackIntent = new Intent().setComponent(componentName);
            fallBackIntent.putExtra(EXTRA_DRAWER_ITEM, position);
            NavUtils.navigateUpTo(this, fallBackIntent);
        }
        else
        {

            if (drawerItems == null || drawerItems.isEmpty())
            {
                return;
            }

            if (position < 0 || position >= drawerItems.size())
            {
                position = 0;
            }

            if (isDeep || this.currentDrawerPosition != position || DeviceUtil.isTablet(this))
            {
                selectDrawerItem(this.drawerItems.get(position));
                this.currentDrawerPosition = position;

                updateDrawerSelection();

                // The root icon is stored directly, so it is recorded even when
                // setNavigationIconType returns early because Drawer is already showing.
                this.rootNavigationIconType = NavigationIconType.Drawer;
                setNavigationIconType(rootNavigationIconType, true);
            }
            else
            {
                this.drawer.closeDrawer(this.drawerContainer);
            }
        }
    }

    /**
     * When deep, no drawer item is highlighted and -1 clears the adapter's selection; back at the
     * root, the current position is checked again.
     */
    private void updateDrawerSelection()
    {
        if (!this.isDeep)
        {
            this.drawerList.setItemChecked(this.currentDrawerPosition, true);
            this.drawerAdapter.setSelectedIndex(this.currentDrawerPosition);
        }
        else
        {
            this.drawerList.setItemChecked(this.currentDrawerPosition, false);
            this.drawerAdapter.setSelectedIndex(-1);
        }
    }

    /**
     * The inclusive pop of the root name clears the root and every detail entry before the new
     * root is committed under the same name, leaving a depth of 1. A null screen skips the
     * transaction but still closes the drawer.
     */
    private void selectDrawerItem(ScreenDefinition screen)
    {

        if (screen != null)
        {

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(BACK_STACK_ROOT, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            BaseFragment fragment = screen.createPage(this);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.replace(R.id.activity_sleep_fragment_container, fragment, FRAGMENT_TAG_CURRENT);
            fragmentTransaction.addToBackStack(BACK_STACK_ROOT);
            fragmentTransaction.commit();

            // For screens without a toolbar this stays false, so sliding the drawer fades the bar
            // background in with it.
            navigationBarBackgroundVisible = fragment.hasToolbar();
        }

        // close drawer after a short delay to ensure that the select fragment has enough time to start and display an animation
        new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                closeDrawer();
            }
        }.sendEmptyMessageDelayed(0, 100);

    }

    public BaseFragment getCurrentFragment()
    {
        // Null when no fragment with the tag has been added yet.
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CURRENT);
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // Invalidating the options menu lets menu items depend on whether the drawer is open.
        supportInvalidateOptionsMenu();
    }

    /**
     * Same as on open: the menu is rebuilt for the closed state.
     */
    @Override
    public void onDrawerClosed(View drawerView)
    {
        supportInvalidateOptionsMenu();
    }

    /**
     * slideOffset runs from 0 when closed to 1 when open, so the bar background's alpha follows
     * the drawer.
     */
    @Override
    public void onDrawerSlide(View view, float slideOffset)
    {
        if (!navigationBarBackgroundVisible)
        {
            navigationBarBackground.setAlpha(slideOffset);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }

    protected DrawerLayout getDrawer()
    {
        return drawer;
    }

    /**
     * Checks in order: open drawer, fragment handler, back stack pop, fall back to the first
     * drawer item, finish. Example in drawer mode at depth 1: a non-main fragment leads to item 0
     * with the bar hidden, and MainFragment finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        // close drawer if it is open
        if (this.drawer.isDrawerOpen(Gravity.START))
        {
            this.drawer.closeDrawer(Gravity.START);
            return;
        }

        BaseFragment currentFragment = getCurrentFragment();
        // stop if current fragment wants to handle onBackPressed
        if (currentFragment != null && currentFragment.onBackPressed())
        {
            return;
        }

        // A depth above 1 means a detail fragment sits on top of the root entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            this.nextTitleDirection = TitleDirection.Down;
            // Tells onBackStackChanged to update the bar background for the fragment this pop
            // reveals.
            backStackChangedByBackPress = true;
            try
            {
                getSupportFragmentManager().popBackStack();
            }
            catch (IllegalStateException e)
            {
                // popBackStack throws IllegalStateException once state has been saved; the error
                // is reported instead of crashing the activity.
                ErrorReporter.report("SleepDrawerActivity.onBackPressed", e);
            }
        }
        else if (!this.hasCustomFragment && !(getCurrentFragment() instanceof MainFragment))
        {
            selectDrawerItem(0);
            hideNavigationBar(150, 0);
        }
        else
        {
            finish();
        }
    }

    public void closeDrawer()
    {
        // The null checks cover the delayed call from selectDrawerItem arriving after onDestroy
        // has unbound the views.
        if (this.drawer != null && this.drawerContainer != null)
        {
            this.drawer.closeDrawer(this.drawerContainer);
        }
    }

    public boolean isDrawerEnabled()
    {
        return true;
    }

    /**
     * Besides the lock mode, this hides the navigation button and action view, so nothing on
     * screen opens the drawer.
     */
    public void setDrawerEnabled(boolean isEnabled)
    {
        this.drawer.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.toolbarNavigationButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        this.actionView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A depth of 1 is the root and anything above it is deep. At the root the icon is Up in
     * single-fragment mode and the remembered root icon in drawer mode. When deep, the fragment
     * may choose its own icon, with Up as the default.
     */
    @Override
    public void onBackStackChanged()
    {
        this.isDeep = getSupportFragmentManager().getBackStackEntryCount() > 1;

        BaseFragment currentFragment = getCurrentFragment();

        if (this.hasCustomFragment)
        {
            if (!this.isDeep)
            {
                setNavigationIconType(NavigationIconType.Up, false);
            }
            else
            {
                if (currentFragment != null && currentFragment.getNavigationIconType() != null)
                {
                    setNavigationIconType(currentFragment.getNavigationIconType(), true);
                }
                else
                {
                    setNavigationIconType(NavigationIconType.Up, true);
                }
            }
        }
        else
        {
            if (!this.isDeep)
            {
                this.setNavigationIconType(this.rootNavigationIconType, true);
            }
            else
            {
                if (currentFragment != null && currentFragment.getNavigationIconType() != null)
                {
                    this.setNavigationIconType(currentFragment.getNavigationIconType(), true);
                }
                else
                {
                    this.setNavigationIconType(NavigationIconType.Up, true);
                }
            }

            // Only a pop started by onBackPressed updates the bar here; pushes and drawer
            // selections set it themselves.
            if (backStackChangedByBackPress)
            {
                navigationBarBackgroundVisible = currentFragment != null && currentFragment.hasToolbar();
                if (navigationBarBackgroundVisible)
                {
                    showNavigationBar(150, 0);
                }
                else
                {
                    hideNavigationBar(150, 0);
                }
            }
        }

        // Reset on every change so that only the change caused by that back press adjusts the bar
        // background.
        backStackChangedByBackPress = false;
        updateDrawerSelection();

    }

    public void setToolbarTitle(int id)
    {
        setToolbarTitle(getString(id));
    }

    /**
     * Example: with a title height of 40 px and direction Up, translation is -20. The incoming
     * title starts 20 px lower and rises to 0 while the old one rises to -20 and fades. Down
     * mirrors this, and None only crossfades in place.
     */
    public void setToolbarTitle(CharSequence text)
    {
        this.toolbarTitleNext.setText(text);

        int translation = 0;
        if (nextTitleDirection == TitleDirection.Up)
        {
            translation = (int) (-toolbarTitleCurrent.getHeight() * 0.5f);
        }
        else if (nextTitleDirection == TitleDirection.Down)
        {
            translation = (int) (+toolbarTitleCurrent.getHeight() * 0.5f);
        }

        toolbarTitleNext.setTranslationY(-translation);
        toolbarTitleNext.animate().alpha(1) //
            .translationY(0) //
            .setDuration(320) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .withEndAction(null) //
            .start();

        // The swap in the end action makes the incoming view the current one for the next call.
        toolbarTitleCurrent.animate().alpha(0) //
            .translationY(translation) //
            .setDuration(320) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .withEndAction(new Runnable()
            {
                @Override
                public void run()
                {
                    TextView temp = toolbarTitleNext;
                    toolbarTitleNext = toolbarTitleCurrent;
                    toolbarTitleCurrent = temp;
                }
            }).start();

        // Reset so later titles crossfade in place unless a direction is set again.
        this.nextTitleDirection = TitleDirection.None;
    }

    public void showToolbarBackground(long duration, long delay)
    {
        this.toolbarBackground.animate().translationY(0) //
            .setDuration(duration) //
            .setStartDelay(delay) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .start();
    }

    /**
     * Moves the background up by the fragment_margin_top dimension; showToolbarBackground brings
     * it back to 0.
     */
    public void hideToolbarBackground(long duration, long delay)
    {
        this.toolbarBackground.animate().translationY(-(getResources().getDimensionPixelSize(R.dimen.fragment_margin_top))) //
            .setDuration(duration) //
            .setStartDelay(delay) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .start();
    }

    public void showNavigationBar(long duration, long delay)
    {
        // The flag is set before animating, so onDrawerSlide stops changing the alpha during and
        // after the fade.
        this.navigationBarBackgroundVisible = true;

        this.navigationBarBackground.animate().alpha(1) //
            .setDuration(duration) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .start();
    }

    public void hideNavigationBar(long duration, long delay)
    {
        // With the flag false, a later drawer slide drives this background's alpha again.
        this.navigationBarBackgroundVisible = false;

        this.navigationBarBackground.animate().alpha(0) //
            .setDuration(duration) //
            .setInterpolator(Interpolators.getInterpolator()) //
            .start();
    }

    public LinearLayout getToolbarActionsContainer()
    {
        return this.toolbarActions;
    }

    /**
     * Changes only the lock mode, unlike setDrawerEnabled, which also hides the toolbar buttons.
     */
    public void setDrawerLocked(boolean isLocked)
    {
        drawer.setDrawerLockMode(isLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Lets a caller pick the slide direction for the next setToolbarTitle call.
     */
    public void setToolbarNextTitleDirection(TitleDirection nextDirection)
    {
        this.nextTitleDirection = nextDirection;
    }

    public Spinner getToolbarSpinner()
    {
        return this.toolbarSpinner;
    }

    /**
     * A tapped definition whose isReady returns true only closes the drawer. Any other goes
     * through selectDrawerItem(int) with the tapped position, which indexes drawerItems directly.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            ScreenDefinition definition = drawerItems.get(position);
            if (definition.isReady())
            {
                SleepDrawerActivity.this.drawer.closeDrawer(drawerContainer);
            }
            else
            {
                selectDrawerItem(position);
            }
        }

    }

}
