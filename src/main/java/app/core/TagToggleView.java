/*
 * Shows a sleep tag's icon and label as a toggle, with a reveal overlay for touch feedback.
 * Selection, press and enabled state all use the same dimming scheme: in normal mode icon and text
 * fade to 40% when off, while in small mode the text is hidden and the icon is tinted with the
 * accent or unselected color. Pressing previews the selected look only while unselected; disabling
 * clears selection and dims everything to 10%.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleepbetter.lite.R;

public class TagToggleView extends FrameLayout {

    private ImageView iconView;
    private TextView textView;
    private RevealView revealView;
    private SleepSessionAttributes.Tag tag;

    private boolean selected = false;
    private boolean small = false;

    private int selectedColor;
    private int unselectedColor;

    public TagToggleView(Context context) {
        this(context, null);
    }

    public TagToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        LayoutInflater.from(context).inflate(R.layout.view_tag_toggle_content, this, true);

        revealView = (RevealView) findViewById(R.id.view_tag_toggle_content_reveal);
        iconView = (ImageView) findViewById(R.id.view_tag_toggle_content_icon);
        textView = (TextView) findViewById(R.id.view_tag_toggle_content_text);

        // Runs before the colors are read, but small is still false here, so only alpha is
        // applied.
        setSelected(selected);
        selectedColor = getResources().getColor(R.color.accent);
        unselectedColor = getResources().getColor(R.color.element_unselected);
    }

    public SleepSessionAttributes.Tag getSleepTag() {
        return tag;
    }

    public void setSleepTag(SleepSessionAttributes.Tag tag) {
        this.tag = tag;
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
        // A selected tag keeps its highlighted look through press and release.
        if (selected) {
            return;
        }
        applyVisualState(pressed);
    }

    /**
     * The parameter means whether to show the highlighted look and shadows the field of the same
     * name.
     */
    private void applyVisualState(boolean selected) {
        if (small) {
            iconView.setAlpha(1.0f);
            iconView.setColorFilter(selected ? selectedColor : unselectedColor);
            textView.setTextColor(selected ? selectedColor : unselectedColor);
        }
        else {
            iconView.setAlpha(selected ? 1.0f : 0.4f);
            textView.setAlpha(selected ? 1.0f : 0.4f);
        }
    }

    public void startReveal(float x, float y) {
        // The overlay is white at alpha 53 out of 255, about 21% opacity.
        revealView.reveal((int) x, (int) y, Color.argb(53, 255, 255, 255), null);
    }

    public void endReveal(float x, float y) {
        revealView.hide((int) x, (int) y, Color.TRANSPARENT, null);
    }

    /**
     * Colors switch to the tint scheme only at the next selection, press or enable change.
     */
    public void setIsSmall(boolean small) {
        this.small = small;
        textView.setVisibility(this.small ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            selected = false;
        }
        // When disabled, alpha is 0.1 whatever the mode; otherwise it is 1.0 if selected and 0.4
        // if not.
        iconView.setAlpha(!enabled ? 0.1f : selected ? 1.0f : 0.4f);
        textView.setAlpha(!enabled ? 0.1f : selected ? 1.0f : 0.4f);

    }
}
