/*
 * Shows a sleep tag as a toggle made of an icon and a label over a RevealColorView, whose look
 * changes with selection, press, enabled state and size. setSleepTag fills the icon and text
 * through TagSorter. setSelected and setPressed both go through applyVisualState, press only while
 * unselected, and setEnabled dims further and drops the selection.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import app.core.SleepTagUtils;
import com.dradatro.android.sleepbetter.lite.R;

public class TagToggleView extends FrameLayout {

    private boolean small = false;
    private SleepSessionAttributes.Tag sleepTag;
    private RevealColorView revealView;
    private ImageView iconView;
    /**
     * Kept here rather than in View's own selected state, because isSelected and setSelected are
     * overridden without calling super.
     */
    private boolean selected = false;
    private TextView textView;
    private int unselectedColor;
    private int accentColor;

    public TagToggleView(Context context) {
        this(context, null);
    }

    public TagToggleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TagToggleView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // Lets drawing run for this layout, which ViewGroups skip by default.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.view_tag_toggle_content, this, true);
        revealView = (RevealColorView) findViewById(R.id.view_tag_toggle_content_reveal);
        iconView = (ImageView) findViewById(R.id.view_tag_toggle_content_icon);
        textView = (TextView) findViewById(R.id.view_tag_toggle_content_text);
        // Runs before the colours are loaded. This works only because small is false at this
        // point, and the non-small branch uses alphas alone.
        setSelected(selected);
        accentColor = getResources().getColor(R.color.accent);
        unselectedColor = getResources().getColor(R.color.element_unselected);
    }

    public SleepSessionAttributes.Tag getSleepTag() {
        return sleepTag;
    }

    public void setSleepTag(SleepSessionAttributes.Tag tag) {
        sleepTag = tag;
        iconView.setImageDrawable(SleepTagUtils.getTagDrawable(getContext(), tag));
        textView.setText(SleepTagUtils.getTagLabel(getContext(), tag));
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        applyVisualState(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A selected toggle ignores press changes, so releasing a press never dims it.
        if (!selected) {
            applyVisualState(pressed);
        }
    }

    /**
     * The parameter is the highlight to show, from either selection or press. Small mode keeps
     * the icon opaque and applies the accent or unselected tint; otherwise icon and text are at
     * alpha 1.0 when highlighted and 0.4 otherwise.
     */
    private void applyVisualState(boolean selected) {
        if (small) {
            iconView.setAlpha(1.0f);
            iconView.setColorFilter(selected ? accentColor : unselectedColor);
            textView.setTextColor(selected ? accentColor : unselectedColor);
        } else {
            iconView.setAlpha(selected ? 1.0f : 0.4f);
            textView.setAlpha(selected ? 1.0f : 0.4f);
        }
    }

    public void startReveal(float x, float y) {
        // Touch coordinates are truncated to whole pixels for the reveal origin; reveal gets a
        // fixed colour int and hide gets 0.
        revealView.reveal((int) x, (int) y, 905969663, null);
    }

    public void stopReveal(float x, float y) {
        revealView.hide((int) x, (int) y, 0, null);
    }

    /**
     * Only switches the label's visibility. The small-mode tint appears on the next selection or
     * press change.
     */
    public void setIsSmall(boolean small) {
        this.small = small;
        this.textView.setVisibility(this.small ? GONE : VISIBLE);
    }

    /**
     * Disabling clears the selection without calling applyVisualState, so any small-mode tint
     * stays. Alpha becomes 0.1 when disabled; when enabled it is 1.0 if selected and 0.4 if not.
     */
    @Override
    public void setEnabled(boolean enabled) {
        float alpha = 0.1f;
        super.setEnabled(enabled);
        if (!enabled) {
            selected = false;
        }
        iconView.setAlpha(enabled ? selected ? 1.0f : 0.4f : 0.1f);
        TextView textView = this.textView;
        if (enabled) {
            alpha = selected ? 1.0f : 0.4f;
        }
        textView.setAlpha(alpha);
    }
}
