/*
 * Binds the views of the message page popup layout to typed fields so callers can reach them
 * without looking them up. Callers either inflate the layout through one of the two inflate
 * methods or pass an existing root to bind, and both paths end in bind. bind looks up each
 * required child by id and hands them all to the private constructor. The resulting object holds
 * final references into one inflated tree, where popupContentLayout and the root are the same
 * view.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * Binding class for Message Page.
 */
public final class ColorPopupMessagePageBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final MainBackgroundView backgroundView;

    @NonNull
    public final AutoFrameLayout flPageBack;

    @NonNull
    public final ColorLoadingView loadingView;

    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvMessages;

    @NonNull
    public final Space spTop;

    @NonNull
    public final View vBg;

    /**
     * Only bind calls this constructor, and only after every lookup has returned a non-null view,
     * so each field is set once and is never null.
     */
    private ColorPopupMessagePageBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull MainBackgroundView backgroundView,
            @NonNull AutoFrameLayout flPageBack,
            @NonNull ColorLoadingView loadingView,
            @NonNull AutoConstraintLayout popupContentLayout,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvMessages,
            @NonNull Space spTop,
            @NonNull View vBg) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.flPageBack = flPageBack;
        this.loadingView = loadingView;
        this.popupContentLayout = popupContentLayout;
        this.refreshLayout = refreshLayout;
        this.rvMessages = rvMessages;
        this.spTop = spTop;
        this.vBg = vBg;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupMessagePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and stays
        // detached until the caller adds getRoot somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupMessagePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching lets the inflater build layout params that suit the
        // parent's type, and the inflater returns the inflated root rather than the parent;
        // attaching is left to addView below, only when asked.
        View root = inflater.inflate(R.layout.color_popup_message_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupMessagePageBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, and a null result breaks out of this
        // labelled block, skipping the return. The code after the block then reports the id tried
        // last, which is the first missing one in this order. For example, if fl_page_back is
        // absent, the background_view lookup succeeds, id then holds the fl_page_back id when the
        // break fires, and the message names fl_page_back.
        missingId: {
            id = R.id.background_view;
            MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.fl_page_back;
            AutoFrameLayout flPageBack = ViewBindings.findChildViewById(rootView, id);
            if (flPageBack == null) {
                break missingId;
            }

            id = R.id.loading_view;
            ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // No lookup happens here because the content layout is the root itself, so a root of
            // another type fails with ClassCastException rather than a missing-view error.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_messages;
            RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
            if (rvMessages == null) {
                break missingId;
            }

            id = R.id.sp_top;
            Space spTop = ViewBindings.findChildViewById(rootView, id);
            if (spTop == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            return new ColorPopupMessagePageBinding((AutoConstraintLayout) rootView, backgroundView,
                    flPageBack, loadingView, popupContentLayout, refreshLayout, rvMessages,
                    spTop, vBg);
        }
        // Converts the numeric id into its resource name so the exception text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
