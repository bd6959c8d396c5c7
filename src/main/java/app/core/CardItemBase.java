/*
 * Holds the views of a card item, handed in by a subclass after layout mapping: the card, its
 * title and description texts, and a nested header binding for the image. It declares no bindable
 * variables.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

public abstract class CardItemBase extends ViewDataBinding {
		@NonNull
		public final HeaderBinding imageBinding;
		@NonNull
		public final CardView card;
		@NonNull
		public final TextView titleView;
		@NonNull
		public final TextView descriptionView;

		protected CardItemBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, HeaderBinding imageBinding
				, CardView card
				, TextView titleView
				, TextView descriptionView
		) {
			super(bindingComponent, root, localFieldCount);
			this.imageBinding = imageBinding;
			this.card = card;
			this.titleView = titleView;
			this.descriptionView = descriptionView;
		}

	}
