/*
 * Binds a multi-root layout of a recycler list and an empty-state text, with no variables.
 * setVariable and onFieldChange return false, and executeBindings only clears the dirty flags.
 * Filling the list and toggling the empty text are left to callers using the public view fields.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class RecyclerBinding extends RecyclerBase  {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = null;

		private long mDirtyFlags = -1;

		public RecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
			this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, INCLUDES, VIEWS_WITH_IDS));
		}

		private RecyclerBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
			// The empty text comes from slot 0 and the list from slot 1; roots[0] is the binding's
			// root view.
			super(bindingComponent, roots[0], 0
					, (android.support.v7.widget.RecyclerView) bindings[1]
					, (android.widget.TextView) bindings[0]
			);
			this.recyclerView.setTag(null);
			this.emptyView.setTag(null);
			setRootTag(roots);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
				// A single dirty bit, 0x1, keeps hasPendingBindings true until the first
				// executeBindings.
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
