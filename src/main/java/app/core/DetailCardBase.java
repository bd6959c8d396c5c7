/*
 * Holds the views of a detail card: a container, title, subtitle, header text, an image header and
 * two buttons. It also holds the two variables a subclass binds, a button listener and an item
 * model. Subclasses implement the setters so that storing either variable also schedules a rebind.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DetailCardBase extends ViewDataBinding {
		@NonNull
		public final LinearLayout container;
		@NonNull
		public final TextView subtitleView;
		@NonNull
		public final TextView titleView;
		@NonNull
		public final HeaderBinding imageBinding;
		@NonNull
		public final RtButton secondButton;
		@NonNull
		public final RtButton firstButton;
		@NonNull
		public final TextView headerView;
		/**
		 * Read by the subclass when a button is clicked rather than when binding, so it can change
		 * without new listeners.
		 */
		protected PromotionCompactView.OnButtonClickListener navigator;
		protected ItemModel item;

		protected DetailCardBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, LinearLayout container
				, TextView subtitleView
				, TextView titleView
				, HeaderBinding imageBinding
				, RtButton secondButton
				, RtButton firstButton
				, TextView headerView
		) {
			super(bindingComponent, root, localFieldCount);
			this.container = container;
			this.subtitleView = subtitleView;
			this.titleView = titleView;
			this.imageBinding = imageBinding;
			this.secondButton = secondButton;
			this.firstButton = firstButton;
			this.headerView = headerView;
		}

		/**
		 * Implementations store the listener and request a rebind; null makes later button clicks
		 * do nothing.
		 */
		public abstract void setNavigator(@Nullable PromotionCompactView.OnButtonClickListener actionsNavigator) ;

		public abstract void setItem(@Nullable ItemModel item) ;

	}
