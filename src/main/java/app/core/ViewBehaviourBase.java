/*
 * Abstract BehaviourHandler that shows an OnboardingBubble built by a subclass on a view inside a
 * given window, and reports true to the queue callback when the bubble is dismissed or there is no
 * view. On tablets it never blocks; otherwise the superclass decides.
 */
package app.core;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.Window;

/**
 * Behaviour handler that shows an onboarding bubble on a view.
 */
public abstract class ViewBehaviourBase extends BehaviourHandler {

	protected final Context context;
	protected final View view;
	private final Long behaviourId;
	private OnboardingBubble presenter;
	private final Window window;

	/**
	 * Constructor
	 *
	 * @param window the window to show the bubble in
	 * @param view   the view to show the bubble on
	 * @param context the context
	 * @param behaviourId the id of the behaviour
	 */
	public ViewBehaviourBase(Window window, View view, Context context, Long behaviourId) {
		this.window = window;
		this.view = view;
		this.context = context;
		this.behaviourId = behaviourId;
	}

	public abstract OnboardingBubble createPresenter(OnboardingBubble.Builder builder);

	@Override
	public void startPresentation(final DeepLinkTaskQueue.QueueCallback callback) {
		OnboardingBubble.Builder builder = new OnboardingBubble.Builder(context);
		final View v = getView();
		// getView, not the field, is used so subclasses can supply another view; with none, the
		// callback gets true at once so the queue is not held.
		if (v == null) {
			callback.onResult(true);
			return;
		}
		builder.setListener(new OnboardingBubble.DismissListener() {
			@Override
			public void onDismiss() {
				callback.onResult(true);
			}
		});
		presenter = createPresenter(builder);
		// The tracked session for this behaviour is cleared even when the subclass returns no
		// presenter.
		ActivityEventHelper.clearTrackedSession(behaviourId, context);
		if (null != presenter) {
			presenter.show(window, v);
		}
	}

	@Override
	public void stopPresentation() {
		if (presenter != null) {
			presenter.dismiss();
		}
	}

	public View getView() {
		return view;
	}

	@Override
	public boolean shouldBlock(LongSparseArray<ConditionValue> values) {
		if (DeviceUtil.isTablet(context)) {
			return false;
		}
		return super.shouldBlock(values);
	}
}
