/*
 * Shows alarm sounds in one list, mixed with section headers. setItems reads the configured alarm
 * URI and the pro flag, and selecting a row writes the chosen sound back into the shared settings.
 * Rows are told apart only by ListEntry.isSection: a section shows a title and an optional lock
 * icon, and a ringtone row shows a title, a playing indicator and, for custom entries, a chooser.
 * startPlaying and stopPlaying flip a RingtoneItem's playing flag and refresh the list, so the
 * indicator follows playback. Clicks on the lock icon and on the custom chooser go to a single
 * RingtoneAdapterListener, which may be absent.
 */
package com.dradatro.android.sleep.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.AlarmSoundNameMap;
import app.core.LoadingBarsView;
import app.core.SettingsHolder;
import app.core.SleepSettings;
import app.core.SleepUtils;

/**
 * Adapter for the ringtone list.
 *
 * The adapter features support for sections and keeps track of the current state, thus being
 * notified once the ringtones are played to display the progress and to keep track of the active
 * ringtone.
 */
public class RingtoneListAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;
    private final Activity activity;

    /**
     * Written by selectRingtone and setSelectedPosition, and returned by getSelectedPosition.
     */
    private int selectedPosition;
    /**
     * Starts as the configured alarm URI in setItems and is replaced by the chosen item's uri in
     * selectRingtone.
     */
    private String selectedUri;
    /**
     * The shared settings object from SettingsHolder; selectRingtone writes the alarm sound choice
     * into it.
     */
    private SleepSettings settings;

    private List<ListEntry> items;
    private RingtoneAdapterListener listener;

    /**
     * Read in setItems and checked only when a ringtone row is inflated, where it decides whether
     * the custom chooser gets a click listener.
     */
    private boolean isPro;

    private int whiteColor;
    private int lockIconColor;

    /**
     * Returns null for section rows, because getRingtoneItem casts only RingtoneItem entries.
     */
    @Override
    public Object getItem(int position) {
        return getRingtoneItem(position);
    }

    /**
     * Callbacks for the two clickable controls inside rows; both clicks are dropped while no
     * listener is set.
     */
    public interface RingtoneAdapterListener {
        void onLockIconClicked();
        void onCustomChooserClicked();
    }

    /**
     * Resource id 0 is passed because getView inflates its own layouts; setItems then loads the
     * settings, colors and pro flag before the first draw.
     */
    public RingtoneListAdapter(Activity activity, List<ListEntry> items) {
        super(activity, 0, items);
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        setItems(items);
    }

    /**
     * Replaces the entries, re-reads the configured alarm URI, the colors and the pro flag, then
     * refreshes the list, so calling it again picks up values that changed elsewhere.
     */
    public void setItems(List<ListEntry> items) {
        this.items = items;
        this.settings = SettingsHolder.getSettings();
        this.selectedUri = SleepUtils.getConfiguredUri().toString();
        this.whiteColor = activity.getResources().getColor(R.color.white);
        this.lockIconColor = activity.getResources().getColor(R.color.lock_icon);
        this.isPro = ProjectConfiguration.getInstance().isPro();

        notifyDataSetChanged();
    }

    /**
     * The position must hold a RingtoneItem, since its uri is read right away. A custom entry only
     * sets the custom flag, while a built-in entry clears that flag and saves both its uri and the
     * resource name that AlarmSoundNameMap maps from the uri.
     */
    public void selectRingtone(int position) {
        selectedPosition = position;
        RingtoneItem ringtone = getRingtoneItem(position);

        // update selected uri
        selectedUri = ringtone.uri;

        if (ringtone.custom) {
            settings.alarmIsCustomSound.set(true);
        }
        else {
            settings.alarmIsCustomSound.set(false);
            settings.alarmSoundUriLocal.set(ringtone.uri.toString());
            settings.alarmSoundResourceNameLocal.set(AlarmSoundNameMap.getResourceNameFromUri(ringtone.uri.toString()));
        }

        notifyDataSetChanged();
    }

    public void setListener(RingtoneAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View item, ViewGroup parent) {
        // 1 means a section; any other value, including 0 for an out-of-range position, is drawn
        // as a ringtone row.
        int type = getItemViewType(position);

        // A recycled view already carries a holder of the matching kind, because ListView hands
        // back only views of the same item view type.
        if (item == null) {
            if (type == 1) {
                item = inflater.inflate(R.layout.list_item_ringtone_section, parent, false);
                SectionViewHolder holder = new SectionViewHolder(item);
                SleepUtils.applyMediumFont(holder.text);
                item.setTag(holder);
            }
            else {
                item = inflater.inflate(R.layout.list_item_ringtone, parent, false);
                ItemViewHolder holder = new ItemViewHolder(item);

                // The listener is attached once per inflated row, so a row inflated while isPro
                // was false keeps no chooser listener even when it is reused later.
                if (isPro) {
                    // set custom chooser listener on whole layout
                    holder.customChooser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onCustomChooserClicked();
                            }
                        }
                    });
                }

                item.setTag(holder);
            }
        }

        if (type == 1) {
            // set values to item from section
            SectionViewHolder holder = (SectionViewHolder) item.getTag();
            SectionItem section = (SectionItem) items.get(position);
            holder.text.setText(section.getTitle());
            holder.lockIcon.setVisibility(section.isLocked() ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind and reads the listener field only at click
            // time, so a listener set after binding still gets the click.
            holder.lockIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLockIconClicked();
                    }
                }
            });
        }
        else {
            // set item values and update the playing indicator
            ItemViewHolder holder = (ItemViewHolder) item.getTag();
            RingtoneItem ringtone = getRingtoneItem(position);
            holder.title.setText(ringtone.title);
            holder.radio.setChecked(ringtone.uri != null && ringtone.uri.equals(selectedUri));

            // Reset and hide when not playing, so a recycled row that was playing does not keep
            // showing the indicator.
            if (ringtone.playing) {
                holder.playingIndicator.show();
            }
            else {
                holder.playingIndicator.reset();
                holder.playingIndicator.setVisibility(View.GONE);
            }

            // Custom entries show the chooser and fall back to the no-sound text when the title is
            // null or empty; other rows hide the chooser so a recycled custom row leaves nothing
            // behind.
            if (ringtone.custom) {
                holder.customChooser.setVisibility(View.VISIBLE);

                // check if a custom sound was selected
                if (ringtone.title == null || ringtone.title.equals("")) {
                    holder.title.setText(activity.getString(R.string.no_sound_selected));
                }
                else {
                    holder.title.setText(ringtone.title);
                }
            } else {
                holder.customChooser.setVisibility(View.GONE);
            }
        }

        return item;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section rows cannot be clicked or selected in the list.
        return getItemViewType(position) != 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, entries [section, ringtone, ringtone] give 1, 2, 2, and position 3 gives 0.
        if (position >= 0 && position < items.size()) {
            if (items.get(position).isSection()) {
                return 1;
            }

            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The position must hold a RingtoneItem; the refresh makes getView show its playing indicator.
     */
    public void startPlaying(int position) {
        getRingtoneItem(position).playing = true;
        notifyDataSetChanged();
    }

    public void stopPlaying(int position) {
        getRingtoneItem(position).playing = false;
        notifyDataSetChanged();
    }

    /**
     * List.get throws IndexOutOfBoundsException for positions outside items; SectionItem entries
     * give null.
     */
    public RingtoneItem getRingtoneItem(int position) {
        if (items.get(position) instanceof RingtoneItem) {
            return (RingtoneItem) items.get(position);
        }
        return null;
    }

    /**
     * A section for the list
     */
    public static class SectionItem implements ListEntry {

        private final String title;
        private boolean locked;

        public SectionItem(String title, boolean locked) {
            this.title = title;
            this.locked = locked;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSection() {
            return true;
        }

        /**
         * Only controls whether getView shows the section's lock icon.
         */
        public boolean isLocked() {
            return locked;
        }
    }

    /**
     * An item in the list
     */
    public static class RingtoneItem implements ListEntry {

        /**
         * Fields are public and changed in place; playing starts false and is toggled only through
         * startPlaying and stopPlaying.
         */
        public String title;
        public String uri;
        public boolean custom;
        public boolean playing;
        public boolean locked;

        public RingtoneItem(String uri, String title, boolean custom, boolean locked) {
            this.uri = uri;
            this.title = title;
            this.custom = custom;
            this.playing = false;
            this.locked = locked;
        }

        public boolean isSection() {
            return false;
        }
    }

    /**
     * Lets one list hold both kinds of row; getItemViewType decides the row kind from isSection
     * alone.
     */
    public interface ListEntry {
        boolean isSection();
    }

    /**
     * Holder class for an item of the list
     */
    static class ItemViewHolder {

        @BindView(R.id.list_item_ringtone_title) public TextView title;
        @BindView(R.id.list_item_ringtone_radio) public RadioButton radio;
        @BindView(R.id.list_item_ringtone_playing) public LoadingBarsView playingIndicator;
        @BindView(R.id.list_item_ringtone_custom_chooser) public ViewGroup customChooser;

        /**
         * ButterKnife.bind finds the matching ViewBinding class, which fills the four fields from
         * the row view.
         */
        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder class for a section of the list
     */
    static class SectionViewHolder {

        @BindView(R.id.list_item_ringtone_section_title) public TextView text;
        @BindView(R.id.list_item_ringtone_section_lock_icon) public ViewGroup lockIcon;

        public SectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
