/*
 * Lists the device's MediaStore playlists, leaving out one name, and reports a tapped row's name
 * and id to a listener. onActivityCreated builds the list and adapter, then starts loader 0 once
 * permission 11 is granted, either at once or later through onPermissionGranted. The cursor from
 * onCreateLoader's query comes back through onLoadFinished to setCursor, which hands it to the
 * adapter; onItemClick reads the same cursor by position.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public class ExternalPlaylistFragment extends BaseFragment2<PositionListener> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, PermissionCallbacks
    {

	private View rootView;
	protected ResourceCursorAdapter adapter;
	protected ListView listView;

	private String playlistName = "Trackerly Playlist";
	/**
	 * Keeps every playlist whose NAME differs from playlistName; it is built when the field is
	 * set, so changing playlistName afterwards has no effect on it.
	 */
	private String selection = MediaStore.Audio.Playlists.NAME + "<>'" + playlistName + "'";

	/**
	 * Receives chosen playlists and add requests; each call site checks for null, so without a
	 * listener, taps and menu actions do nothing further.
	 */
	private onLoadFinishedListener listener;

	@Override
	public void onLoadFinished(final Loader loader, final Object data)
	    {
	    this.setCursor(loader, (Cursor) data);
	    }

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	    {
	    this.rootView = inflater.inflate(R.layout.fragment_external_playlist, container, false);
	    this.setHasOptionsMenu(true);

	    return this.rootView;
	    }

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	    {
	    inflater.inflate(R.menu.activity_external_playlist, menu);

	    super.onCreateOptionsMenu(menu, inflater);
	    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	    {

	    // The item is not inspected: every menu selection triggers onAddRequested.
	    if (this.listener != null)
		{
		this.listener.onAddRequested();
		}

	    return super.onOptionsItemSelected(item);
	    }

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	    {
	    super.onActivityCreated(savedInstanceState);
	    this.setupViews();
	    }

	@Override
	public void onAttach(final Activity activity)
	    {
	    super.onAttach(activity);
	    if (activity instanceof onLoadFinishedListener)
		{
		this.listener = (onLoadFinishedListener) activity;
		}
	    }

	@Override
	public void onDetach()
	    {
	    super.onDetach();
	    this.listener = null;
	    }

	private void setupViews()
	    {
	    // rootView was set in onCreateView, which runs before onActivityCreated.
	    this.listView = (ListView) this.rootView.findViewById(android.R.id.list);

	    final TextView tvName = (TextView) this.rootView.findViewById(R.id.txtEmptyList);
	    tvName.setText(R.string.empty_playlist_external);
	    // The empty text shows whenever the adapter has no rows, including before the loader
	    // delivers and while permission is missing.
	    this.listView.setEmptyView(tvName);

	    this.adapter = new PlaylistAdapter(this.getActivity());
	    this.listView.setOnItemClickListener(this);
	    this.listView.setAdapter(this.adapter);

	    // Without permission 11 no loader starts and the list stays empty; onPermissionGranted
	    // later starts the same loader id 0.
	    if (PermissionManager.getInstance().isGranted(this.getActivity(), 11))
		{
		this.getLoaderManager().initLoader(0, null, this);
		} else
		{
		PermissionManager.getInstance().requestPermission(this, 11, false);
		}

	    }

	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
	    {
	    // The projection order fixes the column indexes used elsewhere: 0 is _ID and 1 is NAME,
	    // with rows sorted by NAME.
	    return new CursorLoader(this.getActivity(), Playlists.EXTERNAL_CONTENT_URI, new String[]
		{ Playlists._ID, Playlists.NAME }, this.selection, null, Playlists.NAME);
	    }

	public void setCursor(final Loader<Cursor> loader, final Cursor data)
	    {
	    // adapter is null until setupViews runs; changeCursor also closes the cursor it replaces.
	    if (this.adapter != null)
		{
		this.adapter.changeCursor(data);
		}
	    }

	@Override
	@SuppressLint("NewApi")
	public void onLoaderReset(final Loader loader)
	    {
	    // swapCursor(null) detaches the cursor without closing it, because the loader owns it and
	    // closes it on reset.
	    this.adapter.swapCursor(null);
	    }

	static class PlaylistAdapter extends ResourceCursorAdapter
	    {
		private final int[] letterBoxColors;

		public static class ViewHolder
		    {
			LetterBoxImageView imageView;
			TextView nameView;
		    }

		public PlaylistAdapter(final Context context)
		    {
		    // Starts with a null cursor and flags 0, so there are no rows until setCursor supplies
		    // a cursor.
		    super(context, R.layout.list_item_external_playlist, null, 0);

		    final Resources res = context.getResources();
		    this.letterBoxColors = res.getIntArray(R.array.letter_box_colors);
		    }

		@Override
		public void bindView(final View view, final Context context, final Cursor cursor)
		    {
		    // The holder is cached in the view's tag so recycled rows skip findViewById; colors
		    // are set once for each new holder.
		    ViewHolder tag = (ViewHolder) view.getTag();
		    if (tag == null)
			{
			tag = new ViewHolder();
			tag.imageView = (LetterBoxImageView) view.findViewById(R.id.list_item_external_playlist_image);
			tag.imageView.setLetterBoxColors(this.letterBoxColors);
			tag.nameView = (TextView) view.findViewById(R.id.list_item_external_playlist_name);
			view.setTag(tag);
			}

		    // Column 1 is NAME from onCreateLoader's projection; the same text labels the row and
		    // its letter box.
		    final String name = cursor.getString(1);
		    tag.nameView.setText(name);
		    tag.imageView.setText(name);
		    }

	    }

	public interface onLoadFinishedListener
	    {
		public void onPlaylistChosen(String name, long id);

		public void onAddRequested();
	    }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	    {
	    // The adapter is bound straight to this cursor, so position is the cursor row; NAME is
	    // column 1 and _ID is column 0.
	    final Cursor cursor = this.adapter.getCursor();
	    cursor.moveToPosition(position);
	    if (this.listener != null)
		{
		this.listener.onPlaylistChosen(cursor.getString(1), cursor.getLong(0));
		}

	    }

	@Override
	public void onStart()
	    {
	    super.onStart();
	    Tracker.getInstance().trackPage(this.getActivity(), "playlist_selection");
	    }

	@Override
	public void onPermissionGranted(final int permissionId)
	    {
	    // initLoader with id 0 reuses an existing loader instead of creating a second one.
	    if (11 == permissionId)
		{
		this.getLoaderManager().initLoader(0, null, this);
		}
	    }

	@Override
	public void onPermissionDenied(final int permissionId)
	    {
	    }

    }
