/*
 * Keeps one shared voice feedback state object that bound views observe. The playback state is
 * held here, while the volume lives in the voice feedback settings reached through ViewModel, so
 * reads and writes always go to that stored setting. Every setter calls notifyChanged so observers
 * refresh. Volume setters also raise a dirty flag, which a consumer reads and resets through
 * getAndClearVolumeDirty, so each batch of volume changes is reported once.
 */
package com.dradatro.android.common.viewmodel;

import gueei.binding.Observable;

public class VoiceFeedbackObservable extends Observable<VoiceFeedbackObservable> {
    /**
     * Raised by every volume setter and lowered only by getAndClearVolumeDirty; writes happen
     * under the instance lock so they pair with that method's read and reset.
     */
    private volatile boolean isVolumeDirty;

    public enum PlaybackState {
        PLAY, PAUSE, STOP, POWERSONG;
    }

    public static final int MIN_VOL = 0;
    public static final int MAX_VOL = 100;

    private volatile PlaybackState playbackState;

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still build
     * only one instance.
     */
    private static VoiceFeedbackObservable instance = null;

    private VoiceFeedbackObservable() {
        super(VoiceFeedbackObservable.class);
        isVolumeDirty = false;
        playbackState = PlaybackState.STOP;
        notifyChanged();
    }

    public static synchronized VoiceFeedbackObservable getInstance() {
        if(instance == null)
            instance = new VoiceFeedbackObservable();
        return instance;
    }

    public void setPlaybackState(PlaybackState state) {
        playbackState = state;
        notifyChanged();
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public int getVolume() {
        return ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();
    }

    public void setVolumeUp() {
        int currentVolume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();
        // Steps up by 10 and stops at MAX_VOL: 85 becomes 95, while 90 and 95 both become 100
        // because neither is below 90.
        currentVolume = currentVolume < MAX_VOL - 10 ? currentVolume + 10 : MAX_VOL;
        ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(currentVolume);
        synchronized (this) { isVolumeDirty = true; }
        notifyChanged();
    }

    public void setVolumeDown() {
        int currentVolume = ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.get();
        // Steps down by 10 and stops at MIN_VOL: 15 becomes 5, while 10 and 5 both become 0.
        currentVolume = currentVolume > MIN_VOL + 10 ? currentVolume - 10 : MIN_VOL;
        ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(currentVolume);
        synchronized (this) { isVolumeDirty = true; }
        notifyChanged();
    }

    /**
     * Stores the value exactly as passed; the MIN_VOL and MAX_VOL limits used by the step methods
     * are not applied here.
     */
    public void setVolume(int volume) {
        ViewModel.getInstance().getSettingsViewModel().getVoiceFeedbackSettings().volume.set(volume);
        synchronized (this) { isVolumeDirty = true; }
        notifyChanged();
    }

    /**
     * Reading and resetting happen under one lock, so a setter cannot slip in between: after one
     * change this returns true once, then false until the next change.
     */
    public synchronized boolean getAndClearVolumeDirty() {
        boolean state = isVolumeDirty;
        isVolumeDirty = false;
        return state;
    }

}
