/*
 * Wraps the view_holder_promote_nest layout, a FrameLayout root holding a LinearLayout indicator
 * and a ViewPager2, in an object with typed fields. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each child by ID and either returns a binding or throws if
 * one is absent.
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

/**
 * 转推Holder 布局的视图绑定
 */
public final class ViewHolderPromoteNestBinding implements ViewBinding {
    /**
     * 根布局
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * 指示器
     */
    @NonNull
    public final LinearLayout indicator;

    /**
     * ViewPager
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private so that instances come only from bind, which has already checked that neither child
     * is null.
     */
    private ViewHolderPromoteNestBinding(@NonNull FrameLayout rootView,
                                         @NonNull LinearLayout indicator,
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
    public static ViewHolderPromoteNestBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPromoteNestBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is false even when attaching, so the returned view is the layout root
        // rather than the parent, and bind needs that root. A non-null parent still supplies
        // layout params. When attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.view_holder_promote_nest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPromoteNestBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so breaking out of this labelled block
        // leaves id naming the first view not found. For example, if indicator exists but
        // view_pager does not, the message names view_pager.
        missingId:
        {
            id = R.id.indicator;
            LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a FrameLayout.
            return new ViewHolderPromoteNestBinding((FrameLayout) rootView, indicator, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
