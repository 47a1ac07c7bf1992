package com.mikepenz.materialdrawer.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * The default drawer placeholder: a white person icon on grey.
 */
public class PlaceholderProvider {

    public static Drawable getPlaceholder(Context ctx) {
        return new IconicsDrawable(ctx, GoogleMaterial.Icon.gmd_person).color(Color.WHITE).backgroundColor(Color.LTGRAY).sizeDp(56);
    }
}
