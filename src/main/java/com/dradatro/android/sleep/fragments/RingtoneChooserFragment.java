/*
 * The alarm sound chooser that AlarmSettingsFragment opens from its "sound" row. It lists the
 * bundled sounds of AlarmSoundNameMap in two sections, the free ones (assets in audio/) and the pro
 * ones (audio/pro/, locked for free users), and a third section with the user's own music (the
 * alarmSoundUriCustom / alarmSoundDisplayNameCustom settings, chosen in MusicChooserFragment).
 * Tapping a row plays a preview and stores the choice through RingtoneListAdapter.selectRingtone;
 * locked rows, the section lock icon and the upgrade banner open the upgrade screen.
 */
package com.dradatro.android.sleep.fragments;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.adapter.RingtoneListAdapter;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.core.AlarmSoundNameMap;
import app.core.BaseFragment;
import app.core.Logger;
import app.core.SleepSettings;
import app.core.UpgradeActivity;

/**
 * Acts both as the list's click listener and as the adapter's listener, so lock-icon and
 * custom-chooser taps from the rows end up in onLockIconClicked and onCustomChooserClicked here.
 */
public class RingtoneChooserFragment extends BaseFragment implements AdapterView.OnItemClickListener, RingtoneListAdapter.RingtoneAdapterListener {
    private static final String TAG = "RingtoneChooserFragment";
    /**
     * Marks a bundled sound as pro in buildItems. The check uses startsWith, so only URIs that
     * begin exactly with this folder count as pro.
     */
    private static final String PRO_SOUND_FOLDER = "audio/pro/";

    @BindView(R.id.fragment_ringtone_chooser_list)
    ListView ringtoneList;

    @BindView(R.id.fragment_ringtone_chooser_upgrade_banner)
    ViewGroup upgradeBanner;

    private RingtoneListAdapter adapter;
    private MediaPlayer mediaPlayer;
    /**
     * The list position of the row whose preview is playing, or -1 when nothing plays. play
     * compares against it so that a second tap on the same row stops the preview.
     */
    private int playingPosition = -1;
    /**
     * Read only in onViewCreated and not re-read in onResume, so later rebuilds of the list keep
     * using the value from view creation.
     */
    private boolean isPro;

    public static RingtoneChooserFragment newInstance() {
        return new RingtoneChooserFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.alarm_settings_sound);

        isPro = ProjectConfiguration.getInstance().isPro();
        upgradeBanner.setVisibility(isPro ? View.GONE : View.VISIBLE);
        upgradeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLockIconClicked();
            }
        });

        adapter = new RingtoneListAdapter(getActivity(), buildItems());
        adapter.setListener(this);
        ringtoneList.setAdapter(adapter);
        ringtoneList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // a custom sound chosen in MusicChooserFragment comes back here
        if (adapter != null) {
            adapter.setItems(buildItems());
        }
    }

    @Override
    public void onPause() {
        // Stopping before super.onPause releases the MediaPlayer whenever the screen leaves the
        // foreground, so a preview does not keep playing behind another screen.
        stopPlayback();
        super.onPause();
    }

    /**
     * Builds one flat row list in this order: free header, free sounds, pro header, pro sounds,
     * custom header, custom row. Pro sounds are collected separately during the single pass, so
     * they follow the free ones whatever their order in getUris. For example, audio/a,
     * audio/pro/b, audio/c gives header, a, c, pro header, b, custom header, custom.
     */
    private List<RingtoneListAdapter.ListEntry> buildItems() {
        SleepSettings settings = getSettings();
        List<RingtoneListAdapter.ListEntry> items = new ArrayList<>();
        List<RingtoneListAdapter.ListEntry> proItems = new ArrayList<>();
        items.add(new RingtoneListAdapter.SectionItem(getString(R.string.ringtone_chooser_section_sounds), false));
        for (String uri : AlarmSoundNameMap.getUris()) {
            boolean pro = uri.startsWith(PRO_SOUND_FOLDER);
            // Only pro sounds can be locked, and only for users without pro; the false argument
            // marks the row as not custom.
            RingtoneListAdapter.RingtoneItem item = new RingtoneListAdapter.RingtoneItem(uri, AlarmSoundNameMap.getNameFromUri(uri), false, pro && !isPro);
            (pro ? proItems : items).add(item);
        }
        items.add(new RingtoneListAdapter.SectionItem(getString(R.string.ringtone_chooser_section_pro_sounds), !isPro));
        items.addAll(proItems);
        items.add(new RingtoneListAdapter.SectionItem(getString(R.string.ringtone_chooser_section_custom), !isPro));
        // The custom row is added even when no custom sound was chosen. Its uri may then be null
        // or empty, which onItemClick treats as a request to open the music chooser.
        items.add(new RingtoneListAdapter.RingtoneItem(settings.alarmSoundUriCustom.get(), settings.alarmSoundDisplayNameCustom.get(), true, !isPro));
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RingtoneListAdapter.RingtoneItem item = adapter.getRingtoneItem(position);
        if (item == null) {
            return;
        }
        // The lock check comes before the custom check, so a free user who taps an empty custom
        // row gets the upgrade screen, not the music chooser.
        if (item.locked) {
            onLockIconClicked();
            return;
        }
        if (item.custom && (item.uri == null || item.uri.isEmpty())) {
            onCustomChooserClicked();
            return;
        }
        // The selection is stored before play runs, so tapping the playing row again keeps it
        // selected while play only stops the preview.
        adapter.selectRingtone(position);
        ringtoneList.setItemChecked(position, true);
        play(position, item);
    }

    private void play(int position, RingtoneListAdapter.RingtoneItem item) {
        // This must be captured before stopPlayback resets playingPosition to -1. For example, if
        // row 3 is playing, tapping 3 just stops it, while tapping 5 stops 3 and starts 5.
        boolean wasPlaying = position == playingPosition;
        stopPlayback();
        if (wasPlaying) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            if (item.custom) {
                // Custom sounds play from their stored uri string. Bundled sounds are assets
                // inside the app package, so they are opened as a file descriptor with an offset
                // and length.
                mediaPlayer.setDataSource(item.uri);
            } else {
                AssetFileDescriptor afd = getResources().getAssets().openFd(item.uri);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            // When a preview ends on its own, the same cleanup runs, releasing the player and
            // clearing the row's playing state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            // prepare blocks until the source is ready. playingPosition and the adapter's playing
            // mark are set only after start returns, so a failure leaves no row marked as playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingPosition = position;
            adapter.startPlaying(position);
        } catch (Exception e) {
            // Any setup failure, such as a missing asset or an unreadable custom uri, is logged,
            // and stopPlayback then releases the half-built player.
            Logger.error(TAG, "cannot play " + item.uri, e);
            stopPlayback();
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            // Release runs whether or not stop succeeded. Clearing the field lets the next play
            // create a fresh player and makes a second stopPlayback call harmless.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The adapter check lets stopPlayback run safely even before onViewCreated has created the
        // adapter.
        if (playingPosition >= 0 && adapter != null) {
            adapter.stopPlaying(playingPosition);
        }
        playingPosition = -1;
    }

    @Override
    public void onLockIconClicked() {
        // The "alarm_settings_sound" tag is shared by the banner, the section lock icons and the
        // locked rows alike.
        startActivity(UpgradeActivity.createIntent(getActivity(), 0, "alarm_settings_sound"));
    }

    @Override
    public void onCustomChooserClicked() {
        // When the user returns from the music chooser, onResume rebuilds the list from settings,
        // which picks up the newly stored custom sound.
        openFragment(MusicChooserFragment.newInstance());
    }
}
