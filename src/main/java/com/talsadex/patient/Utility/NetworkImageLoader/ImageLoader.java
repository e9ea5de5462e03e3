package com.talsadex.patient.Utility.NetworkImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the app's media URLs, sending the given headers (the session's
 * Authorization) with each request. Bitmaps are kept in one memory cache shared by every loader
 * and keyed by URL and size limits, so clearCachedImage on any loader drops a picture for all of them.
 */
public class ImageLoader {

    private static final String DEBUG_TAG = "ImageLoader";

    /**
     * Placeholder id meaning "no picture": the view is cleared while its picture loads.
     */
    public static final int EMPTY_PLACEHOLDER = 0;

    private static final int TIMEOUT_MILLISECONDS = 30000;

    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The URL each view is waiting for, so a recycled row shows only its latest picture.
     */
    private static final Map<ImageView, String> pendingUrls = new WeakHashMap<>();

    private HashMap<String, String> headers;

    public interface ImageLoadedListener {
        void imageLoaded();
    }

    public interface BitmapFetchedListener {
        void bitmapFetched(Bitmap bitmap);
    }

    public ImageLoader(Context context, HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void loadImage(String url, int defaultImageResId, ImageView view, Context c) {
        loadImage(url, defaultImageResId, view, 0, 0, null, c);
    }

    /**
     * Shows the cached picture at once, or the placeholder until the download ends. The picture is
     * decoded no larger than needed for maxWidth x maxHeight (0 = no limit). The listener hears
     * only of a picture that was set on the view.
     */
    public void loadImage(final String url, int defaultImageResId, final ImageView view, final int maxWidth,
                          final int maxHeight, final ImageLoadedListener imageLoadedListener, Context c) {
        Bitmap cachedBitmap = url != null ? memoryCache.get(cacheKey(url, maxWidth, maxHeight)) : null;
        if (cachedBitmap != null) {
            pendingUrls.remove(view);
            // views may recycle what they are given (CircularImageView does): the cache hands out copies
            view.setImageBitmap(cachedBitmap.copy(cachedBitmap.getConfig(), false));
            if (imageLoadedListener != null) {
                imageLoadedListener.imageLoaded();
            }
            return;
        }

        if (defaultImageResId != EMPTY_PLACEHOLDER) {
            view.setImageResource(defaultImageResId);
        } else {
            view.setImageDrawable(null);
        }
        if (url == null || url.isEmpty()) {
            pendingUrls.remove(view);
            return;
        }

        pendingUrls.put(view, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url, maxWidth, maxHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !url.equals(pendingUrls.get(view))) {
                            return;
                        }
                        pendingUrls.remove(view);
                        view.setImageBitmap(bitmap);
                        if (imageLoadedListener != null) {
                            imageLoadedListener.imageLoaded();
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands on the picture (null when it cannot be loaded). Called on the main thread, the
     * download runs in the background and the listener is called on the main thread later;
     * called on another thread, the download runs there and the listener is called before this
     * method returns.
     */
    public void fetchImageBitmap(final String url, final int maxWidth, final int maxHeight,
                                 final BitmapFetchedListener bitmapFetchedListener, Context c) {
        Bitmap cachedBitmap = url != null ? memoryCache.get(cacheKey(url, maxWidth, maxHeight)) : null;
        if (cachedBitmap != null || url == null || url.isEmpty()) {
            bitmapFetchedListener.bitmapFetched(cachedBitmap == null ? null : cachedBitmap.copy(cachedBitmap.getConfig(), false));
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            bitmapFetchedListener.bitmapFetched(downloadBitmap(url, maxWidth, maxHeight));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(url, maxWidth, maxHeight);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmapFetchedListener.bitmapFetched(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Drops the cached picture of this URL, so the next load downloads it again.
     */
    public void clearCachedImage(String url) {
        if (url != null) {
            memoryCache.remove(url);
            for (String key : memoryCache.snapshot().keySet()) {
                if (key.startsWith(url + "\n")) {
                    memoryCache.remove(key);
                }
            }
        }
    }

    private static String cacheKey(String url, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return url;
        }
        return url + "\n" + maxWidth + "x" + maxHeight;
    }

    private Bitmap downloadBitmap(String url, int maxWidth, int maxHeight) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            connection.setInstanceFollowRedirects(true);

            int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                Log.d(DEBUG_TAG, "Image request failed with " + responseCode + ": " + url);
                return null;
            }

            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            byte[] imageData = outputStream.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            if (bitmap != null) {
                memoryCache.put(cacheKey(url, maxWidth, maxHeight), bitmap.copy(bitmap.getConfig(), false));
            }
            return bitmap;
        } catch (Exception e) {
            Log.d(DEBUG_TAG, "Image download failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The largest power of two that still keeps the picture at least maxWidth x maxHeight.
     */
    private static int getSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sampleSize;
        }
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
