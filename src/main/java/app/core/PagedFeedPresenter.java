/*
 * Connects a paged list presenter to the model's event bus. The constructors register handler
 * objects, and each handler maps one event type onto an inherited list operation: reload, refresh,
 * page loading, range updates, clearing, paging reset or scrolling. The handlers share savedCount,
 * which countChangedHandler sets from the model's loaded count; the two scroll handlers use it to
 * skip a move when the position already sits at the end of more items than were saved.
 * firstEventSeen makes the first data-changed event a no-op. unregisterHandlers detaches every
 * handler from the same bus, so it belongs after construction and before the presenter is dropped.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter for a list of entities that supports loading additional pages.
 * Delegation is done via the model's event bus.
 */
public class PagedFeedPresenter extends BaseListPresenter {

    /**
     * Kept in addition to passing it to super, because the handlers read the event bus, current
     * position, loaded count and completion state from it.
     */
    private final ActionHost model;
    /**
     * Zero disables the end-of-list guard in both scroll handlers; it is public, so outside code
     * can set it as well as countChangedHandler.
     */
    public int savedCount;

    /**
     * Starts with an empty mutable entity list and chains to the four-argument constructor, which
     * does the registration.
     */
    public PagedFeedPresenter(Context context, AdConfig2 adConfig, ActionHost model, String viewMode) {
        this(context, adConfig, model, new ArrayList<TestConfig>(), viewMode);

    }

    public PagedFeedPresenter(Context context, AdConfig2 adConfig, ActionHost model, String viewMode, @Nullable Bundle previousState) {
        this(context, adConfig, model, new ArrayList<TestConfig>(), viewMode, previousState);
    }

    /**
     * Instance field initializers run after super returns and before this body continues, so every
     * handler field is already built when it is registered here.
     */
    public PagedFeedPresenter(Context context, AdConfig2 adConfig, ActionHost model, List<TestConfig> entities, String viewMode) {
        super(context, adConfig, model, entities, viewMode);
        this.model = model;

        model.getEventBus().
                register(reloadHandler);
        model.getEventBus().
                register(scrollHandler);
        model.getEventBus().
                register(pageLoadedHandler);
        model.getEventBus().
                register(dataChangedHandler);
        model.getEventBus().
                register(refreshRequestedHandler);
        model.getEventBus().
                register(scrollStateHandler);
        model.getEventBus().
                register(itemRangeHandler);
        model.getEventBus().
                register(clearHandler);
        model.getEventBus().
                register(resetHandler);
        model.getEventBus().
                register(countChangedHandler);
        model.getEventBus().
                register(countHandler);
    }

    /**
     * This form restores from previousState and registers the same handlers as the four-argument
     * form.
     */
    public PagedFeedPresenter(Context context, AdConfig2 adConfig, ActionHost model, List<TestConfig> entities, String viewMode, @Nullable Bundle previousState) {
        super(context, adConfig, model, entities, viewMode, previousState);
        this.model = model;

        model.getEventBus().
                register(reloadHandler);
        model.getEventBus().
                register(scrollHandler);
        model.getEventBus().
                register(pageLoadedHandler);
        model.getEventBus().
                register(dataChangedHandler);
        model.getEventBus().
                register(refreshRequestedHandler);
        model.getEventBus().
                register(scrollStateHandler);
        model.getEventBus().
                register(itemRangeHandler);
        model.getEventBus().
                register(clearHandler);
        model.getEventBus().
                register(resetHandler);
        model.getEventBus().
                register(countChangedHandler);
        model.getEventBus().
                register(countHandler);
    }

    private final EventHandler reloadHandler = new EventHandler() {
        @Override
        public void onEvent(BusEvent event) {
            // The cast assumes the bus only delivers ReloadEvent instances to this handler.
            onReload((ReloadEvent) event);
        }

        public void onReload(ReloadEvent event) {
            assert PagedFeedPresenter.this != null;

            if (PagedFeedPresenter.this == null) {
                return;
            }

            reload();
        }
    };

    /**
     * Loads around the model's current position on each EmptyNativeAdAdapter event, unless the
     * end-of-list guard below applies.
     */
    private final BaseModelBinding<EmptyNativeAdAdapter> scrollHandler = new BaseModelBinding() {
        public void onEmptyNativeAd(EmptyNativeAdAdapter event) {
            // Skips loading when the position equals the loaded count and more items are loaded
            // than were saved; for example, savedCount 40, position 60, loaded 60 returns here,
            // while savedCount 0 always loads.
            if (savedCount > 0 && PagedFeedPresenter.this.model.getPosition() ==
                    PagedFeedPresenter.this.model.getLoadedCount() && PagedFeedPresenter.this.model.getLoadedCount() > savedCount) {
                return;
            }

            loadAround(PagedFeedPresenter.this.model.getPosition());
        }

        @Override
        public Class<EmptyNativeAdAdapter> getEventClass() {
            return EmptyNativeAdAdapter.class;
        }

        @Override
        public void onEvent(BusEvent event) {
            onEmptyNativeAd((EmptyNativeAdAdapter) event);
        }
    };

    private final BaseModelBinding<EmptyBase> refreshRequestedHandler = new BaseModelBinding<EmptyBase>() {
        @Override
        public Class<EmptyBase> getEventClass() {
            return EmptyBase.class;
        }

        @Override
        public void onEvent(EmptyBase event) {
            onRefreshRequested(event);
        }

        public void onRefreshRequested(EmptyBase event) {
            assert PagedFeedPresenter.this != null;

            if (PagedFeedPresenter.this == null) {
                return;
            }

            // Refresh requests only refresh the current page and do not trigger a full reload.
            refreshPage();
        }
    };

    private final BaseModelBinding<DataChangedEvent> dataChangedHandler = new BaseModelBinding<DataChangedEvent>() {
        @Override
        public Class<DataChangedEvent> getEventClass() {
            return DataChangedEvent.class;
        }

        @Override
        public void onEvent(DataChangedEvent event) {
            onDataChanged(event);
        }

        public void onDataChanged(DataChangedEvent event) {
            assert PagedFeedPresenter.this != null;

            if (PagedFeedPresenter.this == null) {
                return;
            }

            // The first data-changed event only sets the flag; every later one reloads the data,
            // so the initial population does not cause an extra reload.
            if (firstEventSeen == false) {
                firstEventSeen = true;
            } else {
                reloadData();
            }
        }
    };

    private final BaseModelBinding<PageLoadedEvent> pageLoadedHandler = new BaseModelBinding<PageLoadedEvent>() {
        @Override
        public Class<PageLoadedEvent> getEventClass() {
            return PageLoadedEvent.class;
        }

        @Override
        public void onEvent(PageLoadedEvent event) {
            onPageLoaded(event);
        }

        public void onPageLoaded(PageLoadedEvent event) {
            assert PagedFeedPresenter.this != null;

            if (PagedFeedPresenter.this == null) {
                return;
            }

            // Each loaded page immediately requests the following one, so pages keep chaining for
            // as long as page-loaded events arrive.
            loadNextPage();
        }
    };

    private final BaseModelBinding<IntPair> itemRangeHandler = new BaseModelBinding<IntPair>() {
        @Override
        public Class<IntPair> getEventClass() {
            return IntPair.class;
        }

        @Override
        public void onEvent(IntPair event) {
            onItemRange(event);
        }

        public void onItemRange(IntPair event) {
            // Passes the pair's first and second values straight through as the range bounds.
            updateRange(event.getFirst(), event.getSecond());
        }
    };

    private final BaseModelBinding<ClearEvent> clearHandler = new BaseModelBinding<ClearEvent>() {
        @Override
        public Class<ClearEvent> getEventClass() {
            return ClearEvent.class;
        }

        @Override
        public void onEvent(ClearEvent event) {
            onClear(event);
        }

        public void onClear(ClearEvent event) {
            clearItems();
        }
    };

    private final BaseModelBinding<ResetEvent> resetHandler = new BaseModelBinding<ResetEvent>() {
        @Override
        public Class<ResetEvent> getEventClass() {
            return ResetEvent.class;
        }

        @Override
        public void onEvent(ResetEvent event) {
            resetPaging();
        }
    };

    private final BaseModelBinding<CountEvent> countHandler = new BaseModelBinding<CountEvent>() {
        @Override
        public Class<CountEvent> getEventClass() {
            return CountEvent.class;
        }

        @Override
        public void onEvent(CountEvent event) {
            // Uses the total count as both bounds, collapsing the range to a single point at the
            // end of the list.
            updateRange(getTotalCount(), getTotalCount());
        }
    };

    private final BaseModelBinding<AdSlotPlaceholder> scrollStateHandler = new BaseModelBinding<AdSlotPlaceholder>() {
        @Override
        public Class<AdSlotPlaceholder> getEventClass() {
            return AdSlotPlaceholder.class;
        }

        @Override
        public void onEvent(AdSlotPlaceholder event) {
            int pos = model.getPosition();
            // Applies the same end-of-list guard as scrollHandler, so with savedCount 40 and
            // position equal to a loaded count of 60, no scroll happens.
            if (savedCount > 0 && pos == model.getLoadedCount() && model.getLoadedCount() > savedCount) {
                return;
            }
            // Near the end of the loaded items, scroll to the loaded count instead of the position
            if (pos == 0 && model.isComplete() || model.getLoadedCount() < pos + 500) {
                if (model.getLoadedCount() == 0) {
                    // With nothing loaded yet, the last saved count is the only known target.
                    scrollToPosition(savedCount);
                } else {
                    scrollToPosition(model.getLoadedCount());
                }
            } else {
                scrollToPosition(pos);
            }
        }
    };

    private final EntityClassProvider countChangedHandler = new EntityClassProvider() {
        @Override
        public void onEvent(BusEvent event) {
            onCountChanged((ResourceStoreAdapter) event);
        }

        public void onCountChanged(ResourceStoreAdapter event) {
            // Snapshots the loaded count for the scroll guards; the event itself is only cast and
            // is not read.
            savedCount = model.getLoadedCount();
        }
    };

    /**
     * Unregisters every handler that either constructor registered, so this runs the
     * same way whichever constructor was used.
     */
    public void unregisterHandlers() {
        model.getEventBus().unregister(reloadHandler);
        model.getEventBus().unregister(scrollHandler);
        model.getEventBus().unregister(pageLoadedHandler);
        model.getEventBus().unregister(dataChangedHandler);
        model.getEventBus().unregister(refreshRequestedHandler);
        model.getEventBus().unregister(scrollStateHandler);
        model.getEventBus().unregister(itemRangeHandler);
        model.getEventBus().unregister(clearHandler);
        model.getEventBus().unregister(resetHandler);
        model.getEventBus().unregister(countChangedHandler);
        model.getEventBus().unregister(countHandler);
    }

    /**
     * Starts false for each presenter, so each instance skips exactly one data-changed event.
     */
    private boolean firstEventSeen = false;
}
