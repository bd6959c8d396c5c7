/*
 * Base class for screen fragments. It inflates a layout found from the class name, binds views
 * with ButterKnife, pads the root for the top margin and the screen inset, and adds its own action
 * views to the hosting SleepActivity's toolbar. The lifecycle callbacks keep three pieces of state
 * in step: action views added in onViewCreated are removed in onDestroyView before the binder is
 * released, and the lazily created rule dispatcher is enabled only between onResume and onPause
 * and is cancelled in onDestroy. Subclasses customise it by overriding hooks such as
 * getToolbarActions, getRootView, onLayoutReady and shouldAnimateTransition.
 */
package app.core;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleep.activities.SleepDrawerActivity;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseFragment extends android.support.v4.app.Fragment {

    /**
     * Shared by every instance. Alpha goes from 1 to 1, so for 300 ms the outgoing view stays
     * fully opaque instead of running the default exit animation.
     */
    private static final Animation fadeAnimation;

    protected ViewGroup rootView;
    private Unbinder unbinder;
    /**
     * The views this fragment added to the toolbar container, kept so they can be removed again
     * without touching other fragments' actions.
     */
    private List<FrameLayout> actionViews = new ArrayList<>();
    private SystemBars.ScreenInsets insets;
    /**
     * Created lazily by getFragmentRules; it stays null until that method is first called, and the
     * lifecycle callbacks skip it while it is null.
     */
    private ActionDispatcher fragmentRules;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The fixed fade is used only when a nested child fragment leaves and the subclass allows
        // animation; every other case falls back to the default animation.
        if (shouldAnimateTransition() && !enter && getParentFragment() != null) {
            return fadeAnimation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The insets object is built here, so getInsetTop must not be called before onCreateView.
        insets = new SystemBars.ScreenInsets(getActivity(), true, true);

        // The listener removes itself on its first call, so onLayoutReady runs once per created
        // view. The null check covers a view that has already been destroyed.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rootView != null) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                onLayoutReady();
            }
        });

        // Subclasses can override getRootView to pad a different view, or return null to skip
        // padding. The inset from getInsetTop is applied as bottom padding, not top.
        if (getRootView() != null) {
            setTopBottomPadding(getRootView(), getTopMargin(), getInsetTop());
        }
        return rootView;
    }

    protected int getTopMargin() {
        return getResources().getDimensionPixelSize(R.dimen.fragment_margin_top);
    }

    protected int getInsetTop() {
        return insets.getInset();
    }

    protected View getRootView() {
        return rootView;
    }

    protected void setBottomPadding(final View container, final int padding) {
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), padding);
    }

    protected void setTopBottomPadding(final View container, final int topMargin, final int bottomMargin) {
        container.setPadding(container.getPaddingLeft(), topMargin, container.getPaddingRight(), bottomMargin);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addToolbarActions();
    }

    @Override
    public void onDestroyView() {
        removeToolbarActions();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void onLayoutReady() {
        // called after the first global layout of the root view
    }

    public void onPurchaseUpdated() {
        // hook for subclasses
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        // hook for subclasses
    }

    protected int getLayoutResId() {
        // Layout name example: SleepStatsFragment becomes SleepStats, then Sleep_Stats, then
        // fragment_sleep_stats. Every "Fragment" in the name is removed. The regex splits only a
        // lowercase letter followed by an uppercase one, so a run of capitals is not split.
        String className = this.getClass().getSimpleName().replace("Fragment", "");
        String lName = "fragment_" + className.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ENGLISH);

        // getIdentifier returns 0 when no resource has that name, and the next step turns that
        // into an exception.
        int layoutResId = getResources().getIdentifier(lName, "layout", getActivity().getPackageName());

        if (layoutResId == 0) {
            throw new Resources.NotFoundException(String.format("No layout resource file found for %s (%s)", className, lName));
        }

        return layoutResId;
    }

    protected boolean shouldAnimateTransition() {
        return true;
    }

    public SleepDrawerActivity.NavigationIconType getNavigationIconType() {
        return null;
    }

    protected void addToolbarActions() {
        // Clearing first means refreshToolbarActions and repeated view creation do not leave
        // duplicate actions behind.
        removeToolbarActions();

        if (getToolbarActions() != null) {
            for (final ActionItem action : getToolbarActions()) {
                // With attachToRoot set to true, inflate returns the container itself, so the
                // action just added is its last child, as the next line assumes.
                LinearLayout container = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.view_toolbar_action, getActionsContainer(), true);
                FrameLayout actionView = (FrameLayout) container.getChildAt(container.getChildCount() - 1);
                ImageView actionIcon = (ImageView) actionView.getChildAt(0);
                TextView actionText = (TextView) actionView.getChildAt(1);

                // dismissable decides the form: a text label showing the string resource held in
                // height, or an icon showing the drawable resource held in width.
                actionIcon.setVisibility(action.dismissable ? View.GONE : View.VISIBLE);
                actionText.setVisibility(action.dismissable ? View.VISIBLE : View.GONE);

                SleepUtils.applyMediumFont(actionText);

                if (action.dismissable) {
                    actionText.setText(getString(action.height));
                } else {
                    actionIcon.setImageResource(action.width);
                }

                // Actions without a listener are still shown, but they are not clickable through
                // this code.
                if (action.listener != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            action.listener.onAction();
                        }
                    });
                }

                // Tracked here so removeToolbarActions can detach exactly these views.
                actionViews.add(actionView);
            }
        }
    }

    private void removeToolbarActions() {
        for (View v : actionViews) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // Each view must still have a parent here; a view already detached from the container
            // would make parent null.
            parent.removeView(v);
        }
        actionViews.clear();
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onNavigationButtonClicked() {
        return false;
    }

    public boolean hasToolbar() {
        return true;
    }

    public List<ActionItem> getToolbarActions() {
        return null;
    }

    public SleepSettings getSleepSettings() {
        return SettingsHolder.getSettings();
    }

    public UserProfile getUserProfile() {
        return UserProfile.getInstance();
    }

    public void openFragment(BaseFragment fragment) {
        getSleepActivity().startFragment(fragment);
    }

    public void goBack() {
        // Makes goBack a no-op when the fragment is detached from its activity.
        if (getActivity() == null || getActivity().getSupportFragmentManager() == null) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public SleepActivity getSleepActivity() {
        return (SleepActivity) getActivity();
    }

    public LinearLayout getActionsContainer() {
        return getSleepActivity().getToolbarActionsContainer();
    }

    // Shortcuts, use them or not
    public void setToolbarTitle(CharSequence title) {
        // The shortcut methods from here through getToolbarSpinner do nothing, or return null,
        // when no activity is attached.
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().setToolbarTitle(title);
    }

    public void setToolbarTitle(int titleResId) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().setToolbarTitle(titleResId);
    }

    public void showToolbarBackground(long animationDuration, long startDelay) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().showToolbarBackground(animationDuration, startDelay);
    }

    public void hideToolbarBackground(long animationDuration, long startDelay) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().hideToolbarBackground(animationDuration, startDelay);
    }

    public void setNavigationIconType(SleepDrawerActivity.NavigationIconType iconType) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().setNavigationIconType(iconType, true);
    }

    public void showNavigationBar(long animationDuration, long startDelay) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().showNavigationBar(animationDuration, startDelay);
    }

    public void hideNavigationBar(long animationDuration, long startDelay) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().hideNavigationBar(animationDuration, startDelay);
    }

    public void setDrawerEnabled(boolean enabled) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().setDrawerEnabled(enabled);
    }

    public void setToolbarNextTitleDirection(SleepDrawerActivity.TitleDirection direction) {
        if (getSleepActivity() == null) {
            return;
        }
        getSleepActivity().setToolbarNextTitleDirection(direction);
    }

    public Spinner getToolbarSpinner() {
        if (getSleepActivity() != null) {
            return getSleepActivity().getToolbarSpinner();
        }
        return null;
    }

    public SleepSettings getSettings() {
        return getSleepSettings();
    }

    protected void refreshToolbarActions() {
        addToolbarActions();
    }

    /** Moves a view up by the bottom inset so it stays clear of the navigation bar. */
    protected void translateToInset(View view, int inset) {
        // A negative Y translation moves the view up by inset pixels.
        view.setTranslationY(-inset);
    }

    public SleepDrawerActivity getNavigationDrawer() {
        return getSleepActivity();
    }

    /** The rules (prompts, cross promos) this screen runs, enabled while it is resumed. */
    public ActionDispatcher getFragmentRules() {
        if (fragmentRules == null) {
            // On first access the dispatcher is enabled only if the fragment is already resumed.
            // After that, onResume and onPause switch it on and off.
            fragmentRules = ActionDispatcher.forFragment(this);
            fragmentRules.setEnabled(isResumed());
        }
        return fragmentRules;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragmentRules != null) {
            fragmentRules.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        // The dispatcher is disabled before the superclass pause runs, so no rule is active while
        // the fragment pauses.
        if (fragmentRules != null) {
            fragmentRules.setEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (fragmentRules != null) {
            // Cancelled once the fragment is destroyed. This only happens if getFragmentRules was
            // ever called.
            fragmentRules.cancel();
        }
        super.onDestroy();
    }

    /** Id under which the screen reports itself; none by default. */
    protected Long getScreenId() {
        return null;
    }

    static {
        // Built once in a static initializer and reused for every transition.
        fadeAnimation = new AlphaAnimation(1f, 1f);
        fadeAnimation.setDuration(300);
    }
}
