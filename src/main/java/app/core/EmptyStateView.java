/*
 * Shows an icon above a message for screens with no content, in a vertical, centered layout. The
 * icon and text can come from the EmptyView XML attributes, and the text can be replaced later
 * with setEmptyText.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public class EmptyStateView extends LinearLayout
{
    private ImageView iconView;
    private TextView textView;

    public EmptyStateView(Context context)
    {
        this(context, null);
    }

    public EmptyStateView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public EmptyStateView(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The layout is inflated into this view, which is why the two findViewById calls below can
        // find the icon and text views.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);

        iconView = (ImageView) findViewById(R.id.view_empty_icon);
        textView = (TextView) findViewById(R.id.view_empty_text);

        // The attributes are read by index: 0 is the drawable and 1 is the string, following their
        // order in the EmptyView styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defaultStyle, 0);
        Drawable icon = null;
        String text = null;

        try
        {
            icon = ta.getDrawable(0);
            text = ta.getString(1);
        }
        finally
        {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }

        // A missing attribute leaves the icon and text that the inflated layout already set.
        if (icon != null)
        {
            iconView.setImageDrawable(icon);
        }

        if (text != null)
        {
            textView.setText(text);
        }
    }

    public void setEmptyText(String text)
    {
        textView.setText(text);
    }
}
