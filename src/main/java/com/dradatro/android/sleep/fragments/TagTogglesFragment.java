/*
 * Shows one toggle for each Tag value, in two rows, and keeps a list of the selected tags
 * alongside the toggles' own selected state. Selected and enabled tags may be set before the view
 * exists, and onViewCreated applies them once the toggles are built. A click flips a toggle, plays
 * its reveal from the last touch point and notifies the listener. setEnabledTags also drops
 * selections whose tag is disabled, without notifying.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.core.BaseFragment;
import app.core.SleepTagUtils;
import app.core.TagToggleView;

public class TagTogglesFragment extends BaseFragment {

    public interface TagToggleListener {
        void onTagsChanged();
    }

    @BindView(R.id.fragment_tag_toggles_row_1)
    LinearLayout row1;
    @BindView(R.id.fragment_tag_toggles_row_2)
    LinearLayout row2;

    private TagToggleListener listener;
    private List<TagToggleView> toggleViews = new ArrayList<>();

    /**
     * Null until setEnabledTags is called; kept so onViewCreated can apply it to toggles built
     * later.
     */
    private List<Tag> enabledTags;
    private List<Tag> selectedTags = new ArrayList<>();

    /**
     * Where the finger last lifted on any toggle, used as the reveal origin in onToggleClicked.
     */
    private float touchX = 0;
    private float touchY = 0;

    public static TagTogglesFragment newInstance() {
        return new TagTogglesFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All enum values in sorted order; the first three go into row1 and every later one into
        // row2, so five tags would split three and two.
        List<Tag> allTags = new ArrayList<>(EnumSet.allOf(Tag.class));

        SleepTagUtils.sortTags(allTags);

        LinearLayout rowIterator = row1;

        for (int i = 0; i < allTags.size(); i++) {
            Tag tag = allTags.get(i);

            if (i == 3) {
                rowIterator = row2;
            }

            TagToggleView toggle = createToggle(rowIterator, tag);
            rowIterator.addView(toggle);
            toggleViews.add(toggle);
        }

        // Applies a selection that was stored before the toggles existed, when the loop in
        // setSelectedTags had nothing to update.
        setSelectedTags(selectedTags);

        if (enabledTags != null && enabledTags.size() > 0) {
            setEnabledTags(enabledTags);
        }
    }

    @Override
    protected View getRootView() {
        return null;
    }

    private TagToggleView createToggle(ViewGroup parentView, final Tag tag) {
        final TagToggleView toggle = (TagToggleView) LayoutInflater.from(getActivity()).inflate(R.layout.view_tag_toggle, parentView, false);
        toggle.setSleepTag(tag);

        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToggleClicked(toggle);
            }
        });

        // Records the ACTION_UP position before the click callback runs, so onToggleClicked can
        // start the reveal where the finger lifted; returning false lets the click still fire.
        toggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchX = event.getX();
                    touchY = event.getY();
                }

                return false;
            }
        });

        return toggle;
    }

    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    /**
     * Keeps the caller's list object itself, so later clicks add to and remove from that list;
     * null instead clears the current list. Every toggle is then redrawn with its reveal anchored
     * at 0,0.
     */
    public void setSelectedTags(List<Tag> selectedTags) {
        if (selectedTags == null) {
            this.selectedTags.clear();
        } else {
            this.selectedTags = selectedTags;
        }

        for (TagToggleView toggle : toggleViews) {
            boolean selected = this.selectedTags.contains(toggle.getSleepTag());
            toggle.setSelected(selected);

            if (selected) {
                toggle.startReveal(0, 0);
            } else {
                toggle.endReveal(0, 0);
            }
        }
    }

    public void setListener(TagToggleListener listener) {
        this.listener = listener;
    }

    public void setEnabledTags(final List<Tag> enabledTags) {
        this.enabledTags = enabledTags;

        for (TagToggleView toggle : toggleViews) {
            Tag tag = toggle.getSleepTag();
            boolean enabled = enabledTags.contains(tag);
            toggle.setEnabled(enabled);

            // A selected tag that becomes disabled is removed and its reveal closed, and the
            // listener is not told.
            if (selectedTags.contains(tag) && !enabled) {
                selectedTags.remove(selectedTags.indexOf(tag));
                toggle.endReveal(0, 0);
            }
        }
    }

    private void onToggleClicked(TagToggleView toggle) {
        toggle.setSelected(!toggle.isSelected());

        if (toggle.isSelected()) {
            toggle.startReveal(touchX, touchY);
        } else {
            toggle.endReveal(touchX, touchY);
        }

        Tag tag = toggle.getSleepTag();

        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }

        if (listener != null) {
            listener.onTagsChanged();
        }
    }
}
