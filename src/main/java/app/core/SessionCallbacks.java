/*
 * Tracks the lifecycle of activities that implement ListenerHost, keeping per activity an
 * ActivityState with an ActionDispatcher and a DeepLinkTaskQueue. The dispatcher is enabled
 * between resume and pause and cancelled on destroy; the task queue runs only between start and
 * stop and is cleared on stop. While at least one activity is tracked the instance is registered
 * on the default EventBus, and each BehaviourEvent for a tracked activity starts a background load
 * of the behaviour values for the event's id and handlers, after which the handlers those values
 * do not block are queued on the activity. Static helpers load or touch single
 * behaviours through BehaviourContentProviderManager.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SessionCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Touches one behaviour (count + 1, stamped now) on an AsyncTask; since the task is an
     * AsyncTask, the instrumented execute branch is the one taken.
     */
    public static void loadBehaviourAsync(long behaviourId) {
        LoadBehaviourTask task = new LoadBehaviourTask(behaviourId);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    private static class LoadBehaviourTask extends AsyncTask<Void, Void, Void> {

        private final long behaviourId;

        LoadBehaviourTask(long behaviourId) {
            this.behaviourId = behaviourId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            touchBehaviour(behaviourId);
            return null;
        }
	}

    /**
     * Loads behaviour values off the main thread by delegating to getBehaviours2 with the
     * application context taken when the task was built.
     */
    private static class UpdateBehaviourTask extends AsyncTask<Void, Void, LongSparseArray<ConditionValue>> {

        private final SessionCallbacks callbacks;
        private final ActivityState state;
        private final long behaviourId;
        private final BehaviourHandler[] behaviourHandlers;
        private final Context applicationContext;

        UpdateBehaviourTask(SessionCallbacks callbacks, ActivityState state, long behaviourId,
                            BehaviourHandler[] behaviourHandlers, Context applicationContext) {
            this.callbacks = callbacks;
            this.state = state;
            this.behaviourId = behaviourId;
            this.behaviourHandlers = behaviourHandlers;
            this.applicationContext = applicationContext;
        }

        @Override
        protected LongSparseArray<ConditionValue> doInBackground(Void... params) {
            return callbacks.getBehaviours2(applicationContext, behaviourId, behaviourHandlers);
        }

        /**
         * Hands each handler that the loaded values do not block to the activity's task queue,
         * while the activity is still started.
         */
        @Override
        protected void onPostExecute(LongSparseArray<ConditionValue> behaviours) {
            if (!state.started) {
                return;
            }
            for (BehaviourHandler handler : behaviourHandlers) {
                if (!handler.shouldBlock(behaviours)) {
                    state.taskQueue.addTask(new RuleWrapper(handler));
                }
            }
        }
    }

	/**
	 * A map of all activities currently within their lifecycle
	 */
	private final WeakHashMap<Activity, ActivityState> activityStates = new WeakHashMap<>(2);

	/**
	 * Holds an activity's state.
	 */
	class ActivityState {

		/**
		 * The dispatcher toggled by resume and pause and cancelled on destroy.
		 */
		private ActionDispatcher actionDispatcher;
		/** The task queue of the activity */
		DeepLinkTaskQueue taskQueue;
		/** Flag if this activity is in the visible part of the lifecycle */
		volatile boolean started;
		/** The attached activity */
		private Activity activity;

		public ActivityState(Activity activity, ActionDispatcher actionDispatcher, DeepLinkTaskQueue taskQueue, boolean started) {
			this.activity = activity;
			this.actionDispatcher = actionDispatcher;
			this.taskQueue = taskQueue;
			this.started = started;
		}
	}

	public interface ListenerHost {

		void registerListener(ActivityListener al);

	}

	public interface ActivityListener {

	}

	/**
	 * Asynchronously loads the behaviours for the given id and handlers.
	 *
	 * @param current  the state of the activity
	 * @param behaviourId   the id of the behaviour
	 * @param behaviourHandlers  the behaviour handlers
	 */
	private void updateBehaviours(@NonNull ActivityState current, long behaviourId, BehaviourHandler... behaviourHandlers) {
	    // Runs on the thread pool executor rather than the serial default, so behaviour loads do
	    // not queue behind other AsyncTasks.
	    Context applicationContext = current.activity.getApplicationContext();
        UpdateBehaviourTask task = new UpdateBehaviourTask(this, current, behaviourId, behaviourHandlers, applicationContext);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.executeOnExecutor(executor, params);
        } else {
            AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, params);
        }
	}

    final LongSparseArray<ConditionValue> getBehaviours2(Context applicationContext, long behaviourId, BehaviourHandler[] behaviourHandlers) {

        // The event's own id is appended after all handler ids, without deduplication, and all are
        // fetched in one getBehaviours call; handlers with ids 4, 5 and 7 plus event id 9 query 4,
        // 5, 7, 9.
        List<Long> ids = collectBehaviourIds(behaviourHandlers);
        ids.add(behaviourId);
        // load all relevant entries
        return BehaviourContentProviderManager
            .getInstance(applicationContext)
            .getBehaviours(ids);
    }

    /**
     * Returns a fresh mutable list, which getBehaviours2 relies on to append; a null handler array
     * yields an empty list.
     */
    private List<Long> collectBehaviourIds(BehaviourHandler[] behaviourHandlers) {
        List<Long> ids = new ArrayList<>();
        if (behaviourHandlers != null) {
            // add all behaviour ids from the handlers
            for(BehaviourHandler handler: behaviourHandlers) {
                ids.addAll(Arrays.asList(handler.getBehaviourIds()));
            }
        }
        return ids;
    }

    /**
     * Runs synchronously on the calling thread: loads the value, increments it, stamps it with the
     * current time and saves it back.
     */
    public static void touchBehaviour(long behaviourId) {
        BehaviourContentProviderManager manager = BehaviourContentProviderManager.getInstance(
            DradatroBaseApplication.getInstance());
        // load the item
        ConditionValue value = manager.getBehaviour(behaviourId);
        // update it with the current data
        value.increment();
        value.setTouchedAt(System.currentTimeMillis());
        // store the updated value
        manager.saveBehaviour(value);
    }

    @Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Activities that do not implement ListenerHost are never tracked, so every other callback
		// ignores them.
		if (!(activity instanceof ListenerHost)) {
			return;
		}

		// Registration happens before the put, only when the map is empty, so the bus is
		// registered once per empty-to-nonempty change.
		if (activityStates.isEmpty()) {
			EventBus.getDefault().register(this);
		}
		final ActivityState current;
		// A repeated create for the same activity reuses its state instead of replacing it; new
		// states start with started false.
		if (activityStates.containsKey(activity)) {
			current = activityStates.get(activity);
		} else {
			ActionDispatcher actionDispatcher = ActionDispatcher.forActivity(activity);
			DeepLinkTaskQueue taskQueue = new DeepLinkTaskQueue(new Handler());
			current = new ActivityState(activity, actionDispatcher, taskQueue, false);
			activityStates.put(activity, current);
		}

		((ListenerHost) activity).registerListener(new ActivityListener() {

		});
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removing the entry first makes later callbacks ignore this activity; the bus is
		// unregistered once no tracked activity remains.
		ActivityState activityState = activityStates.remove(activity);
		if (activityState == null) {
			return;
		}
		activityState.actionDispatcher.cancel();
		activityState.activity = null;
		if (activityStates.isEmpty()) {
			EventBus.getDefault().unregister(this);
		}

	}

	@Override
	public void onActivityPaused(Activity activity) {
		ActivityState activityState = activityStates.get(activity);
		if (activityState == null) {
			return;
		}
		// in Pause we are still visible, just not interactive
		activityState.actionDispatcher.setEnabled(false);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		ActivityState activityState = activityStates.get(activity);
		if (activityState == null) {
			return;
		}
		activityState.actionDispatcher.setEnabled(true);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		ActivityState activityState = activityStates.get(activity);
		if (activityState == null) {
			return;
		}
		// ready to handle the task queue
		if (activityState.taskQueue != null) {
			activityState.taskQueue.setEnabled(true);
		}
		activityState.started = true;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		ActivityState activityState = activityStates.get(activity);
		if (activityState == null) {
			return;
		}
		// clear pending tasks
		if (activityState.taskQueue != null) {
			activityState.taskQueue.clear();
			// disable task processing
			activityState.taskQueue.setEnabled(false);
		}
		activityState.started = false;
	}

	/**
	 * A behaviour event.
	 * @param event the event to process
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BehaviourEvent event) {
		// Runs on the main thread; events for activities that are not tracked are dropped.
		ActivityState activityState = activityStates.get(event.getActivity());
		if (activityState == null) {
			return;
		}
		// update caches after observing an activity
		updateBehaviours(activityState, event.getBehaviourId(), event.getRules());
	}
}
