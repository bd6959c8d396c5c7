/*
 * Lets the user pick a track from the audio on external storage as a custom alarm sound by
 * browsing three levels: artists, then albums, then tracks. Once request code 11 is granted, a
 * CursorLoader queries MediaStore, and onLoadFinished hands the cursor to populateList, which
 * rebuilds a nested artist→album→track map through buildLibrary and shows the artist level. Item
 * clicks and back presses swap the contents of the one shared items list in place and notify the
 * adapter. browseLevel, selectedArtist and selectedAlbum record where the user is, and clicks and
 * back presses read them to look up the right level of the map.
 */
package com.dradatro.android.sleep.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dradatro.android.sleep.adapter.MusicListAdapter;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.core.BaseFragment;
import app.core.PermissionCallbacks;
import app.core.PermissionManager;

public class MusicChooserFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks, PermissionCallbacks {

    @BindView(R.id.fragment_music_chooser_empty)
    protected View emptyView;

    @BindView(R.id.fragment_music_chooser_list)
    protected ListView listView;

    /**
     * Fixed loader id, so a repeated initLoader call with it reuses the existing loader instead of
     * creating another.
     */
    private static int loaderId = 9898;

    private MusicListAdapter adapter;
    /**
     * The adapter holds this same list, so navigation mutates it in place and calls
     * notifyDataSetChanged; only populateList replaces it, together with a new adapter.
     */
    private ArrayList<LibraryItem> items;

    private MusicLibrary library = new MusicLibrary();
    private String selectedArtist;
    private String selectedAlbum;

    /**
     * Must match the type of the entries in items, because onItemClick checks both before
     * descending a level.
     */
    private BrowseLevel browseLevel = BrowseLevel.ARTIST;

    public MusicChooserFragment() {
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        populateList(loader, ((Cursor) o));
    }

    public static MusicChooserFragment newInstance() {
        return new MusicChooserFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.browse_library);

        PermissionManager permissionManager = PermissionManager.getInstance();
        // With the permission already held the loader starts at once; otherwise the request is
        // made with code 11 and the loader starts later in onPermissionGranted.
        if(permissionManager.isGranted(getActivity(), 11)) {
            getLoaderManager().initLoader(loaderId, null, this);
        } else {
            permissionManager.requestPermission(this, 11, true);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Any other request code is ignored, so the list is not loaded for it.
        if(requestCode == 11) {
            getLoaderManager().initLoader(loaderId, null, this);
        }
    }

    @Override
    public void onPermissionDenied(int i) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Null projection, selection and sort order fetch every column of every audio row;
        // buildLibrary does the music filtering itself.
        return new CursorLoader(getActivity(),
                Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    public void populateList(Loader<Cursor> cursorLoader, Cursor cursor) {
        // buildLibrary only adds entries, so the old map is cleared first to stop a reload from
        // merging with stale artists.
        library.artists.clear();
        buildLibrary(cursor);

        // The library is rebuilt even when the activity is gone; views are touched only while it
        // is present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // A fresh list in the map's insertion order, which is the order in which each artist
            // first appears in the cursor.
            items = new ArrayList<>(library.artists.values());
            browseLevel = BrowseLevel.ARTIST;
            adapter = new MusicListAdapter(getActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // No artists means no music rows passed the filter, so the empty view replaces the
            // list.
            if (library.artists.size() <= 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes whatever level is currently shown, since items holds only that level.
        LibraryItem item = items.get(position);
        String key = item.key;
        listView.scrollTo(0, 0);

        // Both the clicked item's type and browseLevel must agree; any mismatch falls through to
        // goBack.
        if (item instanceof ArtistItem
                && browseLevel == BrowseLevel.ARTIST) {
            items.clear();
            // key is the artist's ARTIST_KEY, which also keys library.artists.
            items.addAll(library.artists.get(key).albums.values());
            browseLevel = BrowseLevel.ALBUM;
            selectedArtist = key;
            adapter.notifyDataSetChanged();
        } else if (item instanceof AlbumItem
                && browseLevel == BrowseLevel.ALBUM) {
            items.clear();
            // selectedArtist was stored by the earlier artist click and locates the album map that
            // key belongs to.
            items.addAll(library.artists.get(selectedArtist).albums.get(key).tracks.values());
            browseLevel = BrowseLevel.TRACKS;
            selectedAlbum = key;
            adapter.notifyDataSetChanged();
        } else if (item instanceof TrackItem
                && browseLevel == BrowseLevel.TRACKS) {
            // The path is looked up through the maps by the stored artist and album keys plus the
            // clicked track's TITLE_KEY.
            String mSelectedPath = library.artists.get(selectedArtist).albums.get(selectedAlbum).tracks.get(key).path;
            TrackItem trackItem = ((TrackItem) item);
            // Display name joins artist and title, e.g. artist "A" and title "B" give "A - B".
            String track = trackItem.artist + " - " + trackItem.title;
            // The custom flag, path and display name are set together before leaving the chooser.
            getSleepSettings().alarmIsCustomSound.set(true);
            getSleepSettings().alarmSoundUriCustom.set(mSelectedPath);
            getSleepSettings().alarmSoundDisplayNameCustom.set(track);
            goBack();
        } else {
            goBack();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Stays true when back only moves up one level inside the chooser.
        boolean mHandled = true;

        // Without the permission nothing was loaded and the maps are empty, so back is left to the
        // superclass.
        if (PermissionManager.getInstance().isGranted(getActivity(), 11)) {
            listView.scrollTo(0, 0);
            // At the top level back leaves the chooser through the superclass.
            if (browseLevel == BrowseLevel.ARTIST) {
                return super.onBackPressed();
            } else if (browseLevel == BrowseLevel.ALBUM) {
                // From albums, back restores the full artist list.
                items.clear();
                items.addAll(library.artists.values());
                library.artists.get(selectedArtist).albums.size();
                browseLevel = BrowseLevel.ARTIST;
            } else if (browseLevel == BrowseLevel.TRACKS) {
                // From tracks, back restores the albums of selectedArtist.
                items.clear();
                items.addAll(library.artists.get(selectedArtist).albums.values());
                library.artists.get(selectedArtist).albums.size();
                browseLevel = BrowseLevel.ALBUM;
            }
            adapter.notifyDataSetChanged();
        } else {
            mHandled = super.onBackPressed();
        }


        return mHandled;
    }

    /**
     * Walks every cursor row, skips rows whose IS_MUSIC value is 0, and groups the rest by
     * ARTIST_KEY, then ALBUM_KEY, then TITLE_KEY. A null or empty cursor leaves the library
     * unchanged.
     */
    private void buildLibrary(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            String title, artist, album, path, titleKey, artistKey, albumKey;
            long duration, id;

            // Column indexes are resolved once, before the row loop.
            int titleColumn = cursor.getColumnIndex(
                    Audio.Media.TITLE);
            int titleKeyColumn = cursor.getColumnIndex(
                    Audio.Media.TITLE_KEY);
            int artistColumn = cursor.getColumnIndex(
                    Audio.Media.ARTIST);
            int artistKeyColumn = cursor.getColumnIndex(
                    Audio.Media.ARTIST_KEY);
            int albumColumn = cursor.getColumnIndex(
                    Audio.Media.ALBUM);
            int albumKeyColumn = cursor.getColumnIndex(
                    Audio.Media.ALBUM_KEY);
            int albumIDColumn = cursor.getColumnIndex(
                    Audio.Media.ALBUM_ID);
            int durationColumn = cursor.getColumnIndex(
                    Audio.Media.DURATION);
            int isMusic = cursor.getColumnIndex(
                    Audio.Media.IS_MUSIC);
            int pathColumn = cursor.getColumnIndex(
                    Audio.Media.DATA);

            do {
                title = cursor.getString(titleColumn);
                titleKey = cursor.getString(titleKeyColumn);
                artist = cursor.getString(artistColumn);
                artistKey = cursor.getString(artistKeyColumn);
                album = cursor.getString(albumColumn);
                albumKey = cursor.getString(albumKeyColumn);
                // The ALBUM_ID column is read into id and becomes the track's id.
                id = cursor.getLong(albumIDColumn);
                int isMusicValue = cursor.getInt(isMusic);
                duration = cursor.getLong(durationColumn);
                path = cursor.getString(pathColumn);
                if (isMusicValue != 0) {

                    // The title serves as both title and display name, and TITLE_KEY is the
                    // track's key.
                    TrackItem newTrack = new TrackItem(artist, album, title,
                            duration, path, title, titleKey, id);

                    // Three cases: known artist and album, known artist with a new album, or a new
                    // artist.
                    if (library.artists.containsKey(artistKey)) {
                        if (library.artists.get(artistKey).albums.containsKey(albumKey)) {
                            // A second row with the same TITLE_KEY in the same album is dropped,
                            // so the first row wins.
                            if (!library.artists.get(artistKey).albums.get(albumKey).tracks.containsKey(titleKey)) {
                                library.artists.get(artistKey).albums.get(albumKey).tracks.put(titleKey, (newTrack));
                            }
                        } else {
                            AlbumItem album2 = new AlbumItem(album, albumKey);
                            album2.tracks.put(titleKey, (newTrack));
                            library.artists.get(artistKey).albums.put(albumKey, album2);
                        }
                    } else {
                        // A new artist starts with this row's album holding this row's track.
                        ArtistItem artistKeyItem = new ArtistItem(artist, artistKey);
                        AlbumItem album2 = new AlbumItem(album, albumKey);
                        album2.tracks.put(titleKey, (newTrack));
                        artistKeyItem.albums.put(albumKey, album2);
                        library.artists.put(artistKey, artistKeyItem);
                    }
                }

            } while (cursor.moveToNext());
        }
    }

    /**
     * Which of the three list levels is on screen.
     */
    enum BrowseLevel {
        ARTIST,
        ALBUM,
        TRACKS
    }

    /**
     * Shared key and name. Note that this constructor takes (key, name) while every subclass takes
     * (name, key).
     */
    public abstract class LibraryItem {
        public String name;
        public String key;

        public LibraryItem(String key, String name) {
            super();
            this.name = name;
            this.key = key;
        }
    }


    /**
     * Root of the nested map. artists is keyed by ARTIST_KEY, and LinkedHashMap keeps the cursor's
     * order.
     */
    class MusicLibrary {
        protected LinkedHashMap<String, ArtistItem> artists = new LinkedHashMap<>();

        private MusicLibrary() {
        }
    }

    /**
     * Albums of one artist, keyed by ALBUM_KEY.
     */
    public class ArtistItem extends LibraryItem {
        protected LinkedHashMap<String, AlbumItem> albums = new LinkedHashMap<>();

        public ArtistItem(String name, String key) {
            super(key, name);
        }

        public int getAlbumCount() {
            return albums.size();
        }
    }


    /**
     * Tracks of one album, keyed by TITLE_KEY.
     */
    public class AlbumItem extends LibraryItem {
        protected LinkedHashMap<String, TrackItem> tracks = new LinkedHashMap<>();

        public AlbumItem(String name, String key) {
            super(key, name);
        }

        public int getTrackCount() {
            return tracks.size();
        }
    }

    public class TrackItem extends LibraryItem {

        public String artist;
        public String album;
        public String title;
        public long duration;
        public String path;
        /**
         * Holds the ALBUM_ID value read in buildLibrary.
         */
        public long id;

        public TrackItem(String artist, String album, String title, long duration, String path, String name, String key, long id) {
            super(key, name);
            this.artist = artist;
            this.album = album;
            this.title = title;
            this.duration = duration;
            this.path = path;
            this.id = id;
        }

    }
}
