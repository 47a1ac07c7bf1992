package com.mikepenz.materialdrawer.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Holds the drawer's image loader; AbstractDrawerImageLoader is the fallback until init is called.
 */
public class DrawerImageLoader {

    public interface IDrawerImageLoader {
        void setImageWithTag(ImageView imageView, Uri uri, Drawable placeholder, String tag);

        Drawable getPlaceholder(Context ctx, String tag);
    }

    private static IDrawerImageLoader imageLoader = new AbstractDrawerImageLoader() {
    };

    public static void init(IDrawerImageLoader loader) {
        imageLoader = loader;
    }

    public static IDrawerImageLoader getImageLoader() {
        return imageLoader;
    }
}
