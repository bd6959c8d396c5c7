/*
 * Shows the current user's non-deleted sleep sessions in a sticky-header list, newest end time
 * first. The rows come from a CursorLoader that is restarted on each resume and destroyed on stop.
 * Each delivered cursor goes to showSessions, which builds or swaps the adapter, switches between
 * the empty view and the content, and then either restores the last scroll position or, in tablet
 * mode, checks the first row and shows its detail. Tapping a row opens a detail fragment full
 * screen, or in tablet mode fades the side pane out and replaces its child fragment, with
 * fadeInDetail restoring the pane. Pull to refresh starts a sync only when none is running, and an
 * ad is loaded and forwarded lifecycle calls unless the build is pro or a purchase arrives.
 */
package com.dradatro.android.sleep.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionItem;
import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.DeviceUtil;
import app.core.EmptyStateView;
import app.core.FabScrollListener;
import app.core.FloatingActionButton;
import app.core.Interpolators;
import app.core.SleepAdManager;
import app.core.SleepSessionSyncPolicy;
import app.core.SleepSessionTables.SleepSession2;
import app.core.SleepSessionTables.SleepSessionSchema;
import app.core.SleepSyncManager;
import app.core.SleepUtils;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import app.core.SyncDataSource;
import app.core.UserProfile;

public class SleepDiaryFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Id under which the session loader is restarted in onResume and destroyed in onStop; being
     * static, it is shared by every instance.
     */
    private static int loaderId = 9891218;

    @BindView(R.id.fragment_sleep_diary_list)
    StickyListHeadersListView listView;

    @BindView(R.id.fragment_sleep_diary_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_sleep_diary_empty)
    EmptyStateView emptyView;

    @BindView(R.id.fragment_sleep_diary_content)
    ViewGroup content;

    @BindView(R.id.fragment_sleep_diary_ad_container)
    ViewGroup adFrameLayout;

    /**
     * Optional bindings like this one stay null when the inflated layout has no such view.
     */
    @Nullable
    @BindView(R.id.fragment_sleep_diary_detail_container)
    ViewGroup detailContainer;

    @Nullable
    @BindView(R.id.fragment_sleep_diary_illustration)
    ImageView illustration;

    /**
     * When this button is absent, getToolbarActions offers an add action in the toolbar instead.
     */
    @Nullable
    @BindView(R.id.fragment_sleep_diary_fab)
    protected FloatingActionButton fabAddManualSession;

    private SleepAdManager adController;

    private SleepDiaryListAdapter adapter;

    /**
     * Set in onViewCreated; it decides whether a tap shows detail in the side pane with a
     * highlighted row or opens a separate detail fragment.
     */
    private boolean tabletMode;

    /**
     * Holds only the detail created automatically for the first session; onItemClick replaces the
     * pane's fragment without updating this field.
     */
    private SessionDetailFragment detailFragment;

    public static SleepDiaryFragment newInstance() {
        SleepDiaryFragment fragment = new SleepDiaryFragment();
        return fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showSessions(loader, (Cursor) data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.drawer_sleep_diary);
        showToolbarBackground(0L, 0L);
        tabletMode = DeviceUtil.isLandscapeTablet(getActivity());

        listView.setDrawingListUnderStickyHeader(false);
        listView.setOnItemClickListener(this);

        if (tabletMode) {
            // Single choice keeps the tapped row highlighted while its detail is shown beside the
            // list.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setStickyHeaderTopOffset(1);
        }

        if(fabAddManualSession != null && SleepUtils.isAddingManualSleepSessionsSupported(getActivity())) {
            fabAddManualSession.setVisibility(View.VISIBLE);
            // Slides the button off the bottom when scrolling down and back when scrolling up;
            // fabShown stops repeated scroll events from restarting the same animation.
            listView.setOnScrollListener(new FabScrollListener(getActivity()) {
                private boolean fabShown = true;

                @Override
                public void onScrollDown() {
                    if(fabShown) {
                        fabShown = false;
                        // Content height minus the button's Y moves it just past the bottom edge,
                        // e.g. a height of 1000 and a y of 900 give a translation of 100.
                        fabAddManualSession.animate().translationY(content.getHeight() - fabAddManualSession.getY()).setInterpolator(Interpolators.getInterpolator());
                    }
                }

                @Override
                public void onScrollUp() {
                    if(!fabShown) {
                        fabShown = true;
                        fabAddManualSession.animate().translationY(0).setInterpolator(Interpolators.getInterpolator());
                    }
                }
            });
        }

        // Refresh is enabled only for a logged-in user, and this is checked once each time the
        // view is created.
        swipeRefreshLayout.setEnabled(UserProfile.getInstance().isLoggedIn());
        swipeRefreshLayout.setOnRefreshListener(this);

        setupAd(adFrameLayout);

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "sleep_diary_list");
    }

    @Override
    public List<ActionItem> getToolbarActions() {
        // A toolbar add action is returned only when the layout has no floating button and manual
        // entry is supported; otherwise the list is empty.
        if(fabAddManualSession == null && SleepUtils.isAddingManualSleepSessionsSupported(getActivity())) {
            List<ActionItem> actions = new ArrayList<>();
            ActionItem item = new ActionItem(R.drawable.ic_plus, R.string.add, false, new ActionItem.ActionListener() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(getActivity(), EnterSleepSessionActivity.class);
                    startActivity(intent);
                }
            });
            actions.add(item);
            return actions;
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Pro builds hide the container and create no manager, so adController stays null and the
     * lifecycle forwarding below is skipped.
     */
    private void setupAd(ViewGroup adFrameLayout) {
        if(adFrameLayout == null) {
            return;
        }
        if (ProjectConfiguration.getInstance().isPro()) {
            adFrameLayout.setVisibility(View.GONE);
        }
        else {
            adFrameLayout.setVisibility(View.VISIBLE);
            adController = new SleepAdManager(adFrameLayout, getActivity(), new SleepAdManager.AdConfig("YOUR_AD_UNIT_ID"));
            adController.loadAd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader runs the query again on every resume, so sessions added in
        // EnterSleepSessionActivity appear on return.
        getLoaderManager().restartLoader(loaderId, null, this);
        if(adController != null) {
            adController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroying the loader on stop releases its cursor until onResume restarts it.
        getLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adController != null) {
            adController.onDestroy();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keeps rows of the current user whose deletedAt is zero or negative, newest endTimestamp
        // first; the user id is bound as a selection argument rather than put into the text.
        long userId = SleepUtils.getCurrentUserId();
        String[] selectionArgs = new String[]{
                String.valueOf(userId)
        };

        return new CursorLoader(
                getActivity(),
                SampleFacade.CONTENT_URI_SLEEP_SESSION,
                SleepSessionSchema.COLUMNS,
                "deletedAt<=0 AND userId=?",
                selectionArgs,
                "endTimestamp DESC");
    }

    /**
     * The adapter is created on the first delivery, and later deliveries swap their cursor into
     * that same adapter.
     */
    public void showSessions(Loader<Cursor> loader, Cursor data) {
        if (adapter == null) {
            adapter = new SleepDiaryListAdapter(getActivity(),
                    R.layout.list_item_sleep_diary,
                    R.layout.list_item_sleep_diary_header, data, false);
        } else {
            adapter.swapCursor(data);
        }

        listView.setAdapter(adapter);

        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }

        // A position saved by the last tap wins, so returning from a full-screen detail scrolls
        // back to the same row and pixel offset. With nothing saved, tablet mode checks row 0 and
        // creates its detail only when none exists or the existing one is detached.
        if (listPosition != (-1)) {
            listView.setSelectionFromTop(listPosition, listOffset);
        }
        else if(tabletMode && adapter.getCount() > 0){
            // first session
            listView.setItemChecked(0, true);
            if(detailFragment == null || detailFragment.isDetached()){
                SleepSession2 session = adapter.getSessionAt(0);
                detailFragment = SessionDetailFragment.newInstance(session.sampleId, false, session.manual, SleepUtils.getCreationApplication(session, getContext()));
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_sleep_diary_detail_container, detailFragment).commit();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Takes the cursor out of the adapter before the loader releases it.
        adapter.swapCursor(null);
    }

    @Override
    public void onPurchaseUpdated() {
        // After a purchase the container is hidden and the manager is destroyed and nulled, so
        // later lifecycle callbacks skip it.
        super.onPurchaseUpdated();
        // hide and release the ad
        adFrameLayout.setVisibility(View.GONE);
        if(adController != null) {
            adController.onDestroy();
            adController = null;
        }
    }

    /**
     * Scroll state saved on each tap, where -1 means nothing is saved yet and lets showSessions
     * auto-select the first session. listOffset is the first visible child's top in pixels, e.g.
     * -40 when it is partly scrolled off.
     */
    int listPosition = -1;
    int listOffset = 0;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (listView != null) {
            // Saved before navigating so that the redelivery on resume can restore the list where
            // it was.
            this.listPosition = listView.getFirstVisiblePosition();
            View v = listView.getChildAt(0);
            this.listOffset = (v == null) ? 0 : v.getTop();
        }

            SleepSession2 session = adapter.getSessionAt(position);
        if (tabletMode) {
            fadeOutAndShowDetail(session);
            listView.setItemChecked(position, true);
        } else {
            openFragment(SessionDetailFragment.newInstance(session.sampleId, false, session.manual, SleepUtils.getCreationApplication(session, getContext())));
        }
    }

    private void fadeOutAndShowDetail(final SleepSession2 session) {
        // Fades the pane to transparent over 100 ms. Only once that ends are the illustration
        // shown and the child fragment replaced, so the swap happens while the pane is invisible.
        detailContainer.animate().setDuration(100).alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animation can end after the host is gone, so the callback returns instead of
                // touching a finishing activity's fragments.
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                illustration.setVisibility(View.VISIBLE);
                if(getActivity() != null) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Zero animations make the replace instant, so the only visible transition is
                    // the alpha fade.
                    ft.setCustomAnimations(0, 0, 0, 0);
                    ft.replace(R.id.fragment_sleep_diary_detail_container, SessionDetailFragment.newInstance(session.sampleId, false, session.manual, SleepUtils.getCreationApplication(session, getContext()))).commit();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    public void fadeInDetail(){
        // Brings the pane back to full opacity after a 150 ms delay over 100 ms, then hides the
        // illustration. Setting a new listener replaces the fade-out listener, so the fragment
        // replace does not run again when this animation ends.
        detailContainer.animate().setStartDelay(150).setDuration(100).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(getActivity() == null || getActivity().isFinishing() || illustration == null) {
                    return;
                }
                illustration.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).alpha(1f).start();
    }

    @Override
    public void onRefresh() {
        // A sync starts only when none is running; otherwise the spinner is cleared right away.
        if (!SleepSyncManager.isSyncRunning()) {

            // The policy clears the spinner as soon as a listener is set on it, and it goes
            // through setRefreshingState because that call may come from another thread.
            SleepSessionSyncPolicy policy = new SleepSessionSyncPolicy() {
                @Override
                public void setListener(@NonNull SyncDataSource.SyncListener listener) {
                    super.setListener(listener);
                    setRefreshingState(false);
                }
            };
            SleepSyncManager.startSync(getContext(), UserProfile.getInstance(), policy);
        } else {
            setRefreshingState(false);
        }
    }

    /**
     * Wired through the optional click binding, so layouts without the button never call it.
     */
    @OnClick(value = R.id.fragment_sleep_diary_fab)
    @Optional
    public void addManualSession(View v) {
        Intent intent = new Intent(getActivity(), EnterSleepSessionActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the refreshing state of the {@link SwipeRefreshLayout} based on current thread.
     */
    private void setRefreshingState(final boolean refreshing) {
        // Views may be touched only on the main thread. From another thread the update is posted
        // to the activity and checked again there, because the fragment may be detached before the
        // runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        } else {
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing() && isAdded()) {
                activity.runOnUiThread(() -> {
                    if (!activity.isFinishing() && isAdded()) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(refreshing);
                        }
                    }
                });
            }
        }
    }
}
