/*
 * Renders the rows of a music library list whose items may be artists, albums or tracks. getView
 * reuses a recycled row or inflates a new one with a holder stored in its tag, then sets the title
 * from the item's name. The subtitle depends on the item's runtime type: album count, track count
 * or track length.
 */
package com.dradatro.android.sleep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.sleep.fragments.MusicChooserFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

public class MusicListAdapter extends ArrayAdapter<MusicChooserFragment.LibraryItem> {

    private LayoutInflater inflater;
    private List<MusicChooserFragment.LibraryItem> items;

    public MusicListAdapter(final Context context, final List<MusicChooserFragment.LibraryItem> items) {
        super(context, R.layout.list_item_music_chooser, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        // reuse views
        View rowView = convertView;
        // Inflation and holder creation happen only for new rows; recycled rows keep their holder
        // in the tag.
        if (rowView == null) {
            final int layoutResId = R.layout.list_item_music_chooser;
            rowView = inflater.inflate(layoutResId, parent, false);

            final MusicListItemViewHolder holder = new MusicListItemViewHolder(rowView);

            rowView.setTag(holder);
        }

        final MusicListItemViewHolder holder = (MusicListItemViewHolder) rowView.getTag();

        MusicChooserFragment.LibraryItem item;
        // A position beyond the list returns the row unchanged instead of throwing.
        try {
            item = items.get(position);
        } catch (final Exception e) {
            return rowView;
        }

        // fill with content
        holder.title.setText(item.name);

        // Any count of 1 or less uses the singular form, so 0 shows as "0 Album"; the album branch
        // follows the same rule.
        if (item instanceof MusicChooserFragment.ArtistItem) {
            final int artistCount = ((MusicChooserFragment.ArtistItem) item).getAlbumCount();
            String plural = artistCount > 1 ? " Albums" : " Album";
            holder.sub.setText(artistCount+plural);
        } else if (item instanceof MusicChooserFragment.AlbumItem) {
            final int trackCount = ((MusicChooserFragment.AlbumItem) item).getTrackCount();
            String plural = trackCount > 1 ? " Tracks" : " Track";
            holder.sub.setText(trackCount+plural);
        } else if (item instanceof MusicChooserFragment.TrackItem) {
            // duration is treated as milliseconds. For 185000, seconds are 185 % 60 = 5, padded to
            // "05", and minutes are 3, giving "3:05". Minutes wrap at 60, so 3700000 gives "1:40".
            final long total = ((MusicChooserFragment.TrackItem) item).duration;
            final String sec = String.format("%02d",(int) (total/1000L)%60);
            final int min = (int) (total /60000L % 60);
            holder.sub.setText(min+":"+sec);
        }

        return rowView;
    }

    /**
     * Caches the row's two text views; Butter Knife fills them when the holder is constructed.
     */
    static class MusicListItemViewHolder{

        @BindView(R.id.list_item_music_chooser_title)
        public TextView title;
        @BindView(R.id.list_item_music_chooser_sub)
        public TextView sub;

        public MusicListItemViewHolder(View rowView) {
            ButterKnife.bind(this, rowView);
        }
    }
}
