/*
 * Binds a two-line row from the base class's title and subtitle fields. invalidateAll sets the
 * full-invalidate bit and requests a rebind. executeBindings then snapshots both strings and
 * writes each to its text view when its mask matches the pending flags. setVariable and
 * onFieldChange return false for every input.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class SubtitleRowBinding extends SubtitleRowBase  {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = null;

		private long mDirtyFlags = -1;

		public SubtitleRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
			this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
		}

		private SubtitleRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
			super(bindingComponent, root, 0
					, (android.widget.LinearLayout) bindings[0]
					, (android.widget.TextView) bindings[1]
					, (android.widget.TextView) bindings[2]
			);
			this.container.setTag(null);
			this.subtitleView.setTag(null);
			this.titleView.setTag(null);
			setRootTag(root);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
				// Bit 0x4 is the full-invalidate bit; it lies in both masks 0x5 and 0x6, so the
				// first pass fills both the title and the subtitle.
				mDirtyFlags = 0x4L;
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
			// Fields are read after the flags are cleared under the lock, so each pass uses the
			// latest assigned strings.
			final String textViewModelTitle = title;
			final String textViewModelText = subtitle;
			if ((dirtyFlags & 0x5L) != 0) {
			}
			if ((dirtyFlags & 0x6L) != 0) {
			}

			// The subtitle follows mask 0x6 (bit 0x2 or 0x4) and the title follows mask 0x5 (bit
			// 0x1 or 0x4). For example, flags 0x1 rewrite only the title.
			if ((dirtyFlags & 0x6L) != 0) {
				TextBindingAdapter.setText(this.subtitleView, textViewModelText);
			}
			if ((dirtyFlags & 0x5L) != 0) {
				TextBindingAdapter.setText(this.titleView, textViewModelTitle);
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
