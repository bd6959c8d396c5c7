/*
 * Static helpers forward to one shared Setters instance, which checks that its arguments are
 * non-null and then sets an image resource, the visibility or HTML-rendered text on the given
 * view.
 */
package app.core;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ViewBindingAdapter {
    /**
     * Built through the marker constructor because the no-argument one is private; the null marker
     * is ignored.
     */
    public static final Setters adapters = new Setters((DefaultConstructorMarker) null);

    public static final void setImageResource(ImageView imageView, int resource) {
        adapters.setImageResource(imageView, resource);
    }

    public static final void setVisible(View view, boolean isVisible) {
        adapters.setVisible(view, isVisible);
    }

    public static final void setHtmlText(TextView textView, String htmlString) {
        adapters.setHtmlText(textView, htmlString);
    }

    public static final class Setters {
        private Setters() {
        }

        public Setters(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void setImageResource(ImageView imageView, int resId) {
            Preconditions2.checkParameterIsNotNull(imageView, "imageView");
            imageView.setImageResource(resId);
        }

        public final void setVisible(View v, boolean visible) {
            Preconditions2.checkParameterIsNotNull(v, "v");
            // GONE rather than INVISIBLE, so a hidden view also stops taking up layout space.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public final void setHtmlText(TextView v, String htmlString) {
            Preconditions2.checkParameterIsNotNull(v, "v");
            Preconditions2.checkParameterIsNotNull(htmlString, "htmlString");
            // Html.fromHtml turns the markup into styled text before it is set.
            v.setText(Html.fromHtml(htmlString));
        }
    }
}
