package com.mikepenz.materialdrawer.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

/**
 * Fallback loader used when no real loader was passed to DrawerImageLoader.init. setImage does
 * nothing here, so a subclass must override it to show any image.
 */
public abstract class AbstractDrawerImageLoader implements DrawerImageLoader.IDrawerImageLoader {
    /**
     * allow to set an image into an ImageView with the ImageLoaderLib you currently use
     */
    public void setImage(ImageView imageView, Uri uri, Drawable placeholder) {
    }

    /**
     * allow to set an image into an ImageView with the ImageLoaderLib you currently use
     *
     * @param imageView   the target imageView to which the image loader should set the image
     * @param uri         the image to load
     * @param placeholder the placeholder drawable
     * @param tag         an additional information for custom mapping
     */
    @Override
    public void setImageWithTag(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
        // The tag is dropped. Every call also logs that no loader was configured.
        setImage(imageView, uri, placeholder);
        Log.i("MaterialDrawer", "you have not specified a ImageLoader implementation through the DrawerImageLoader.init(IDrawerImageLoader) method");
    }

    /**
     * @return the placeholder drawable
     */
    @Override
    public Drawable getPlaceholder(Context ctx, String tag) {
        // The tag is ignored, so every tag gets the same default placeholder.
        return getDefaultPlaceholder(ctx);
    }

    /**
     * @return the default placeholder
     */
    public Drawable getDefaultPlaceholder(Context ctx) {
        return PlaceholderProvider.getPlaceholder(ctx);
    }
}
