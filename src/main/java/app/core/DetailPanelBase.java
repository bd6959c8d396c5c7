/*
 * Holds the views of a detail panel, handed in by a subclass after layout mapping: an icon, a
 * title, a main message and a call-to-action button. It declares no bindable variables.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class DetailPanelBase extends ViewDataBinding {
		@NonNull
		public final RtButton ctaButton;
		@NonNull
		public final ImageView icon;
		@NonNull
		public final TextView title;
		@NonNull
		public final TextView mainMessage;
		protected DetailPanelBase(DataBindingComponent bindingComponent, View root, int localFieldCount
		, RtButton ctaButton
				, ImageView icon
				, TextView title
				, TextView mainMessage
			) {
			super(bindingComponent, root, localFieldCount);
			this.ctaButton = ctaButton;
			this.icon = icon;
			this.title = title;
			this.mainMessage = mainMessage;
		}
	}
