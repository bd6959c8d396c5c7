/*
 * Binds a panel of an icon, title, message and call-to-action button that carries no variables.
 * setVariable and onFieldChange return false, and executeBindings only clears the dirty flags.
 * View contents are therefore left to the layout or to callers that use the public view fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class DetailPanelBinding extends DetailPanelBase  {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
		static {
			// Slot numbers match the casts in the private constructor: icon 1, title 2, message 3
			// and button 4; the root container is read from slot 0.
			VIEWS_WITH_IDS.put(R.id.icon, 1);
			VIEWS_WITH_IDS.put(R.id.title, 2);
			VIEWS_WITH_IDS.put(R.id.mainMessage, 3);
			VIEWS_WITH_IDS.put(R.id.cta_button, 4);
		}
		// views
		@NonNull
		private final LinearLayout container;

		private long mDirtyFlags = -1;

		public DetailPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
			this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
		}

		private DetailPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
			super(bindingComponent, root, 0
					, (app.core.RtButton) bindings[4]
					, (android.widget.ImageView) bindings[1]
					, (android.widget.TextView) bindings[2]
					, (android.widget.TextView) bindings[3]
			);
			// The container is kept only in this class, not in the base, and its tag is cleared so
			// it is not taken for a binding tag.
			this.container = (LinearLayout) bindings[0];
			this.container.setTag(null);
			setRootTag(root);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
				// A single dirty bit, 0x1; hasPendingBindings reports true until executeBindings
				// resets the flags to zero.
				mDirtyFlags = 0x1L;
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
				mDirtyFlags = 0;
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
