/*
 * Binds a bar whose single button calls onComplete on the stored click action. The private
 * constructor takes the container, button and title from fixed slots of the mapped view array and
 * clears their tags. It then creates one position-tagged listener and calls invalidateAll, so that
 * executeBindings attaches the listener once bit 0x2 is pending. Button clicks come back through
 * onPositionClick.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ButtonBarBinding extends ButtonBarBase implements PositionClickListener.PositionCallback {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
		static {
			VIEWS_WITH_IDS.put(R.id.title, 2);
		}
		// views
		@NonNull
		private final FrameLayout container;
		// listeners
		@Nullable
		private final View.OnClickListener clickListener;

		/**
		 * Starts as -1, with every bit set; the constructor's invalidateAll replaces it with 0x2.
		 */
		private long mDirtyFlags = -1;

		public ButtonBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
			this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
		}

		private ButtonBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
			super(bindingComponent, root, 0
					, (app.core.RtButton) bindings[1]
					, (android.widget.TextView) bindings[2]
			);
			this.button.setTag(null);
			this.container = (FrameLayout) bindings[0];
			this.container.setTag(null);
			setRootTag(root);
			this.clickListener = new PositionClickListener(this, 1);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
				mDirtyFlags = 0x2L;
			}
			requestRebind();
		}

		@Override
		public boolean hasPendingBindings() {
			synchronized(this) {
				if (mDirtyFlags != 0) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void executeBindings() {
			long dirtyFlags = 0;
			synchronized(this) {
				dirtyFlags = mDirtyFlags;
				// Copy and clear under the lock so that flags raised by another thread during
				// binding survive for the next pass.
				mDirtyFlags = 0;
			}
			final ItemActions.ClickAction clickHandlerOnDoneClick = clickHandler;
			if ((dirtyFlags & 0x2L) != 0) {
				this.button.setOnClickListener(clickListener);
			}
		}

			@Override
			public final void onPositionClick(int callbackId, android.view.View callbackArg_0) {
			// Read when the click happens, so assigning clickHandler after binding needs no
			// rebind; with no action set, the click does nothing.
			ItemActions.ClickAction  clickHandler = this.clickHandler;
			boolean clickHandlerJavaLangObjectNull = (clickHandler) != (null);

		
			if (clickHandlerJavaLangObjectNull) {

				clickHandler.onComplete();
			}
			}

		@Override
		public boolean setVariable(int variableId, @Nullable Object variable) {
			return false;
		}

		@Override
		protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
			return false;
		}
}
