/*
 * Full-screen background video of the login screen (LoginActivity's backgroundVideo): a TextureView
 * that plays an asset through a MediaPlayer, scaled by a VideoScaleType (CENTER_CROP fills the view
 * and cuts the overflow). The listener hears startVideoBackground once the player is prepared (only
 * then may start/pause/seekTo run) and onVideoReady when the first frame is on screen.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class VideoBackground extends TextureView implements TextureView.SurfaceTextureListener {

    public interface VideoListener {
        /** The video is prepared: playback may be started. */
        void startVideoBackground();

        /** The first video frame has been rendered. */
        void onVideoReady();
    }

    public enum VideoScaleType {
        FIT_XY, CENTER_CROP
    }

    private MediaPlayer mediaPlayer;
    /**
     * Wraps the current SurfaceTexture for the player. It is replaced on each attach and released
     * when the texture is destroyed.
     */
    private Surface videoSurface;
    private VideoListener listener;
    /**
     * With the default CENTER_CROP, the video covers the view unless FIT_XY is chosen.
     */
    private VideoScaleType scaleType = VideoScaleType.CENTER_CROP;
    /**
     * True only from the player's prepared callback until the next setDataSource or detach. While
     * it is false, start, pause, seekTo and updateScale do nothing, so early calls are dropped,
     * not queued.
     */
    private boolean prepared;
    /**
     * Kept here so that a looping choice made before setDataSource reaches the player created
     * later.
     */
    private boolean looping;

    public VideoBackground(Context context) {
        this(context, null);
    }

    public VideoBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own texture, so the player gets a surface whenever one becomes
        // available.
        setSurfaceTextureListener(this);
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setScaleType(VideoScaleType scaleType) {
        this.scaleType = scaleType;
        // Takes effect at once if the video is already prepared; otherwise the prepared callback
        // applies it.
        updateScale();
    }

    /** Reads the video from the descriptor (the caller may close it afterwards) and prepares it. */
    public void setDataSource(AssetFileDescriptor fd) throws IOException {
        // Frees any earlier player so that a second source doesn't leave the old one playing. The
        // existing videoSurface is kept and replaced on attach.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            updateScale();
            if (listener != null) {
                listener.startVideoBackground();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.onVideoReady();
            }
            // Reports the info as not handled.
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> updateScale());
        // If the texture already exists it is attached now; otherwise onSurfaceTextureAvailable
        // attaches it when it arrives.
        if (isAvailable()) {
            attachSurface(getSurfaceTexture());
        }
        // Preparation runs in the background; the prepared listener above then sets prepared,
        // scales and notifies the listener.
        mediaPlayer.prepareAsync();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    private void attachSurface(SurfaceTexture texture) {
        Surface old = videoSurface;
        // The new surface is given to the player before the old one is released, so the player is
        // never left drawing into a released surface.
        videoSurface = new Surface(texture);
        mediaPlayer.setSurface(videoSurface);
        if (old != null) {
            old.release();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateScale() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        float videoWidth = mediaPlayer.getVideoWidth();
        float videoHeight = mediaPlayer.getVideoHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // One of these is zero before the video size is known or before layout. Scaling then waits
        // for onSizeChanged or a size-changed callback.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (scaleType == VideoScaleType.CENTER_CROP) {
            // The TextureView stretches the video to the view; undo that and scale uniformly so
            // that the video covers the whole view.
            float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
            // Example: a 1920x1080 video in a 1080x1920 view gives scale = max(0.5625, 1.778) =
            // 1.778. That makes the x factor 1920*1.778/1080 ≈ 3.16 and the y factor 1.0, both
            // around the view centre. The video fills the height and its sides are cut off.
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        }
        // For FIT_XY the matrix stays identity, so the video remains stretched to the view.
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            attachSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            // The player is detached before its surface is released. Returning true lets the
            // TextureView release the SurfaceTexture itself.
            mediaPlayer.setSurface(null);
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After this, mediaPlayer is null and prepared is false, so playback needs a new
        // setDataSource.
        release();
        prepared = false;
    }
}
