/*
 * Holds the views of a bar with one button and a title, handed in by a subclass after layout
 * mapping. It also holds the click action that the subclass runs when the button is pressed.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class ButtonBarBase extends ViewDataBinding {
		@NonNull
		public final RtButton button;
		@NonNull
		public final TextView titleView;
		protected ItemActions.ClickAction clickHandler;

		protected ButtonBarBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, RtButton button
				, TextView titleView
		) {
			super(bindingComponent, root, localFieldCount);
			this.button = button;
			this.titleView = titleView;
		}

	}
