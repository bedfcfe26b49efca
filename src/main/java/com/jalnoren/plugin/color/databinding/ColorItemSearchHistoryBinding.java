/*
 * Binds the search-history row layout to typed fields. inflate builds the view tree from
 * color_item_search_history and hands it to bind, which checks the one required child and wraps
 * the root and that child in a holder whose fields are final. The root itself doubles as
 * itemContentLayout, so both fields refer to the same frame layout.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;

public final class ColorItemSearchHistoryBinding implements ViewBinding {
    @NonNull
    private final com.taldavex.magina.autolayout.widget.AutoFrameLayout rootView;

    @NonNull
    public final com.taldavex.magina.autolayout.widget.AutoFrameLayout itemContentLayout;

    @NonNull
    public final com.taldavex.magina.autolayout.widget.AutoTextView itemTv;

    private ColorItemSearchHistoryBinding(
            @NonNull com.taldavex.magina.autolayout.widget.AutoFrameLayout rootView,
            @NonNull com.taldavex.magina.autolayout.widget.AutoFrameLayout itemContentLayout,
            @NonNull com.taldavex.magina.autolayout.widget.AutoTextView itemTv) {
        this.rootView = rootView;
        this.itemContentLayout = itemContentLayout;
        this.itemTv = itemTv;
    }

    @Override
    @NonNull
    public com.taldavex.magina.autolayout.widget.AutoFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes produce no LayoutParams and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams that match
        // the parent, while the add is left to the explicit addView below. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.color_item_search_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemSearchHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is not a lookup: the root view is cast directly. A root that is not an
            // AutoFrameLayout fails with ClassCastException rather than with the missing-view
            // error.
            com.taldavex.magina.autolayout.widget.AutoFrameLayout itemContentLayout = (com.taldavex.magina.autolayout.widget.AutoFrameLayout) rootView;

            id = R.id.item_tv;
            com.taldavex.magina.autolayout.widget.AutoTextView itemTv = ViewBindings.findChildViewById(rootView, id);
            if (itemTv == null) {
                break missingId;
            }

            return new ColorItemSearchHistoryBinding((com.taldavex.magina.autolayout.widget.AutoFrameLayout) rootView, itemContentLayout, itemTv);
        }
        // id still holds the lookup that failed, here item_tv, and its resource name makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
