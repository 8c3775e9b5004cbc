/*
 * Loads thumbnails into ImageViews with Glide. Each loader builds RequestOptions with a
 * placeholder and an error drawable and installs them as the default options of the view context's
 * RequestManager. It then loads a file path or content Uri and asks for a 0.3-scale preview before
 * the full image. Path-based loaders either resolve the path to a Uri through
 * MediaUtils.getUriByName (when BaseActivity.isScopedStorage says so, or on API 29 and above) or
 * hand the raw path to Glide.
 */
package app.media.util;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import dalbezo.videocompressor.R;
import dalbezo.videocompressor.view.ui.activity.BaseActivity;

public final class ThumbnailLoader {
    /**
     * Class-wide default drawable: loadThumbnail and loadThumbnailScoped show it before loading,
     * loadThumbnailScoped also uses it as placeholder and error, and loadThumbnailOrPlaceholder
     * shows it for an empty path.
     */
    private static int placeholderRes = R.drawable.videothumb_asset;
    /**
     * Glide loads the same source at this fraction of the target size and shows it until the full
     * load finishes; for a 300x300 view that is a 90x90 preview.
     */
    private static float thumbnailScale = 0.3f;

    public static final ThumbnailLoader INSTANCE = new ThumbnailLoader();

    private ThumbnailLoader() {
    }

    public final static void loadThumbnail(String path, ImageView iv, int placeholderRes1) {
        try {
            // Showing the class default first means a reused view does not keep an old picture; if
            // the scoped lookup yields no Uri, this default is what stays.
            iv.setImageResource(placeholderRes);
            if (BaseActivity.isScopedStorage()) {
                Uri uri = MediaUtils.getUriByName(path);
                if (uri != null) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(placeholderRes1);
                    options.error(placeholderRes1);
                    options.centerCrop();
                    options.dontAnimate();
                    RequestManager manager = Glide.with(iv.getContext());
                    // setDefaultRequestOptions replaces the defaults of the manager shared by this
                    // context, so later requests through that manager inherit these options unless
                    // they set their own.
                    manager.setDefaultRequestOptions(options);
                    RequestBuilder<Drawable> requestBuilder = manager.load(uri);
                    requestBuilder.thumbnail(thumbnailScale);
                    requestBuilder.into(iv);
                }
            }else {
                // An empty path skips Glide and shows the caller's placeholder; the scoped branch
                // above has no such check and relies on the Uri lookup.
                if (TextUtils.isEmpty(path)) {
                    iv.setImageResource(placeholderRes1);
                    return;
                }
                RequestOptions options = new RequestOptions();
                options.placeholder(placeholderRes1);
                options.error(placeholderRes1);
                options.centerCrop();
                options.dontAnimate();
                RequestManager manager = Glide.with(iv.getContext());
                manager.setDefaultRequestOptions(options);
                RequestBuilder<Drawable> requestBuilder = manager.load(path);
                requestBuilder.thumbnail(thumbnailScale);
                requestBuilder.into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the non-scoped branch of loadThumbnail but takes a Uri directly; a null Uri shows
     * the placeholder without a Glide request.
     */
    public final static void loadThumbnailUri(Uri uri, ImageView iv, int placeholderRes) {
        if (uri == null) {
            iv.setImageResource(placeholderRes);
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderRes);
        options.error(placeholderRes);
        options.centerCrop();
        options.dontAnimate();
        RequestManager manager = Glide.with(iv.getContext());
        manager.setDefaultRequestOptions(options);
        RequestBuilder<Drawable> requestBuilder = manager.load(uri);
        requestBuilder.thumbnail(thumbnailScale);
        requestBuilder.into(iv);
    }

    /**
     * Unlike the other loaders, this one is an instance method, reached through INSTANCE.
     */
    public final void loadThumbnailCached(String path, ImageView iv, int placeholderRes) {
        if (TextUtils.isEmpty(path)) {
            iv.setImageResource(placeholderRes);
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderRes);
        options.error(placeholderRes);
        // ALL keeps both the source data and the decoded result in Glide's disk cache, while
        // skipMemoryCache makes every bind read from disk rather than memory.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(true);
        // No centerCrop is set here, so the fitting follows the ImageView's own scale type.
        options.dontAnimate();
        RequestManager manager = Glide.with(iv.getContext());
        manager.setDefaultRequestOptions(options);
        RequestBuilder<Drawable> requestBuilder = manager.load(path);
        requestBuilder.thumbnail(thumbnailScale);
        requestBuilder.into(iv);
    }

    public static final void loadThumbnailWithFade(Uri uri, ImageView iv, int placeholderRes) {
        if (uri == null) {
            iv.setImageResource(placeholderRes);
            return;
        }
        // Unlike the loaders above, this one calls neither centerCrop nor dontAnimate.
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderRes);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(true);
        options.error(placeholderRes);
        RequestManager manager = Glide.with(iv.getContext());
        manager.setDefaultRequestOptions(options);
        RequestBuilder<Drawable> requestBuilder = manager.load(uri);
        requestBuilder.thumbnail(thumbnailScale);
        // Both callbacks return false, so Glide still puts the placeholder, error or loaded image
        // on the view as usual.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(iv);
    }

    public static final void loadThumbnailOrPlaceholder(String path, ImageView iv, int placeholderRes) {
        try {
            if (TextUtils.isEmpty(path)) {
                // Uses the class default, not the placeholderRes parameter, which shadows the
                // field and serves only as Glide's placeholder and error.
                iv.setImageResource(ThumbnailLoader.placeholderRes);
            } else if (Build.VERSION.SDK_INT >= 29) {
                Uri uri = MediaUtils.getUriByName(path);
                // On API 29 and above, a path with no matching Uri leaves the view untouched, so
                // it shows whatever it showed before.
                if (uri != null) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(placeholderRes);
                    options.error(placeholderRes);
                    options.dontAnimate();
                    RequestManager manager = Glide.with(iv.getContext());
                    manager.setDefaultRequestOptions(options);
                    RequestBuilder<Drawable> requestBuilder = manager.load(uri);
                    requestBuilder.thumbnail(thumbnailScale);
                    requestBuilder.into(iv);
                }
            } else {
                RequestOptions options = new RequestOptions();
                options.placeholder(placeholderRes);
                options.error(placeholderRes);
                options.dontAnimate();
                RequestManager manager = Glide.with(iv.getContext());
                manager.setDefaultRequestOptions(options);
                RequestBuilder<Drawable> requestBuilder = manager.load(path);
                requestBuilder.thumbnail(thumbnailScale);
                requestBuilder.into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void loadThumbnailScoped(String path, ImageView iv, ProgressBar progress) {
        try {
            // The view is reset to the class default before loading, and there is no empty-path
            // check, so an empty path still goes to the Uri lookup or to Glide.
            iv.setImageResource(placeholderRes);
            if (Build.VERSION.SDK_INT >= 29) {
                Uri uri = MediaUtils.getUriByName(path);
                if (uri != null) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(placeholderRes);
                    options.error(placeholderRes);
                    options.dontAnimate();
                    RequestManager manager = Glide.with(iv.getContext());
                    manager.setDefaultRequestOptions(options);
                    RequestBuilder<Drawable> requestBuilder = manager.load(uri);
                    requestBuilder.thumbnail(thumbnailScale);
                    requestBuilder.into(iv);
                }
            } else {
                RequestOptions options = new RequestOptions();
                options.placeholder(placeholderRes);
                options.error(placeholderRes);
                options.dontAnimate();
                RequestManager manager = Glide.with(iv.getContext());
                manager.setDefaultRequestOptions(options);
                RequestBuilder<Drawable> requestBuilder = manager.load(path);
                requestBuilder.thumbnail(thumbnailScale);
                requestBuilder.into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
