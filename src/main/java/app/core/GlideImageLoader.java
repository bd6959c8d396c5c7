/*
 * Turns an ImageManager description into a Glide image request and runs it. load has createRequest
 * build a Drawable request from the first usable source. applyOptions then layers transforms,
 * cache rules, fallback, placeholder, listener, transition and size onto the shared request field,
 * and loadInto sends the result to an ImageView. download and awaitFilePath form a separate path
 * that fetches the URL to a file through downloadRequest. Each path needs its first call before
 * its second, because both fields start null. trimMemory and lowMemory pass system memory signals
 * on to the Glide singleton.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GlideImageLoader extends ImageLoader2 {
    /**
     * Built by load and changed by every apply step; it stays null until load has run, so calling
     * loadInto or any apply method earlier throws NullPointerException.
     */
    private RequestBuilder<Drawable> request;
    /**
     * Set only by download and read only by awaitFilePath; it never interacts with request.
     */
    private RequestBuilder<File> downloadRequest;

    private final void applyFallback(int fallbackId) {
        // Ids of 0 or below mean no fallback, so Glide's default behaviour is left in place.
        if (fallbackId > 0) {
            this.request.apply((new RequestOptions()).fallback(fallbackId));
        }

    }

    private final void applyOptions(ImageManager builder) {
        // Every step works on the request that createRequest just made, so this must run after it;
        // when two steps set the same option, the one applied later is the one the request keeps.
        this.applyTransforms(builder.getTransforms());
        this.applyCacheSettings(builder.getCacheSettings());
        this.applyFallback(builder.getFallbackId());
        this.applyPlaceholder(builder.getPlaceholderId());
        this.setListener(builder.getListener());
        this.applyTransition(builder.getTransition());
        this.applyOverride(builder.getWidth(), builder.getHeight());
    }

    private final void applyTransforms(List<Transform> transforms) {
        // Entries are applied in list order, and transform types not matched below are silently
        // ignored.
        for (Transform transform : transforms) {
            if (transform instanceof CenterCropTransform) {
                this.request.apply(RequestOptions.centerCropTransform());
            } else if (transform instanceof CenterInsideTransform) {
                this.request.apply(RequestOptions.centerInsideTransform());
            } else if (transform instanceof CircleCropTransform) {
                this.request.apply(RequestOptions.circleCropTransform());
            } else if (transform instanceof BitmapTransform) {
                // BitmapTransform and CustomTransform entries are cast directly to Glide's
                // Transformation, so those types must implement it or this cast throws
                // ClassCastException.
                this.request.apply(RequestOptions.bitmapTransform((Transformation) transform));
            } else if (transform instanceof CustomTransform) {
                this.request.apply(RequestOptions.bitmapTransform((Transformation) transform));
            }
        }
    }

    private final void applyCacheSettings(List<CacheSetting> settings) {
        // Unmatched setting types are ignored; if the list holds several disk strategies, the one
        // applied last is the strategy the request ends up with.
        for (CacheSetting setting : settings) {
            if (setting instanceof SignatureCache) {
                // Wrapping the signature in ObjectKey makes it part of the cache key, so a changed
                // signature value forces a fresh load instead of reusing the cached image.
                this.request.apply(RequestOptions.signatureOf((Key) (new ObjectKey(((SignatureCache) setting).getSignature()))));
            } else if (setting instanceof SkipMemoryCache) {
                this.request.apply(RequestOptions.skipMemoryCacheOf(true));
            } else if (setting instanceof DiskCacheNone) {
                this.request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
            } else if (setting instanceof DiskCacheAll) {
                this.request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL));
            } else if (setting instanceof DiskCacheResource) {
                this.request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE));
            } else if (setting instanceof DiskCacheAutomatic) {
                this.request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC));
            } else if (setting instanceof DiskCacheData) {
                this.request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA));
            }
        }
    }

    private final void applyPlaceholder(int placeholderId) {
        if (placeholderId != 1) {
            this.request.apply(RequestOptions.placeholderOf(placeholderId));
        }

    }

    private final void applyOverride(int width, int height) {
        // The override applies only when both sizes are nonzero; with 200 by 0, nothing is
        // overridden and Glide sizes the image from the target view.
        if (width != 0 & height != 0) {
            this.request.apply(RequestOptions.overrideOf(width, height));
        }

    }

    /**
     * Copies each name/value pair into LazyHeaders in list order so the URL can be loaded through
     * a GlideUrl.
     */
    private final LazyHeaders buildHeaders(List<Attribute<String, String>> headers) {
        LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();

        for (Attribute<String, String> header : headers) {
            headersBuilder.addHeader(header.getName(), header.getValue());
        }

        return headersBuilder.build();
    }

    // Uses the first available source: URL, resource id, URI, then file.
    private final RequestBuilder<Drawable> createRequest(ImageManager builder) {
        // A null or whitespace-only URL counts as absent, so a blank URL falls through to the
        // resource id, URI and file checks in that order.
        CharSequence url = builder.getUrl();
        RequestBuilder<Drawable> result;
        if (url != null && !StringsKt.isBlank(url)) {
            // Headers can only be sent by wrapping the URL in a GlideUrl; without headers, the
            // plain string is loaded.
            if (builder.getHeaders().isEmpty()) {
                result = Glide.with(builder.getContext()).load(builder.getUrl());
            } else {
                result = Glide.with(builder.getContext()).load(new GlideUrl(builder.getUrl(), (Headers) this.buildHeaders(builder.getHeaders())));
            }
        } else if (builder.getResourceId() != 0) {
            result = Glide.with(builder.getContext()).load(builder.getResourceId());
        } else if (!Intrinsics.areEqual(builder.getUri(), Uri.EMPTY)) {
            result = Glide.with(builder.getContext()).load(builder.getUri());
        } else if (builder.getFile() != null) {
            result = Glide.with(builder.getContext()).load(builder.getFile());
        } else {
            // With no source at all, Glide gets a null model, which it treats as a failed load and
            // shows the fallback drawable if one is set.
            result = Glide.with(builder.getContext()).load((String) null);
        }

        return result;
    }

    private final void setListener(ImageLoader2.LoadListener listener) {
        // A null listener leaves the request without one; a non-null one replaces any listener set
        // on the request before.
        if (listener != null) {
            this.request.listener((RequestListener) (new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failure reported without an exception throws NullPointerException here
                    // instead of reaching the listener.
                    if (e == null) {
                        Intrinsics.throwNpe();
                    }

                    // The listener's answer goes straight back to Glide; true means the failure is
                    // handled and Glide leaves the target alone.
                    return listener.onException((Exception) e);
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true stops Glide from setting the drawable on the target, which
                    // leaves the display to the listener.
                    return listener.onResourceReady(drawable);
                }
            }));
        }

    }

    private final void applyTransition(TransitionSpec transition) {
        TransitionOptions options;
        // A null or unrecognised spec reaches the else branch and, like NoTransition, turns the
        // animation off; both cross-fade specs differ only in the factory's crossFadeEnabled flag.
        if (transition instanceof CrossFadeDisabled) {
            options = (TransitionOptions) DrawableTransitionOptions.withCrossFade((new DrawableCrossFadeFactory.Builder()).setCrossFadeEnabled(false));
        } else if (transition instanceof CrossFade) {
            options = (TransitionOptions) DrawableTransitionOptions.withCrossFade((new DrawableCrossFadeFactory.Builder()).setCrossFadeEnabled(true));
        } else if (transition instanceof NoTransition) {
            options = (TransitionOptions) GenericTransitionOptions.withNoTransition();
        } else {
            options = (TransitionOptions) GenericTransitionOptions.withNoTransition();
        }

        this.request.transition(options);
    }

    @Override
    public void loadInto(ImageView imageView) {
        // Starts the request prepared by load, so load must have run first.
        this.request.into(imageView);
    }

    @Override
    public ImageLoader download(ImageManager builder) {
        // Only the URL is used here; headers, cache settings and every other option in the builder
        // are ignored for downloads.
        this.downloadRequest = Glide.with(builder.getContext()).download(builder.getUrl());
        return (ImageLoader) this;
    }

    @Override
    public String awaitFilePath() throws InterruptedException, ExecutionException {
        // submit().get() blocks the calling thread until Glide has fetched the file, and a failed
        // download surfaces as ExecutionException; download must have been called first.
        File file = this.downloadRequest.submit().get();
        return file.getAbsolutePath();
    }

    @Override
    public ImageLoader load(ImageManager builder) {
        // Each load replaces the previous request, so options from an earlier load are never
        // carried over.
        this.request = this.createRequest(builder);
        this.applyOptions(builder);
        return (ImageLoader) this;
    }

    @Override
    public void trimMemory(Context context, int level) {
        // Forwards the system trim level so Glide can shrink its memory caches to match.
        Glide.get(context).onTrimMemory(level);
    }

    @Override
    public void lowMemory(Context context) {
        // Has Glide clear its memory caches.
        Glide.get(context).onLowMemory();
    }
}
