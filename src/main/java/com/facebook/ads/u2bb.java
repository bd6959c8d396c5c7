/*
 * An abstract FrameLayout that holds one VideoPlayer filling its area, passes ad data and playback
 * settings to that player, and turns the player's events into empty callbacks that subclasses can
 * override. Each constructor creates the player and then calls setupViews, which adds the player
 * as a child and registers seven listeners on its event manager. Each listener maps one event type
 * to one hook; for example, a ReloadEvent leads to onVideoStopped. Call setNativeAd before relying
 * on isAutoplayEnabled, because until then autoplay is null and the method returns false.
 */
package com.facebook.ads;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.AdConfig2;
import app.core.BaseEvent;
import app.core.ConnectivityUtils;
import app.core.DataChangedEvent;
import app.core.EmptyBase;
import app.core.EntityClassProvider;
import app.core.EventHandler;
import app.core.IntPair;
import app.core.IntPairListener;
import app.core.LifecycleCallbacks;
import app.core.ModelBinding;
import app.core.PlayerState;
import app.core.ReloadEvent;
import app.core.ResourceStoreAdapter;
import app.core.AdSlotPlaceholder;
import app.core.AdSlotPlaceholderListener;
import app.core.SimpleEntity;
import app.core.SimpleEntityListener;
import app.core.TypedEntityBase;
import app.core.VideoPlayer;

public abstract class u2bb extends FrameLayout {
    private static final String TAG = u2bb.class.getSimpleName();
    /**
     * Each listener's handleEvent casts the incoming BaseEvent to a single subtype, so an event of
     * any other type reaching it would throw ClassCastException.
     */
    private final EntityClassProvider completionListener = new EntityClassProvider() {
        public void onComplete(ResourceStoreAdapter event) {
            u2bb.this.onVideoPrepared();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onComplete((ResourceStoreAdapter) event);
        }
    };
    /**
     * This listener overrides onDataChanged directly rather than handleEvent, and a
     * DataChangedEvent leads to onAdLoaded.
     */
    private final TypedEntityBase displayListener = new TypedEntityBase() {
        @Override
        public void onDataChanged(DataChangedEvent event) {
            u2bb.this.onAdLoaded();
        }
    };
    /**
     * Both flags start true in every constructor and change only through the deprecated
     * package-private setters; isAutoplayEnabled reads them only when autoplay is Con.DEFAULT.
     */
    private boolean defaultAutoplay;
    private boolean mobileDataAllowed;
    private final ModelBinding playListener = new ModelBinding() {
        public void onModelBound(EmptyBase event) {
            u2bb.this.onPlayStart();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onModelBound((EmptyBase) event);
        }
    };
    /**
     * An IntPair event from the player is routed to onVideoCompleted.
     */
    private final IntPairListener errorListener = new IntPairListener() {
        public void onResult(IntPair event) {
            u2bb.this.onVideoCompleted();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onResult((IntPair) event);
        }
    };
    private final AdSlotPlaceholderListener fullscreenListener = new AdSlotPlaceholderListener() {
        public void onPlaceholder(AdSlotPlaceholder event) {
            u2bb.this.onVideoLoaded();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onPlaceholder((AdSlotPlaceholder) event);
        }
    };
    private final EventHandler adLoadListener = new EventHandler() {
        public void onEvent(ReloadEvent event) {
            u2bb.this.onVideoStopped();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onEvent((ReloadEvent) event);
        }
    };
    private final SimpleEntityListener pauseListener = new SimpleEntityListener() {
        public void onSimpleEntity(SimpleEntity event) {
            u2bb.this.onVideoPause();
        }

        @Override
        public void handleEvent(BaseEvent event) {
            onSimpleEntity((SimpleEntity) event);
        }
    };
    /**
     * Stays null until setNativeAd runs.
     */
    protected Con autoplay;
    protected u2bd nativeAd;
    /**
     * Created in every constructor and never reassigned, so every delegating method here acts on
     * this one player.
     */
    final VideoPlayer videoView;

    public u2bb(Context context) {
        super(context);
        this.defaultAutoplay = true;
        this.mobileDataAllowed = true;
        // The player must be assigned before setupViews runs, because setupViews dereferences it;
        // reversing the order would throw NullPointerException.
        this.videoView = new VideoPlayer(context);
        setupViews();
    }

    public u2bb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultAutoplay = true;
        this.mobileDataAllowed = true;
        this.videoView = new VideoPlayer(context, attrs);
        setupViews();
    }

    public u2bb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.defaultAutoplay = true;
        this.mobileDataAllowed = true;
        this.videoView = new VideoPlayer(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        // This runs from the constructor, so a subclass override of shouldAutoplayByDefault
        // executes before that subclass's own fields are initialized.
        this.videoView.setEnableBackgroundVideo(shouldAutoplayByDefault());
        // A value of -1 for both dimensions is MATCH_PARENT, so the player fills this layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        this.videoView.setLayoutParams(params);
        addView(this.videoView);
        // Each listener is added once, at construction, and no code here removes it.
        this.videoView.getEventManager().addListener(this.completionListener);
        this.videoView.getEventManager().addListener(this.displayListener);
        this.videoView.getEventManager().addListener(this.playListener);
        this.videoView.getEventManager().addListener(this.errorListener);
        this.videoView.getEventManager().addListener(this.fullscreenListener);
        this.videoView.getEventManager().addListener(this.adLoadListener);
        this.videoView.getEventManager().addListener(this.pauseListener);
    }

    public void setNativeAd(u2bd nativeAd) {
        this.nativeAd = nativeAd;
        // The field is set before nativeAd is dereferenced, so passing null throws
        // NullPointerException but leaves the null stored in the field.
        this.videoView.setAdDetails(nativeAd.ʻॱ(), nativeAd.ʽॱ());
        this.videoView.setVideoMPD(nativeAd.ᐝॱ());
        this.videoView.setVideoURI(nativeAd.ॱˋ());
        this.videoView.setVideoCTA(nativeAd.ˏॱ());
        this.videoView.setNativeAd(nativeAd);
        // The ad's autoplay setting is read last, after all player details have been passed on.
        this.autoplay = nativeAd.ʼॱ();
    }

    public final void setVolume(@FloatRange(from = 0.0d, to = 1.0d) float volume) {
        this.videoView.setVolume(volume);
    }

    /**
     * Each of these hooks is empty here and is reached only through its matching listener
     * registered in setupViews.
     */
    public void onPlayStart() {
    }

    public void onVideoCompleted() {
    }

    public void onVideoPause() {
    }

    @Deprecated
    void setMobileDataAllowed(boolean mobileDataAllowed) {
        this.mobileDataAllowed = mobileDataAllowed;
    }

    // A finished video never autoplays; otherwise the ad's setting decides, and DEFAULT also looks at the connection.
    public boolean isAutoplayEnabled() {
        // Once playback has completed, this returns false whatever the ad's setting is.
        if (this.videoView == null || this.videoView.getState() == PlayerState.PLAYBACK_COMPLETED) {
            return false;
        }
        if (this.autoplay == Con.DEFAULT) {
            // With both flags left true, this returns true. After setMobileDataAllowed(false), it
            // returns true only when ConnectivityUtils reports MOBILE_INTERNET. After
            // setDefaultAutoplay(false), it always returns false.
            return this.defaultAutoplay && (this.mobileDataAllowed || ConnectivityUtils.getConnectionType(getContext()) == ConnectivityUtils.ConnectionType.MOBILE_INTERNET);
        } else {
            // Any value other than DEFAULT or ON, including null before setNativeAd, falls through
            // to false.
            if (this.autoplay == Con.ON) {
                return true;
            }
            return false;
        }
    }

    @FloatRange(from = 0.0d, to = 0.0d)
    public final float getVolume() {
        return this.videoView.getVolume();
    }

    public void onAdLoaded() {
    }

    final void setAdEventManager(AdConfig2 adConfig2) {
        this.videoView.setAdEventManager(adConfig2);
    }

    public final void setMuted(boolean muted) {
        this.videoView.setMuted(muted);
    }

    public void onVideoPrepared() {
    }

    public final void setVideoListener(u2bf videoListener) {
        this.videoView.setVideoListener(videoListener);
    }

    public void play() {
        this.videoView.play();
    }

    final void setPlaybackListener(LifecycleCallbacks lifecycleCallbacks) {
        this.videoView.setListener(lifecycleCallbacks);
    }

    @Deprecated
    void setDefaultAutoplay(boolean autoplay) {
        this.defaultAutoplay = autoplay;
    }

    /**
     * The base version returns false, so setupViews disables background video unless a subclass
     * overrides this.
     */
    public boolean shouldAutoplayByDefault() {
        return false;
    }

    public void onVideoStopped() {
    }

    public void onVideoLoaded() {
    }
}
