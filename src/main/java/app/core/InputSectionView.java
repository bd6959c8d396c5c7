/*
 * A tappable row of the additional info form: a label (the android:text attribute) with the
 * current value at its end, and an error line below that shows only while an error is set.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its children in code, not from a layout: a horizontal row holding the label and the
 * value, then the error line below it.
 */
public class InputSectionView extends LinearLayout {
    /**
     * A one-entry array, so index 0 of the TypedArray is android:text.
     */
    private static final int[] LABEL_ATTRS = {android.R.attr.text};

    private final TextView labelView;
    private final TextView valueView;
    private final TextView errorView;

    public InputSectionView(Context context) {
        this(context, null);
    }

    public InputSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        // Converts 16dp to pixels for the current screen; at a density of 2.0 this gives 32 px of
        // padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TypedValue background = new TypedValue();
        // Uses the theme's selectable item background when the theme defines one; otherwise no
        // background is set.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            setBackgroundResource(background.resourceId);
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        labelView = new TextView(context);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Zero width with weight 1 makes the label fill the space the value leaves, so a long
        // label wraps while the value keeps its full width at the end.
        row.addView(labelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueView.setGravity(Gravity.END);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setTextColor(Color.RED);
        // GONE takes no space, so the row has no empty gap until setError gives non-empty text.
        errorView.setVisibility(View.GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With null attrs, as from the one-argument constructor, the label stays empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, LABEL_ATTRS);
            labelView.setText(a.getText(0));
            // A TypedArray must be recycled after use.
            a.recycle();
        }
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    /**
     * Shows the error text below the row, or hides the error line when it is null or empty.
     */
    public void setError(CharSequence error) {
        errorView.setText(error);
        // Both null and "" hide the line, and the text is set in either case.
        errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
    }
}
