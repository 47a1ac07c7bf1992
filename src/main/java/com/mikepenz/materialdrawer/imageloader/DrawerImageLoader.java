package com.mikepenz.materialdrawer.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The drawer's image loader type, which AbstractDrawerImageLoader implements.
 */
public class DrawerImageLoader {

    public interface IDrawerImageLoader {
        void setImageWithTag(ImageView imageView, Uri uri, Drawable placeholder, String tag);

        Drawable getPlaceholder(Context ctx, String tag);
    }
}
