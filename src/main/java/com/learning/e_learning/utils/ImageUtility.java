/*
 * Loads an image URL into an ImageView with Glide. Both loaders get their request listener from
 * one shared factory, and the folder variant only adds centerCrop. The listener is tied to an
 * optional progress bar.
 */
package com.learning.e_learning.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide loading. A given progress bar is hidden once the load ends, loaded or failed.
 */
public class ImageUtility {

    public static void loadImageGlide(ImageView imageView, String url, ProgressBar progressBar) {
        // Glide.with(imageView) ties the request to the view's lifecycle. When progressBar is
        // null, the listener passed in is null.
        Glide.with(imageView).load(url).listener(hideWhenDone(progressBar)).into(imageView);
    }

    public static void loadImageGlideFolder(ImageView imageView, String url, ProgressBar progressBar) {
        Glide.with(imageView).load(url).centerCrop().listener(hideWhenDone(progressBar)).into(imageView);
    }

    /**
     * This returns null when there is no bar, so the request carries no listener. Otherwise both
     * the failure and the success callbacks hide the bar.
     */
    private static RequestListener<Drawable> hideWhenDone(ProgressBar progressBar) {
        if (progressBar == null) {
            return null;
        }
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false tells Glide the listener did not consume the event, so Glide
                // still does its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide set the loaded drawable on the ImageView as usual.
                return false;
            }
        };
    }
}
