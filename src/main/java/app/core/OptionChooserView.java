/*
 * A horizontal chooser of icon options. setOptions inflates one item per option into a container,
 * adds weighted spaces between them, and tags each item with its holder. Tapping an item selects
 * it: the item slides to the container's start, the other icons shrink away, a label and clear
 * button fade in, and the listener is told. Tapping clear reverses all of this. The selected
 * option and holder are shared state read by every step. The initial state is applied once, after
 * layout gives the views a width.
 */
package app.core;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionChooserView extends FrameLayout implements View.OnClickListener {
    /**
     * May be null. Taps then only change the display and no one is notified.
     */
    private OptionChooserListener callback;
    private View clearButton;
    /**
     * Reset by setOptions and set by updateLayout, so the initial state is applied once per
     * setOptions call even though layout runs many times.
     */
    private boolean layoutStarted;
    private List<Option> options;
    private ViewGroup optionsContainer;
    /**
     * Set and cleared together with selectedHolder: selectOption sets both, and the clear tap
     * nulls both.
     */
    private Option selectedOption;
    private OptionViewHolder selectedHolder;
    private TextView selectedText;

    /**
     * Carries the id reported to onSelect, the label shown while selected, and two icons swapped
     * on select and clear.
     */
    public static class Option {
        public int id;

        @DrawableRes
        public int selectedIconRes;

        @StringRes
        public int labelRes;

        @DrawableRes
        public int unselectedIconRes;
    }

    public interface OptionChooserListener {
        void onClear();

        void onSelect(int optionId);
    }

    /**
     * Links an inflated item to its option. It is stored as the item's tag, so the loops can tell
     * items from the untagged Space views between them.
     */
    public static class OptionViewHolder {
        private final Option option;
        public ImageView image;
        public View view;

        public OptionViewHolder(View view, Option option) {
            this.view = view;
            this.image = (ImageView) view.findViewById(R.id.list_item_option_chooser_image);
            this.option = option;
        }
    }

    public OptionChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OptionChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChooserView(Context context) {
        super(context);
    }

    public void setCallback(OptionChooserListener callback) {
        this.callback = callback;
    }

    /**
     * The inflated layout must contain the container, label and clear ids. The label and clear
     * button start fully transparent until a selection is applied.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.optionsContainer = (ViewGroup) findViewById(R.id.view_option_chooser_options_container);
        this.selectedText = (TextView) findViewById(R.id.view_option_chooser_selected_text);
        this.clearButton = findViewById(R.id.view_option_chooser_clear);
        this.clearButton.setOnClickListener(this);
        this.clearButton.setAlpha(0.0f);
        this.selectedText.setAlpha(0.0f);
    }

    /**
     * Disables every item so no other option can be tapped while one is selected. Non-selected
     * icons are hidden first, then the selected item is moved. Does nothing when no holder is
     * selected.
     */
    private void animateOptions(boolean animate) {
        if (this.selectedHolder != null) {
            int count = this.optionsContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                Object tag = this.optionsContainer.getChildAt(i).getTag();
                if (tag instanceof OptionViewHolder) {
                    OptionViewHolder holder = (OptionViewHolder) tag;
                    holder.view.setEnabled(false);
                    if (holder != this.selectedHolder) {
                        if (animate) {
                            animateOptionState(holder, false);
                        } else {
                            setOptionStateInstant(holder, false);
                        }
                    }
                }
            }
            if (animate) {
                animateOptionState(this.selectedHolder, true);
            } else {
                setOptionStateInstant(this.selectedHolder, true);
            }
        }
    }

    private void setOptionStateInstant(OptionViewHolder holder, boolean selected) {
        if (selected) {
            // The gap between the container's left padding edge and the item. Moving by its
            // negative aligns the item with the start: an item at left 240 with padding 16 shifts
            // by -224.
            int selectedUnselectedDiff = holder.view.getLeft() - this.optionsContainer.getPaddingLeft();
            holder.image.setScaleY(1.0f);
            holder.image.setScaleX(1.0f);
            holder.view.setTranslationX((float) (-selectedUnselectedDiff));
            this.selectedText.setTranslationX(0.0f);
            this.selectedText.setAlpha(1.0f);
            this.clearButton.setVisibility(View.VISIBLE);
            this.clearButton.setRotation(0.0f);
            this.clearButton.setAlpha(1.0f);
            return;
        }
        holder.image.setScaleX(0.0f);
        holder.image.setScaleY(0.0f);
    }

    private void animateOptionState(OptionViewHolder holder, boolean selected) {
        if (selected) {
            int selectedUnselectedDiff = holder.view.getLeft() - this.optionsContainer.getPaddingLeft();
            holder.view.animate().cancel();
            holder.view.animate().translationX((float) (-selectedUnselectedDiff)).setDuration(700).setStartDelay(0).setInterpolator(Interpolators.getInterpolator()).start();
            // The label starts offset by the same gap and slides to 0 while fading in, 100 ms
            // after the item begins moving, so it trails the item over 700 ms.
            this.selectedText.setTranslationX((float) selectedUnselectedDiff);
            this.selectedText.setAlpha(0.0f);
            this.selectedText.animate().translationX(0.0f).alpha(1.0f).setDuration(700).setStartDelay(100).setInterpolator(Interpolators.getInterpolator()).start();
            this.clearButton.setVisibility(View.VISIBLE);
            this.clearButton.setRotation(-60.0f);
            this.clearButton.setAlpha(0.0f);
            // Cancels any running animation on the clear button before the reveal starts. The
            // button then turns from -60 to 0 degrees while fading in over 300 ms.
            this.clearButton.animate().withEndAction(null).cancel();
            this.clearButton.animate().withEndAction(null).rotation(0.0f).alpha(1.0f).setDuration(300).setListener(null).start();
            return;
        }
        // Only the icon shrinks to zero. The item view keeps its place and its slot between the
        // spaces.
        holder.image.animate().scaleX(0.0f).scaleY(0.0f).setDuration(300).setStartDelay(0).setInterpolator(Interpolators.getInterpolator()).start();
    }

    /**
     * Restores the unselected icon on the current holder, then animates or snaps every item back.
     * It reads selectedOption, so it must run before the selection fields are cleared, as onClick
     * does.
     */
    private void resetOptionsLayout(boolean animate) {
        int count = this.optionsContainer.getChildCount();
        if (this.selectedHolder != null) {
            this.selectedHolder.image.setImageResource(this.selectedOption.unselectedIconRes);
        }
        if (animate) {
            animateOptionsIn(count);
            return;
        }
        // The instant path re-enables each item and undoes the icon scale and slide that
        // setOptionStateInstant or the animations applied.
        for (int i = 0; i < count; i++) {
            Object tag = this.optionsContainer.getChildAt(i).getTag();
            if (tag instanceof OptionViewHolder) {
                OptionViewHolder holder = (OptionViewHolder) tag;
                holder.view.setEnabled(true);
                holder.image.setScaleX(1.0f);
                holder.image.setScaleY(1.0f);
                holder.view.setTranslationX(0.0f);
            }
        }
        this.selectedText.setAlpha(0.0f);
        this.clearButton.setAlpha(0.0f);
        this.clearButton.setRotation(60.0f);
        // Ends INVISIBLE and rotated to 60 degrees, the opposite side from the -60 it starts at
        // when shown.
        this.clearButton.setVisibility(View.INVISIBLE);
    }

    /**
     * index counts only tagged items, so Spaces do not add delay. Unselected icons grow back at 0,
     * 100, 200 ms and so on, while the selected item slides back to 0 with no delay.
     */
    private void animateOptionsIn(int count) {
        int index = 0;
        for (int i = 0; i < count; i++) {
            Object tag = this.optionsContainer.getChildAt(i).getTag();
            if (tag instanceof OptionViewHolder) {
                OptionViewHolder holder = (OptionViewHolder) tag;
                holder.view.setEnabled(true);
                if (holder.equals(this.selectedHolder)) {
                    holder.view.animate().translationX(0.0f).setDuration(300).alpha(1.0f).setStartDelay(0).setInterpolator(Interpolators.getInterpolator()).start();
                } else {
                    holder.image.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(300).setStartDelay((long) (index * 100)).setInterpolator(Interpolators.getInterpolator()).start();
                }
                index++;
            }
        }
        this.selectedText.animate().alpha(0.0f).setDuration(100).setStartDelay(0).setInterpolator(Interpolators.getInterpolator()).start();
        // The button is hidden only after the fade ends. onClick has already disabled it, so taps
        // during the fade do nothing.
        this.clearButton.animate().rotation(60.0f).alpha(0.0f).setDuration(300).withEndAction(new Runnable() {
            public void run() {
                OptionChooserView.this.clearButton.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    /**
     * Item taps and the clear button share this listener. Clear is matched by identity first; any
     * other view must carry a holder tag to count.
     */
    public void onClick(View v) {
        if (v == this.clearButton) {
            if (this.selectedHolder != null) {
                resetOptionsLayout(true);
            }
            this.selectedOption = null;
            this.selectedHolder = null;
            // Disabled so repeated taps are ignored until a new selection, where selectOption
            // enables it again.
            this.clearButton.setEnabled(false);
            if (this.callback != null) {
                this.callback.onClear();
                return;
            }
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof OptionViewHolder) {
            selectOption((OptionViewHolder) tag, true);
            if (this.callback != null) {
                // selectOption has already stored the tapped option, so this reports its id.
                this.callback.onSelect(this.selectedOption.id);
            }
        }
    }

    /**
     * Serves both a tap and the restore of a preselected holder from updateLayout. It sets the
     * label, swaps in the selected icon and enables clear before positioning the items.
     */
    private void selectOption(OptionViewHolder holder, boolean animate) {
        this.selectedHolder = holder;
        this.selectedOption = this.selectedHolder.option;
        this.selectedText.setText(this.selectedOption.labelRes);
        this.selectedHolder.image.setImageResource(this.selectedOption.selectedIconRes);
        this.clearButton.setEnabled(true);
        animateOptions(animate);
    }

    /**
     * An id that matches no option leaves nothing selected. Items are rebuilt, and layoutStarted
     * is reset so the new state is applied once the views have a size.
     */
    public void setOptions(List<Option> options, int selectedOptionId) {
        this.options = options;
        this.selectedOption = findOption(options, selectedOptionId);
        this.selectedHolder = null;
        this.layoutStarted = false;
        populateOptions();
        updateLayout();
    }

    private Option findOption(List<Option> options, int id) {
        for (Option option : options) {
            if (option.id == id) {
                return option;
            }
        }
        return null;
    }

    // Applies the initial state once, after the views have been measured.
    private void updateLayout() {
        // Waits until the chooser has a width, and the selected item too if there is one. The
        // slide distance is computed from that item's left position, which would be wrong before
        // layout.
        if (getWidth() != 0 && this.options != null && (this.selectedHolder == null || this.selectedHolder.view.getWidth() != 0)) {
            if (!this.layoutStarted) {
                this.layoutStarted = true;
                if (this.selectedHolder == null) {
                    resetOptionsLayout(false);
                } else {
                    selectOption(this.selectedHolder, false);
                }
            }
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateLayout();
    }

    private void populateOptions() {
        this.optionsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Items wrap their width and fill the height. Zero-width spaces with weight 1 split the
        // leftover width evenly, so three options give five children with two equal gaps.
        LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        spaceLayoutParams.weight = 1.0f;
        int i = 0;
        while (i < this.options.size()) {
            Option option = this.options.get(i);
            View container = inflater.inflate(R.layout.list_item_option_chooser, this, false);
            OptionViewHolder holder = new OptionViewHolder(container, option);
            // The item whose id matches the chosen option becomes the selected holder.
            if (!(this.selectedOption == null || this.selectedOption.id != option.id)) {
                this.selectedHolder = holder;
            }
            container.setTag(holder);
            // If an option is preselected, every item starts disabled, matching the rule that
            // nothing else can be tapped while a selection is shown.
            holder.view.setEnabled(this.selectedOption == null);
            holder.view.setOnClickListener(this);
            // A reference comparison is enough because selectedOption was taken from this same
            // list.
            holder.image.setImageResource(option == this.selectedOption ? option.selectedIconRes : option.unselectedIconRes);
            this.optionsContainer.addView(container, wrapLayoutParams);
            if (i < this.options.size() - 1) {
                this.optionsContainer.addView(new Space(getContext()), spaceLayoutParams);
            }
            i++;
        }
    }
}
