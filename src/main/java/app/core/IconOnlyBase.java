/*
 * Holds an image view and a nested icon binding, handed in by a subclass after layout mapping,
 * with no bindable variables.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

public abstract class IconOnlyBase extends ViewDataBinding {
		@NonNull
		public final ImageView icon;
		@NonNull
		public final IconBinding iconBinding;
		protected IconOnlyBase(DataBindingComponent bindingComponent, View root, int localFieldCount
		, ImageView icon
				, IconBinding iconBinding
			) {
			super(bindingComponent, root, localFieldCount);
			this.icon = icon;
			this.iconBinding = iconBinding;
		}
	}
