/*
 * Loads images through the Universal Image Loader singleton, initialising it on first use with the
 * application context. Each setImageUrl call cancels any load still pending for this view and
 * starts a new one, with memory and disk caching and the given placeholders.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * An ImageView showing an image from a URL: a placeholder while it loads, another when it fails.
 */
public class OnlineImageView extends ImageView {

    public OnlineImageView(Context context) {
        super(context);
    }

    public OnlineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Resource ids 0 mean no placeholder. */
    public void setImageUrl(String url, int loadingResId, int failResId) {
        setImageUrl(url, loadingResId, failResId, null);
    }

    /** Like setImageUrl(String, int, int); the listener hears when the image has loaded or failed. */
    public void setImageUrl(String url, int loadingResId, int failResId, ImageLoadingListener listener) {
        ImageLoader loader = getImageLoader(getContext());
        // Cancelling first keeps an older request for this view from finishing late and
        // overwriting the new image.
        loader.cancelDisplayTask(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(failResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // An empty string is passed as null, so the failure placeholder set through
        // showImageForEmptyUri is shown.
        loader.displayImage(TextUtils.isEmpty(url) ? null : url, this, options, listener);
    }

    /**
     * synchronized so that two views loading at once can't both run init; the application context
     * keeps the singleton from holding on to an Activity.
     */
    private static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
        }
        return loader;
    }
}
