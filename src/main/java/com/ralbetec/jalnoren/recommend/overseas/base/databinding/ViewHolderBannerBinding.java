/*
 * Binds the banner layout, a FrameLayout containing a ViewPager2 and a LinearLayout named
 * indicator. inflate creates the layout and passes it to bind. bind requires both children and
 * either returns a binding exposing them or throws with the missing view's resource name. Callers
 * reach the pager and indicator through the public fields and the FrameLayout through getRoot.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderBannerBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout indicator;

    @NonNull
    public final ViewPager2 viewPager;

    private ViewHolderBannerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout indicator,
                                    @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the FrameLayout itself, which bind casts.
        // Passing parent still gives the root proper layout params, and attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_holder_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderBannerBinding bind(@NonNull View rootView) {
        int id;
        // Only two lookups guard this block. indicator is checked first, so a layout missing both
        // views reports indicator.
        missingId:
        {
            id = R.id.indicator;
            LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // The generic result is assigned to a ViewPager2 variable, so a view with this id but
            // of another class throws ClassCastException here rather than being treated as
            // missing.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The FrameLayout cast runs last, after both children were found.
            return new ViewHolderBannerBinding((FrameLayout) rootView, indicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
