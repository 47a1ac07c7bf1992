package com.mikepenz.materialdrawer.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

/**
 * Fallback loader used when no real loader was passed to DrawerImageLoader.init. set does
 * nothing here, so a subclass must override it to show any image.
 */
public abstract class AbstractDrawerImageLoader implements DrawerImageLoader.IDrawerImageLoader {
    /**
     * allow to set an image into an ImageView with the ImageLoaderLib you currently use
     */
    public void set(ImageView imageView, Uri uri, Drawable placeholder) {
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
    public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
        // The tag is dropped. Every call also logs that no loader was configured.
        set(imageView, uri, placeholder);
        Log.i("MaterialDrawer", "you have not specified a ImageLoader implementation through the DrawerImageLoader.init(IDrawerImageLoader) method");
    }

    /**
     * @return the placeholder drawable
     */
    @Override
    public Drawable placeholder(Context ctx, String tag) {
        // The tag is ignored, so every tag gets the same default placeholder.
        return placeholder(ctx);
    }

    /**
     * @return the default placeholder
     */
    public Drawable placeholder(Context ctx) {
        return DrawerUIUtils.getPlaceHolder(ctx);
    }
}
