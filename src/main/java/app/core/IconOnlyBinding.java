/*
 * Binds a multi-root layout of an image view and a nested icon binding, with no variables or bound
 * expressions. setVariable and onFieldChange return false, and executeBindings only clears the
 * dirty flags. The constructor maps all roots together and marks one dirty bit for the first pass.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class IconOnlyBinding extends IconOnlyBase  {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = null;

		private long mDirtyFlags = -1;

		public IconOnlyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
			// The roots are mapped together into two slots: the nested icon binding in slot 0 and
			// the image view in slot 1.
			this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, INCLUDES, VIEWS_WITH_IDS));
		}

		private IconOnlyBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
			// roots[0] becomes this binding's root view, while setRootTag below tags every root.
			super(bindingComponent, roots[0], 0
					, (android.widget.ImageView) bindings[1]
					, (app.core.IconBinding) bindings[0]
			);
			this.icon.setTag(null);
			this.iconBinding.setTag(null);
			setRootTag(roots);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
				// Single dirty bit 0x1; the binding stays pending until the first executeBindings
				// clears it.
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
