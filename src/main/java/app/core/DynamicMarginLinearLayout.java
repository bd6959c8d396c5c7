/*
 * LinearLayout that caps the width its children use by giving each opted-in child equal extra left
 * and right margins. onMeasure measures once to learn its own width, derives one side margin from
 * maxWidth and minMargin, and rewrites the margins of children whose layout params allow it. It
 * then measures again so the new margins count. Children must carry DynamicMarginLayoutParams;
 * checkLayoutParams rejects other params, which are then converted through the copying
 * constructor.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DynamicMarginLinearLayout extends LinearLayout{

    /**
     * maxWidth defaults to 600 pixels when the XML attribute is missing; minMargin is set only
     * through setMinMargin and starts at 0.
     */
    private int sideMargin, maxWidth, minMargin;
    private View currentChild;

    public DynamicMarginLinearLayout(Context context) {
        this(context, null);
    }

    public DynamicMarginLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicMarginLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.DynamicChildMarginLinearLayout, 0, 0);

        try {
            maxWidth = a.getDimensionPixelSize(R.styleable.DynamicChildMarginLinearLayout_dcmllMaxWidth,
                    600);
        } finally {
            a.recycle();
        }
    }

    //region Setters
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinMargin(int minMargin) {
        this.minMargin = minMargin;
    }
    //endregion

    //region LayoutParams
    @Override
    public DynamicMarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DynamicMarginLinearLayout.DynamicMarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected DynamicMarginLayoutParams generateDefaultLayoutParams() {
        if (super.getOrientation() == HORIZONTAL) {
            return new DynamicMarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else if (super.getOrientation() == VERTICAL) {
            return new DynamicMarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            return null;
        }
    }

    @Override
    protected DynamicMarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new DynamicMarginLayoutParams(p);
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with a measured width of 1000, minMargin 0 and maxWidth 600, each side margin
        // is 200, leaving 600 for content. At width 500 the test fails and the margin falls back
        // to minMargin.
        if (this.getMeasuredWidth() - 2 * minMargin > maxWidth) {
            sideMargin = (this.getMeasuredWidth() - maxWidth) / 2;
        } else {
            sideMargin = minMargin;
        }

        for (int i = 0; i < getChildCount(); i++) {
            currentChild = getChildAt(i);
            applyMargin(currentChild);
        }
        // A second pass is needed because the first one measured the children with their old
        // margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof DynamicMarginLayoutParams;
    }
    //endregion

    //region Helpers
    private void applyMargin(View view) {
        // The cast relies on checkLayoutParams having put every child on
        // DynamicMarginLayoutParams.
        DynamicMarginLayoutParams layoutParams = (DynamicMarginLayoutParams)view.getLayoutParams();
        // appliedSideMargin records how much was added last time, so that amount is swapped out
        // instead of stacking up. For example, a left margin of 16 becomes 216 with a side margin
        // of 200, and 166 when the side margin later changes to 150. Top and bottom margins stay
        // as they are.
        if (layoutParams.applyDynamicPadding && layoutParams.appliedSideMargin != sideMargin) {
            layoutParams.setMargins(
                    layoutParams.leftMargin - layoutParams.appliedSideMargin + sideMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin - layoutParams.appliedSideMargin + sideMargin,
                    layoutParams.bottomMargin
            );
            layoutParams.appliedSideMargin = sideMargin;
        }
    }
    //endregion

    public static class DynamicMarginLayoutParams extends LinearLayout.LayoutParams {

        public boolean applyDynamicPadding;
        /**
         * The side margin currently included in leftMargin and rightMargin; it starts at 0.
         */
        private int appliedSideMargin;

        public DynamicMarginLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.DynamicChildMarginLinearLayout_LayoutParams);

            try {
                applyDynamicPadding = a.getBoolean(R.styleable.DynamicChildMarginLinearLayout_LayoutParams_dcmllApplyDynamicPadding, true);
            } finally {
                a.recycle();
            }
        }

        public DynamicMarginLayoutParams(int width, int height) {
            super(width, height);
            applyDynamicPadding = true;
        }

        public DynamicMarginLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // Margins are copied only from margin-aware params, and weight and gravity only from
            // LinearLayout params; dynamic margins default to on, as in the other constructors.
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (source instanceof LinearLayout.LayoutParams) {
                weight = ((LinearLayout.LayoutParams) source).weight;
                gravity = ((LinearLayout.LayoutParams) source).gravity;
            }
            applyDynamicPadding = true;
        }
    }
}
