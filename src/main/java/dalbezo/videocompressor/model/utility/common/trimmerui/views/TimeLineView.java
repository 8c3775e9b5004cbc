/*
 * Draws a row of video frames as a timeline strip whose height matches the seek bar. setVideo only
 * stores the Uri; when the view's width changes, onSizeChanged calls extractThumbnails with that
 * width. That method reads the duration on an io thread, grabs evenly spaced frames, scales each
 * one to a square seekBarHeight on a side, stores them by index and, on the main thread, triggers
 * a redraw if any frames were read. onDraw then lays the frames out left to right, and onMeasure
 * sizes the view to the seek bar height plus padding. The Uri must be set before the first width
 * change, or no frames are loaded.
 */
package dalbezo.videocompressor.model.utility.common.trimmerui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import app.media.util.AppLogger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import dalbezo.videocompressor.R;

public final class TimeLineView extends View {
    private int seekBarHeight;
    private MediaMetadataRetriever retriever;
    private Uri videoUri;
    /**
     * Maps frame index (0, 1, 2…) to its scaled frame; it starts empty, so onDraw draws nothing
     * until an extraction delivers frames.
     */
    private LongSparseArray<Bitmap> thumbnailList = new LongSparseArray<>();

    private void loadSeekBarHeight() {
        // Pixel size used both as the view's content height and as the side of each square
        // thumbnail.
        seekBarHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.rangeseekbarheight);

    }

    public final void setVideo(Uri data) {
        videoUri = data;
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadSeekBarHeight();
    }

    /**
     * w is the view width in pixels. setDataSource runs on the calling thread; if it throws, the
     * catch at the end releases the retriever and no extraction starts.
     */
    public final void extractThumbnails(final int w) {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), videoUri);
            // Each extraction keeps its own retriever, so a newer one cannot release it mid-use.
            final MediaMetadataRetriever frameRetriever = retriever;
            Observable<LongSparseArray<Bitmap>> observable = Observable.fromCallable(new Callable<LongSparseArray<Bitmap>>() {
                @Override
                public LongSparseArray<Bitmap> call() {
                    LongSparseArray<Bitmap> thumbnailList = new LongSparseArray<>();
                    try {
                        String value = frameRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        if (!TextUtils.isEmpty(value)) {
                            // Duration metadata is in milliseconds; times 1000 gives the
                            // microseconds that getFrameAtTime takes. The long cast comes before
                            // the multiply so it cannot overflow int, e.g. "12500" becomes
                            // 12,500,000.
                            long videoLengthInUs = (long) Integer.parseInt(value) * 1000;
                            // Square thumbnails, as tall as the seek bar
                            int width = getSeekBarHeight(TimeLineView.this);
                            int height = getSeekBarHeight(TimeLineView.this);
                            // For example, w = 1080 with a 120 px seek bar gives ceil(9.0) = 9
                            // thumbs, and w = 1000 gives ceil(8.33) = 9, so the last thumb extends
                            // past w. If w is 0, numThumbs is 0 and the next division throws; the
                            // catch below then returns the empty map.
                            int numThumbs = (int) Math.ceil((double) w / width);
                            // With 12,500,000 µs and 9 thumbs, integer division gives 1,388,888
                            // µs, so frames are taken at 0, 1,388,888, 2,777,776 µs and so on,
                            // always starting at the first frame.
                            long interval = videoLengthInUs / numThumbs;

                            for (int i = 0; i < numThumbs; ++i) {
                                try {
                                    // If no frame is returned, createScaledBitmap throws and the
                                    // inner catch skips only that index, so the later frames still
                                    // load.
                                    Bitmap bitmap = frameRetriever.getFrameAtTime(i * interval);
                                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                    thumbnailList.put(i, bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Assigns the map from the io thread; onNext assigns the same map
                            // again on the main thread.
                            setThumbnailList(TimeLineView.this, thumbnailList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Released after the last frame, or when no frame could be read. The next
                        // call to extractThumbnails opens a fresh retriever.
                        try { frameRetriever.release(); } catch (Exception e) { e.printStackTrace(); }
                    }

                    // The map is empty when the duration is missing or unreadable, so onComplete
                    // sees size 0 and skips the redraw.
                    return thumbnailList;
                }
            });
            // subscribeOn(io) keeps frame decoding off the UI thread; observeOn(mainThread) makes
            // onNext and onComplete, and with them the field write and invalidate, run on the UI
            // thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LongSparseArray<Bitmap>>() {
                @Override
                public void onNext(LongSparseArray<Bitmap> thumbnailList) {
                    AppLogger.INSTANCE.logDebug("onNext", "onNext");
                    setThumbnailList(TimeLineView.this, thumbnailList);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    AppLogger.INSTANCE.logDebug("onSubscribe", "onSubscribe");
                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.INSTANCE.logDebug("onError", "onError");
                }

                @Override
                public void onComplete() {
                    try {
                        // A redraw is requested only when the stored map is non-null and holds at
                        // least one frame.
                        if (getThumbnailList(TimeLineView.this) == null) {
                            return;
                        }
                        if (getThumbnailList(TimeLineView.this) == null) {
                            throw new NullPointerException();
                        }
                        if (getThumbnailList(TimeLineView.this).size() <= 0) {
                            return;
                        }
                        TimeLineView.this.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when setDataSource or the subscription setup throws; the retriever opened
            // above is released here, since the callable that would release it never runs.
            try { if (retriever != null) retriever.release(); } catch (Exception ignored) { }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbnailList != null) {
            canvas.save();
            int x = 0;
            if (thumbnailList == null) {
                throw new NullPointerException();
            }

            // get(i) looks up a key, not a position. A frame that failed to load has no key and
            // returns null, so it is skipped without advancing x, and every later frame shifts
            // left by one thumb width.
            for (int i = 0; i < thumbnailList.size(); ++i) {
                if (thumbnailList == null) {
                    throw new NullPointerException();
                }
                Bitmap bitmap = thumbnailList.get(i);
                int bitmapWidth = bitmap != null ? bitmap.getWidth() : 0;
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x, 0, null);
                    x += bitmapWidth;
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSizeAndState(this.getPaddingLeft() + this.getPaddingRight() + this.getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        // The requested height is seekBarHeight plus vertical padding, which resolveSizeAndState
        // then fits to the parent's spec.
        int height = resolveSizeAndState(this.getPaddingBottom() + this.getPaddingTop() + this.seekBarHeight, heightMeasureSpec, 1);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Extraction reruns only when the width changes; a change in height alone keeps the
        // current frames.
        if (w != oldW) {
            AppLogger.INSTANCE.logDebug("w", w + "");
            if (videoUri != null) {
                extractThumbnails(w);
            }
        }

    }

    public static final LongSparseArray<Bitmap> getThumbnailList(TimeLineView view) {
        return view.thumbnailList;
    }

    public static final void setThumbnailList(TimeLineView view, LongSparseArray<Bitmap> thumbnails) {
        view.thumbnailList = thumbnails;
    }

    /**
     * Returns the retriever from the latest extractThumbnails call, which is released once that
     * extraction ends.
     */
    public final MediaMetadataRetriever getMediaMetadataRetriever() {
        return retriever;
    }

    public final void setMediaMetadataRetriever(MediaMetadataRetriever retriever) {
        TimeLineView.this.retriever = retriever;
    }

    public static final int getSeekBarHeight(TimeLineView view) {
        return view.seekBarHeight;
    }


}
