/*
 * Builder fields hold the settings until build() makes a GradientDrawable rectangle from them,
 * adds the stroke, and, when a shadow size is set, places it in a LayerDrawable over a larger
 * rectangle in the shadow colour. The three static factories and the several setter spellings are
 * aliases that return a fresh Builder or perform the same field write. A builder can be built
 * again; each call makes new drawables.
 */
package com.jalnoren.color.utils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Builds rounded-rectangle backgrounds in code: fill, stroke, corner radii and an optional shadow
 * rim, e.g. builder().solidColor(Color.WHITE).cornerRadius(12f).build().
 */
public class KidsDrawableUtil {

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder getInstance() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Zero values mean unset: colour 0 is transparent, and a width, radius or shadow size of 0
         * turns that feature off.
         */
        private int solidColor;
        private int strokeWidth;
        private int strokeColor;
        private float radius;
        // Per-corner radii; used only when one of them is set.
        private float topLeftRadius;
        /**
         * Only top-left and bottom-right can be set; the other two corners are then square.
         */
        private float bottomRightRadius;
        private int shadowColor;
        private int shadowSize;
        private View view;

        public Builder solidColor(int color) {
            this.solidColor = color;
            return this;
        }

        public Builder setSolidColor(int color) {
            return solidColor(color);
        }

        public Builder backgroundColor(int color) {
            return solidColor(color);
        }

        public Builder strokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public Builder setStrokeWidth(int width) {
            return strokeWidth(width);
        }

        public Builder strokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            return strokeColor(color);
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder cornerRadius(float radius) {
            return radius(radius);
        }

        public Builder cornerRadius(int radius) {
            return radius(radius);
        }

        public Builder setCornerRadius(float radius) {
            return radius(radius);
        }

        public Builder topLeftRadius(float radius) {
            this.topLeftRadius = radius;
            return this;
        }

        public Builder bottomRightRadius(float radius) {
            this.bottomRightRadius = radius;
            return this;
        }

        public Builder shadowColor(int color) {
            this.shadowColor = color;
            return this;
        }

        public Builder setShadowColor(int color) {
            return shadowColor(color);
        }

        public Builder shadowRadius(float size) {
            // The float size is truncated to whole pixels, e.g. 4.7f becomes 4.
            this.shadowSize = (int) size;
            return this;
        }

        public Builder setShadowSize(int size) {
            this.shadowSize = size;
            return this;
        }

        /**
         * build() also sets the drawable as this view's background.
         */
        public Builder bindView(View view) {
            this.view = view;
            return this;
        }

        /**
         * With a shadow size, a rim of the shadow colour that wide surrounds the filled shape.
         */
        public Drawable build() {
            GradientDrawable content = shape(solidColor, radius);
            // A stroke colour left unset draws a transparent stroke of the given width.
            if (strokeWidth > 0) {
                content.setStroke(strokeWidth, strokeColor);
            }
            Drawable result = content;
            if (shadowSize > 0) {
                // The rim's corners round by radius plus shadowSize, e.g. 12 and 4 give 16; with
                // per-corner radii set, shape ignores this value and the rim uses the same corners
                // as the content.
                GradientDrawable shadow = shape(shadowColor, radius + shadowSize);
                LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, content});
                // Insetting the content layer by shadowSize on every side leaves the rim showing
                // around it; index 1 is the content because it was added second.
                layers.setLayerInset(1, shadowSize, shadowSize, shadowSize, shadowSize);
                result = layers;
            }
            if (view != null) {
                // Binding happens inside build, so each build call replaces the view's background.
                view.setBackground(result);
            }
            return result;
        }

        private GradientDrawable shape(int color, float cornerRadius) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            // Per-corner radii win over radius; the array gives x and y radii clockwise from
            // top-left, so top-right and bottom-left stay 0.
            if (topLeftRadius > 0 || bottomRightRadius > 0) {
                drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, 0, 0,
                        bottomRightRadius, bottomRightRadius, 0, 0});
            } else if (cornerRadius > 0) {
                drawable.setCornerRadius(cornerRadius);
            }
            return drawable;
        }
    }
}
