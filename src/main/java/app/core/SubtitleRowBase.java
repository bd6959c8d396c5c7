/*
 * Holds a row's container, title and subtitle views, handed in by a subclass after layout mapping.
 * It also holds the two strings the subclass writes into them when binding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SubtitleRowBase extends ViewDataBinding {
		@NonNull
		public final LinearLayout container;
		@NonNull
		public final TextView subtitleView;
		@NonNull
		public final TextView titleView;
		/**
		 * Read at bind time; assigning a new value shows only after a rebind.
		 */
		protected String subtitle;
		protected String title;

		protected SubtitleRowBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, LinearLayout container
				, TextView subtitleView
				, TextView titleView
		) {
			super(bindingComponent, root, localFieldCount);
			this.container = container;
			this.subtitleView = subtitleView;
			this.titleView = titleView;
		}

	}
