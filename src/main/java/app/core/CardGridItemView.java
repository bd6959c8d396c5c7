/*
 * Grid cell view that inflates a layout holding an image and a text into itself and exposes
 * setters for both. All three constructors funnel into initView, so the child views are bound
 * whether the view is built in code or from XML.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public class CardGridItemView extends FrameLayout {
    ImageView imageView;
    TextView textView;

    public CardGridItemView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CardGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CardGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout, so the
        // lookups below search that inflated layout.
        View innerView = LayoutInflater.from(context).inflate(R.layout.view_card_grid_item, this, true);
        this.imageView = (ImageView) innerView.findViewById(R.id.view_card_grid_item_image);
        this.textView = (TextView) innerView.findViewById(R.id.view_card_grid_item_text);
    }

    /**
     * The setters rely on initView having found both ids, since the fields are assigned nowhere
     * else.
     */
    public void setImageRessource(int imageResId) {
        this.imageView.setImageResource(imageResId);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    /**
     * This overload treats the int as a string resource id, so the text shown is the resource's
     * text, not the number.
     */
    public void setText(int textResId) {
        this.textView.setText(textResId);
    }
}
