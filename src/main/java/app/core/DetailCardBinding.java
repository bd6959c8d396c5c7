/*
 * Fills a multi-root detail card from an ItemModel and routes its two button clicks to a
 * navigator. setItem and setNavigator store their variable, set a dirty bit and request a rebind.
 * executeBindings then reads every item property in one pass and derives the description line
 * count and bottom padding from the item's size. It pushes text, visibility, image and button
 * sizes to the views. Button listeners are attached on a full invalidate, and each reads the
 * navigator at click time.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class DetailCardBinding extends DetailCardBase implements PositionClickListener.PositionCallback {

		@Nullable
		private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

		@Nullable
		private static final SparseIntArray VIEWS_WITH_IDS = null;

		// views
		@NonNull
		private final FrameLayout frame;
		// listeners
		@Nullable
		private final View.OnClickListener firstClickListener;
		@Nullable
		private final View.OnClickListener secondClickListener;

		/**
		 * Bits: 0x1 means the navigator changed, 0x2 the item changed and 0x4 a full invalidate;
		 * bits 0x8 to 0x40 are set during binding to record the size branch taken.
		 */
		private long mDirtyFlags = -1;

		public DetailCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
			this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, INCLUDES, VIEWS_WITH_IDS));
		}

		private DetailCardBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
			super(bindingComponent, roots[0], 0
					, (android.widget.LinearLayout) bindings[1]
					, (android.widget.TextView) bindings[7]
					, (android.widget.TextView) bindings[6]
					, (app.core.HeaderBinding) bindings[0]
					, (app.core.RtButton) bindings[3]
					, (app.core.RtButton) bindings[2]
					, (android.widget.TextView) bindings[5]
			);
			this.container.setTag(null);
			this.subtitleView.setTag(null);
			this.titleView.setTag(null);
			this.imageBinding.setTag(null);
			this.frame = (FrameLayout) bindings[4];
			this.frame.setTag(null);
			this.secondButton.setTag(null);
			this.firstButton.setTag(null);
			this.headerView.setTag(null);
			setRootTag(roots);
			// Ids 1 and 2 are what onPositionClick switches on to choose the first or the second
			// button handler.
			this.firstClickListener = new PositionClickListener(this, 1);
			this.secondClickListener = new PositionClickListener(this, 2);
			invalidateAll();
		}

		@Override
		public void invalidateAll() {
			synchronized(this) {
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
		public void setNavigator(@Nullable PromotionCompactView.OnButtonClickListener Navigator) {
			this.navigator = Navigator;
			synchronized(this) {
				// Bit 0x1 lies outside both masks 0x6 and 0x4, so a navigator change alone
				// rewrites no view; the new navigator is picked up at the next click.
				mDirtyFlags |= 0x1L;
			}
			notifyPropertyChanged(ConstantValues.NAVIGATOR);
			super.requestRebind();
		}
		@Override
		public void setItem(@Nullable ItemModel Item) {
			this.item = Item;
			synchronized(this) {
				// Bit 0x2 falls inside mask 0x6, so the next executeBindings reloads every item
				// property into the views.
				mDirtyFlags |= 0x2L;
			}
			notifyPropertyChanged(ConstantValues.ITEM);
			super.requestRebind();
		}

		@Override
		protected void executeBindings() {
			long dirtyFlags = 0;
			synchronized(this) {
				dirtyFlags = mDirtyFlags;
				mDirtyFlags = 0;
			}
			String itemHeader = null;
			PromotionCompactView.OnButtonClickListener actionsNavigator = navigator;
			String itemDescription = null;
			int itemSize = 0;
			boolean itemDescriptionVisible = false;
			Drawable itemIcon = null;
			String itemSecondButtonText = null;
			int itemDescriptionMaxLines = 0;
			String itemTitle = null;
			String itemFirstButtonText = null;
			ItemModel itemModel = item;
			float containerBottomPadding = 0f;
			boolean itemHeaderVisible = false;
			boolean itemFirstButtonVisible = false;
			// Mask 0x6 matches an item change (0x2) or a full invalidate (0x4). With a null item,
			// every local keeps its default: null texts, false visibility flags, a null icon and
			// size 0.
			if ((dirtyFlags & 0x6L) != 0) {
				if (itemModel != null) {
					itemHeader = itemModel.getHeader();
					itemDescription = itemModel.getDescription();
					itemSize = itemModel.getSize();
					itemDescriptionVisible = itemModel.isDescriptionVisible();
					itemIcon = itemModel.getIcon();
					itemSecondButtonText = itemModel.getSecondButtonText();
					itemTitle = itemModel.getTitle();
					itemFirstButtonText = itemModel.getFirstButtonText();
					itemHeaderVisible = itemModel.isHeaderVisible();
					itemFirstButtonVisible = itemModel.isFirstButtonVisible();
				}

				// size 1 gets more description lines and the larger bottom spacing
				boolean itemSizeLarge = itemSize == 1;
				if ((dirtyFlags & 0x6L) != 0) {
					if (itemSizeLarge) {
						// Records the chosen branch in the local flags: 0x10 and 0x40 for size 1,
						// otherwise 0x8 and 0x20.
						dirtyFlags |= 0x10L | 0x40L;
					}
					else {
						dirtyFlags |= 0x8L | 0x20L;
					}
				}

				// Example: size 1 gives 3 description lines and spacing_m bottom padding, while
				// size 0 or 2 gives 2 lines and spacing_s.
				itemDescriptionMaxLines = itemSizeLarge ? 3 : 2;
				containerBottomPadding = itemSizeLarge
						? this.container.getResources().getDimension(app.core.R.dimen.spacing_m)
						: this.container.getResources().getDimension(app.core.R.dimen.spacing_s);
			}

			if ((dirtyFlags & 0x6L) != 0) {
				// All item-driven views are rewritten together, with no per-property check. The
				// image and both buttons take the same size value, matching the line count and
				// padding above.
				ViewUtils.setBottomPadding(this.container, containerBottomPadding);
				this.subtitleView.setMaxLines(itemDescriptionMaxLines);
				TextBindingAdapter.setText(this.subtitleView, itemDescription);
				this.subtitleView.setVisibility(ViewVisibility.toVisibility(itemDescriptionVisible));
				TextBindingAdapter.setText(this.titleView, itemTitle);
				PromotionCompactView.setImageSize(this.imageBinding, itemSize);
				DrawableBindings.setImageDrawable(this.imageBinding, itemIcon);
				// The second button gets text and size but no visibility; only the first button,
				// the subtitle and the header take visibility from the item.
				TextBindingAdapter.setText(this.secondButton, itemSecondButtonText);
				PromotionCompactView.setButtonSize(this.secondButton, itemSize);
				TextBindingAdapter.setText(this.firstButton, itemFirstButtonText);
				this.firstButton.setVisibility(ViewVisibility.toVisibility(itemFirstButtonVisible));
				PromotionCompactView.setButtonSize(this.firstButton, itemSize);
				TextBindingAdapter.setText(this.headerView, itemHeader);
				this.headerView.setVisibility(ViewVisibility.toVisibility(itemHeaderVisible));
			}
			// Bit 0x4 is set only by invalidateAll, so the listeners are attached on the
			// constructor's first pass; later item or navigator changes keep the same listener
			// objects.
			if ((dirtyFlags & 0x4L) != 0) {
				this.secondButton.setOnClickListener(secondClickListener);
				this.firstButton.setOnClickListener(firstClickListener);
			}
		}

			@Override
			public final void onPositionClick(int callbackId, android.view.View callbackArg_0) {
			// Id 1 belongs to the first button's listener and id 2 to the second's, and any other
			// id is ignored. Each case reads the navigator fresh and skips the call when it is
			// null.
			switch(callbackId) {
					case 1 : {
			PromotionCompactView.OnButtonClickListener  actionsNavigator = this.navigator;
			boolean actionsNavigatorJavaLangObjectNull = (actionsNavigator) != (null);

		
			if (actionsNavigatorJavaLangObjectNull) {

				actionsNavigator.onFirstButtonClick();
			}
						break;
					}
					case 2 : {
			PromotionCompactView.OnButtonClickListener  actionsNavigator = this.navigator;
			boolean actionsNavigatorJavaLangObjectNull = (actionsNavigator) != (null);

		
			if (actionsNavigatorJavaLangObjectNull) {

				actionsNavigator.onSecondButtonClick();
			}
						break;
					}
					default : {
					}
				}
			}

}
