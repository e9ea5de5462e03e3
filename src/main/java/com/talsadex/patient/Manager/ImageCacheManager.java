/*
 * Wraps a single network image loader that downloads and caches images for image views. The loader
 * is built once, with the session's authorization headers as they are when the shared instance is
 * first created. resetManager discards it, so the next access builds a loader with the current
 * headers.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.IHHPatientApplication;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

public class ImageCacheManager {

    private static ImageCacheManager sharedImageChacheLoader;
    private Context managerContext;

    private ImageLoader imageLoader;

    public static ImageCacheManager getSharedInstance() {
        if(sharedImageChacheLoader == null) {
            sharedImageChacheLoader = new ImageCacheManager();
            sharedImageChacheLoader.managerContext = IHHPatientApplication.getAppContext();
            sharedImageChacheLoader.imageLoader = new ImageLoader(sharedImageChacheLoader.managerContext,
                    UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
        }
        return sharedImageChacheLoader;
    }

    public void loadImage(String url, int defaultImageResId, ImageView view, int maxWidth, int maxHeight, ImageLoader.ImageLoadedListener imageLoadedListener, Context c) {

        // The URL is rewritten by Common.getRedirectQueryParamUrl before loading, while
        // clearImageCache passes its URL to the loader unchanged.
        imageLoader.loadImage(Common.getRedirectQueryParamUrl(url), defaultImageResId, view,  maxWidth, maxHeight, imageLoadedListener, c);
    }

    public void clearImageCache(String url) {
        imageLoader.clearCachedImage(url);
    }

    public static void resetManager() {
        sharedImageChacheLoader = null;
    }

    public interface ImageLoadedListener {
        void imageLoaded(Bitmap bmp);
    }
}
