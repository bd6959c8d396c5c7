/*
 * Collapsing header for the gold overview screen that shrinks and moves its title as content
 * scrolls under it. The constructor inflates the layout, and onFinishInflate binds the child views
 * through ViewHolder, fills the subtitles from the gold status and swaps in a short title if the
 * long one is ellipsized. The owner then calls update with each scroll offset: it translates the
 * header and container, scales the title from 32 down to 18 units and fades the subtitles and
 * icon. animatedOut and animatedIn record which fade was started last, so each fade starts once
 * per threshold crossing.
 */
package com.dradatro.android.gold.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.UserProfile;
import com.dradatro.android.sleepbetter.lite.R;

public class GoldHeaderView extends FrameLayout {

    /**
     * Looks up the header's child views once so that update does not search the tree on every
     * scroll.
     */
    class ViewHolder {

        public View headerView;
        public View titleContainer;
        public TextView title;
        public TextView subTitle1;
        public TextView subTitle2;
        public ImageView icon;
        public View container;

        public ViewHolder(View view) {
            headerView = view.findViewById(R.id.view_gold_overview_header);
            titleContainer = view.findViewById(R.id.view_gold_overview_header_title_container);
            title = (TextView) view.findViewById(R.id.view_gold_overview_header_title);
            subTitle1 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_1);
            subTitle2 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_2);
            icon = (ImageView) view.findViewById(R.id.view_gold_overview_header_icon);
            container = view.findViewById(R.id.view_gold_overview_header_container);
        }
    }

    private ViewHolder viewHolder;
    private float actionBarHeight;
    /**
     * Start state: subtitles shown, no fade-out started.
     */
    private boolean animatedOut = false;
    private boolean animatedIn = true;
    private ViewPropertyAnimator subTitle1Animator;
    private ViewPropertyAnimator subTitle2Animator;
    private ViewPropertyAnimator iconAnimator;

    public GoldHeaderView(Context context) {
        this(context, null);
    }

    public GoldHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating without attaching and then calling addView makes the layout's root a child of
        // this FrameLayout.
        View mView = mInflater.inflate(R.layout.view_gold_overview_header, this, false);
        addView(mView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor viewHolder stays null, so updateGoldStatus and update must not run
        // there.
        if (isInEditMode()) {
            return;
        }
        actionBarHeight = getResources().getDimension(R.dimen.gold_actionbar_height);
        viewHolder = new ViewHolder(this);

        updateGoldStatus();

        // getLayout is null before the first layout pass, so the short title is applied only if
        // the long title was already measured and ellipsized.
        if (isTooLong(viewHolder.title)) {
            //show short title
            viewHolder.title.setText(R.string.gold_membership_short);
        }

        animatedOut = false;
        animatedIn = true;
    }

    /**
     * For non-gold users the first subtitle is hidden and the second shows the non-gold text.
     */
    public void updateGoldStatus() {
        if (UserProfile.getInstance().isGoldUser.get()) {
            viewHolder.subTitle1.setText(R.string.gold_sub_title_features_golduser);
            viewHolder.subTitle1.setVisibility(VISIBLE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2_golduser);
        } else {
            viewHolder.subTitle1.setVisibility(GONE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2);
        }
    }

    /**
     * Running fades are cancelled first so an older fade cannot override the new alpha.
     */
    private void setTitleAlphas(float alpha, boolean animated) {
        if (subTitle1Animator != null) {
            subTitle1Animator.cancel();
        }

        if (subTitle2Animator != null) {
            subTitle2Animator.cancel();
        }

        if (iconAnimator != null) {
            iconAnimator.cancel();
        }

        if (animated) {
            subTitle1Animator = viewHolder.subTitle1.animate().alpha(alpha);
            subTitle2Animator = viewHolder.subTitle2.animate().alpha(alpha);
            iconAnimator = viewHolder.icon.animate().alpha(alpha);
        } else {
            viewHolder.subTitle1.setAlpha(alpha);
            viewHolder.subTitle2.setAlpha(alpha);
            viewHolder.icon.setAlpha(alpha);
        }
    }

    /**
     * Limits progress values to the range 0 to 1.
     */
    private float clamp(float value) {
        if (value < 0) {
            return 0f;
        } else if (value > 1) {
            return 1f;
        }

        return value;
    }

    /**
     * Example: header 300 high, action bar 56, so maxHeight is 244; at offset 100, overlap is
     * about 0.41 and remainingHeight is 144, so textProgress clamps to 0 and the title keeps full
     * size; at offset 244, remainingHeight is 0, textProgress is 1 and the scale is 18/32 =
     * 0.5625.
     */
    public void update(float offset, boolean animated) {
        float maxHeight = viewHolder.headerView.getHeight() - actionBarHeight;
        // The header never moves further than its height minus the action bar.
        offset = Math.min(offset, maxHeight);
        float overlap = offset / maxHeight;

        // ugly hack to simply scroll height * 0.5 for the abstract part of the header
        float abstractScrollHeight = offset / 2.0f;

        // when top is reached, just scroll up all the way
        int top = viewHolder.container.getTop();
        // The container moves at half the scroll speed but never past its own top offset.
        if (abstractScrollHeight > top) {
            abstractScrollHeight = top;
        }

        // same ugly hack to animate title and icon left aligend to actionbar
        float abstractHeight = top;
        float titleProgress = abstractScrollHeight / abstractHeight;
        titleProgress = clamp(titleProgress);
        float viewContainerDiff = viewHolder.container.getHeight() - viewHolder.titleContainer.getHeight();
        float titleTranslationY = (viewContainerDiff / 2.0f) * titleProgress;

        float textMergeHeight = actionBarHeight;
        float remainingHeight = (viewHolder.headerView.getHeight() - offset) - actionBarHeight;
        // The title only starts shrinking during the last action-bar height of travel.
        float textProgress = 1.0f - remainingHeight / textMergeHeight;

        textProgress = clamp(textProgress);
        float textSize = 32.0f - (32.0f - 18.0f) * textProgress;
        float textScale = textSize / 32.0f;

        // translate the container and the header
        viewHolder.container.setTranslationY(abstractScrollHeight);
        viewHolder.headerView.setTranslationY(-offset);

        // The pivot at the left edge and vertical middle keeps the scaled title left-aligned.
        viewHolder.title.setPivotX(0.0f);
        viewHolder.title.setPivotY(viewHolder.title.getHeight() / 2);
        viewHolder.title.setScaleX(textScale);

        viewHolder.title.setScaleY(textScale);

        viewHolder.titleContainer.setTranslationY(titleTranslationY + viewContainerDiff / 2.0f * textProgress);

        // Past a third of the travel the subtitles fade out once; past 0.6 they are forced to 0
        // without animation, and back below a third they fade in again, while exactly 0.33 changes
        // nothing.
        if ((overlap > 0.33f) && animatedIn && !animatedOut) {
            animatedOut = true;
            animatedIn = false;

            setTitleAlphas(0.0f, animated);
        }

        if ((overlap > 0.6f) && animatedOut && !animatedIn) {
            setTitleAlphas(0.0f, false);
        }

        if ((overlap < 0.33f) && animatedOut && !animatedIn) {
            animatedIn = true;
            animatedOut = false;

            setTitleAlphas(1.0f, animated);
        }
    }

    /**
     * True when the last line of the laid-out text is ellipsized; false when there is no layout
     * yet or no lines.
     */
    private boolean isTooLong(final TextView textView) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                return ellipsisCount > 0;
            }
        }
        return false;
    }
}
