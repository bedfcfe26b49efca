/*
 * Binds a result-type page of a RecyclerView and a SmartRefreshLayoutFixed under a
 * ConstraintLayout root. The other list pages here hold a SmartRefreshLayout, but this one holds
 * the refresh container as SmartRefreshLayoutFixed. The refresh_layout view in this layout must
 * therefore be of that class. bind finds both children in order and throws on the first missing
 * one.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.search.R;
import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed;

/**
 * View binding for fragment_search_result_type_page.
 */
public final class FragmentSearchResultTypePageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayoutFixed refreshLayout;

    private FragmentSearchResultTypePageBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayoutFixed refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchResultTypePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchResultTypePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true the parent must
        // not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_search_result_type_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultTypePageBinding bind(@NonNull View rootView) {
        int id;
        // id tracks each lookup, so the throw after the block names whichever of recycler_view or
        // refresh_layout was absent first.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // The generic lookup is cast to SmartRefreshLayoutFixed on assignment, so a plain
            // refresh layout under this id throws ClassCastException, not the missing-view
            // exception.
            SmartRefreshLayoutFixed refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            return new FragmentSearchResultTypePageBinding((ConstraintLayout) rootView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
