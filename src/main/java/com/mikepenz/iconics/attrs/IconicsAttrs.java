/*
 * Copies the icon settings declared as IconicsImageView XML attributes from a TypedArray into an
 * IconicsDrawable. Each attribute is read with a sentinel default, Integer.MIN_VALUE for colors
 * and -1 for pixel sizes. Only values that differ from the sentinel reach the drawable, so unset
 * attributes keep the drawable's own defaults.
 */
package com.mikepenz.iconics.attrs;

import android.content.res.TypedArray;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.R;

public class IconicsAttrs {
    /**
     * default method to read all relevant attributes into the builder
     */
    public static void applyAttributes(TypedArray styledAttrs, IconicsDrawable sizeIconicsBuilder) {
        // getString returns null when the attribute is absent, so a missing icon leaves the
        // drawable's icon unchanged.
        String icon = styledAttrs.getString(R.styleable.IconicsImageView_iiv_icon);
        if (icon != null) {
            sizeIconicsBuilder.icon(icon);
        }

        // A color whose int value equals Integer.MIN_VALUE cannot be told apart from an unset one
        // and is skipped.
        int iconColor = styledAttrs.getColor(R.styleable.IconicsImageView_iiv_color, Integer.MIN_VALUE);
        if (iconColor != Integer.MIN_VALUE) {
            sizeIconicsBuilder.color(iconColor);
        }

        // Dimensions arrive already converted to whole pixels, hence the Px setters.
        int iconSize = styledAttrs.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_size, -1);
        if (iconSize != -1) {
            sizeIconicsBuilder.sizePx(iconSize);
        }

        int iconPadding = styledAttrs.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_padding, -1);
        if (iconPadding != -1) {
            sizeIconicsBuilder.paddingPx(iconPadding);
        }

        int iconContourColor = styledAttrs.getColor(R.styleable.IconicsImageView_iiv_contour_color, Integer.MIN_VALUE);
        if (iconContourColor != Integer.MIN_VALUE) {
            sizeIconicsBuilder.contourColor(iconContourColor);
        }

        int iconContourWidth = styledAttrs.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_contour_width, -1);
        if (iconContourWidth != -1) {
            sizeIconicsBuilder.contourWidthPx(iconContourWidth);
        }

        int iconBackgroundColor = styledAttrs.getColor(R.styleable.IconicsImageView_iiv_background_color, Integer.MIN_VALUE);
        if (iconBackgroundColor != Integer.MIN_VALUE) {
            sizeIconicsBuilder.backgroundColor(iconBackgroundColor);
        }

        int iconCornerRadius = styledAttrs.getDimensionPixelSize(R.styleable.IconicsImageView_iiv_corner_radius, -1);
        if (iconCornerRadius != -1) {
            sizeIconicsBuilder.roundedCornersPx(iconCornerRadius);
        }
    }
}
