/*
 * Binds the color_popup_draw_select layout: a close container, a RecyclerView for the draw list
 * and a content layout, all required descendants of an AutoRelativeLayout root. inflate with no
 * parent delegates to the three-argument inflate. That overload inflates the root detached, adds
 * it to the parent only when asked, and hands it to bind. bind resolves the children one at a time
 * and returns a binding only if none is missing.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupDrawSelectBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRelativeLayout closeIv;

    /**
     * The list view itself; bind sets no adapter or layout manager on it, so the caller must do
     * that.
     */
    @NonNull
    public final RecyclerView drawListRv;

    @NonNull
    public final AutoRelativeLayout popupContentLayout;

    private ColorPopupDrawSelectBinding(@NonNull AutoRelativeLayout rootView,
                                        @NonNull AutoRelativeLayout closeIv, @NonNull RecyclerView drawListRv,
                                        @NonNull AutoRelativeLayout popupContentLayout) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.drawListRv = drawListRv;
        this.popupContentLayout = popupContentLayout;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupDrawSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupDrawSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_popup_draw_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupDrawSelectBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.close_iv;
            AutoRelativeLayout closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.draw_list_rv;
            RecyclerView drawListRv = ViewBindings.findChildViewById(rootView, id);
            if (drawListRv == null) {
                break missingId;
            }

            id = R.id.popup_content_layout;
            AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupContentLayout == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed, so a missing child is
            // reported before a wrong root type can be.
            return new ColorPopupDrawSelectBinding((AutoRelativeLayout) rootView, closeIv,
                    drawListRv, popupContentLayout);
        }
        // This point is reached only through a break, so id still holds the lookup that failed.
        // For example, if close_iv is found but draw_list_rv is not, id was last set to
        // R.id.draw_list_rv, and the message ends with that entry's resource name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
