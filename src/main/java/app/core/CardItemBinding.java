/*
 * Binds a card layout of an image header, a title and a description, with no variables.
 * setVariable and onFieldChange return false for every input, and executeBindings only clears the
 * dirty flags. The constructors pick the views out of the mapped array by index and mark one dirty
 * bit, so the first pending check returns true.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class CardItemBinding extends CardItemBase  {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
		static {
			// Slot numbers match the casts in the private constructor: 1 is the header binding, 2
			// the title and 3 the description, while the card is read from slot 0.
			VIEWS_WITH_IDS.put(R.id.image, 1);
			VIEWS_WITH_IDS.put(R.id.text_title, 2);
			VIEWS_WITH_IDS.put(R.id.text_description, 3);
		}

		private long mDirtyFlags = -1;

		public CardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
			this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
		}

		private CardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
			super(bindingComponent, root, 0
					, (app.core.HeaderBinding) bindings[1]
					, (android.support.v7.widget.CardView) bindings[0]
					, (android.widget.TextView) bindings[2]
					, (android.widget.TextView) bindings[3]
			);
			this.card.setTag(null);
			setRootTag(root);
			// Sets the single bit 0x1, so hasPendingBindings reports true until executeBindings
			// clears it.
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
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
