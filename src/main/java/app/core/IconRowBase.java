/*
 * Holds the views of a row with an icon and a text inside a container. It also holds the text and
 * drawable that a subclass pushes into those views when it binds.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class IconRowBase extends ViewDataBinding {
		@NonNull
		public final ImageView iconView;
		@NonNull
		public final LinearLayout container;
		@NonNull
		public final TextView textView;
		/**
		 * Read by the subclass at bind time, not when assigned; a change shows only after a
		 * rebind.
		 */
		protected String text;
		protected Drawable icon;

		protected IconRowBase(DataBindingComponent bindingComponent, View root, int localFieldCount
				, ImageView iconView
				, LinearLayout container
				, TextView textView
		) {
			super(bindingComponent, root, localFieldCount);
			this.iconView = iconView;
			this.container = container;
			this.textView = textView;
		}

	}
