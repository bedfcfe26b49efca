/*
 * Binds the three child views of the color_item_main_theme layout, which has an
 * AutoConstraintLayout root, into typed public fields. Both inflate overloads finish in bind. bind
 * looks up last_time, new_tag and theme_img in that order and throws on the first one missing,
 * naming its resource.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.ThemeImageView;
import com.ralbetec.jalnoren.color.ui.view.ThemeLastTimeView;

public final class ColorItemMainThemeBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final ThemeLastTimeView lastTime;

    @NonNull
    public final KidsImageView newTag;

    @NonNull
    public final ThemeImageView themeImg;

    /**
     * Private; bind calls it only after all three lookups returned non-null.
     */
    private ColorItemMainThemeBinding(@NonNull AutoConstraintLayout rootView,
                                      @NonNull ThemeLastTimeView lastTime,
                                      @NonNull KidsImageView newTag,
                                      @NonNull ThemeImageView themeImg) {
        this.rootView = rootView;
        this.lastTime = lastTime;
        this.newTag = newTag;
        this.themeImg = themeImg;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemMainThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemMainThemeBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching is done explicitly below, and parent must then be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.color_item_main_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemMainThemeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // A failed lookup breaks out of this block with id set to the id that failed, for the
        // error message.
        missingId:
        {
            id = R.id.last_time;
            ThemeLastTimeView lastTime = ViewBindings.findChildViewById(rootView, id);
            if (lastTime == null) {
                break missingId;
            }

            id = R.id.new_tag;
            KidsImageView newTag = ViewBindings.findChildViewById(rootView, id);
            if (newTag == null) {
                break missingId;
            }

            id = R.id.theme_img;
            ThemeImageView themeImg = ViewBindings.findChildViewById(rootView, id);
            if (themeImg == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the root is not an AutoConstraintLayout;
            // it is checked only after all three children are found.
            return new ColorItemMainThemeBinding((AutoConstraintLayout) rootView, lastTime, newTag,
                    themeImg);
        }
        // For example, with last_time present but new_tag absent, id holds R.id.new_tag, and the
        // thrown message names new_tag even if theme_img is also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
