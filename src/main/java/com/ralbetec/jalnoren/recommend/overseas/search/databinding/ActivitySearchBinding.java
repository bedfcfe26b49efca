/*
 * Inflates or wraps the search screen's layout and returns typed references to its root and its
 * toolbar. Both inflate overloads end in bind, which finds the toolbar view and hands that subtree
 * to ViewSearchTitleToolbarBinding, so one call yields the root and every toolbar child.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.search.R;

/**
 * View binding for activity_search: a StateLayout holding the included search toolbar.
 */
public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    private final StateLayout rootView;

    @NonNull
    public final ViewSearchTitleToolbarBinding searchToolbar;

    private ActivitySearchBinding(@NonNull StateLayout rootView,
            @NonNull ViewSearchTitleToolbarBinding searchToolbar) {
        this.rootView = rootView;
        this.searchToolbar = searchToolbar;
    }

    @Override
    @NonNull
    public StateLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it; attaching is done by
        // hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        int id = R.id.search_toolbar;
        View searchToolbar = ViewBindings.findChildViewById(rootView, id);
        if (searchToolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout root is not a StateLayout. If a toolbar
        // child is absent, the nested bind throws and names that child's id.
        return new ActivitySearchBinding((StateLayout) rootView,
                ViewSearchTitleToolbarBinding.bind(searchToolbar));
    }
}
