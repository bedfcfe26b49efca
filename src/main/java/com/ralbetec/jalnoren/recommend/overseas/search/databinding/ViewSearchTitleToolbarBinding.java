/*
 * Binds the search toolbar layout: a FrameLayout root holding an inner FrameLayout, the search
 * EditText, and the back, delete and search ImageViews. It is used on its own through inflate, or,
 * as in ActivitySearchBinding, on an already included toolbar view through bind. bind resolves the
 * five children in field order and fails with a NullPointerException naming the first absent id. A
 * returned binding therefore has every field set.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.search.R;

/**
 * View binding for view_search_title_toolbar.
 */
public final class ViewSearchTitleToolbarBinding implements ViewBinding {
    /**
     * The toolbar's outermost view; fl_toolbar is a separate FrameLayout found among its
     * descendants.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final EditText searchEtSearchWord;

    @NonNull
    public final ImageView searchIvBack;

    @NonNull
    public final ImageView searchIvDelete;

    @NonNull
    public final ImageView searchIvSearch;

    private ViewSearchTitleToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flToolbar, @NonNull EditText searchEtSearchWord, @NonNull ImageView searchIvBack, @NonNull ImageView searchIvDelete, @NonNull ImageView searchIvSearch) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.searchEtSearchWord = searchEtSearchWord;
        this.searchIvBack = searchIvBack;
        this.searchIvDelete = searchIvDelete;
        this.searchIvSearch = searchIvSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchTitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchTitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; addView below does the attach, so the returned
        // binding always wraps this layout's root.
        View root = inflater.inflate(R.layout.view_search_title_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchTitleToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Order matters only for the message. If both the delete and search icons are missing, id
        // stops at search_iv_delete, so that is the one named.
        missingId: {
            id = R.id.fl_toolbar;
            FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
            if (flToolbar == null) {
                break missingId;
            }

            id = R.id.search_et_search_word;
            EditText searchEtSearchWord = ViewBindings.findChildViewById(rootView, id);
            if (searchEtSearchWord == null) {
                break missingId;
            }

            id = R.id.search_iv_back;
            ImageView searchIvBack = ViewBindings.findChildViewById(rootView, id);
            if (searchIvBack == null) {
                break missingId;
            }

            id = R.id.search_iv_delete;
            ImageView searchIvDelete = ViewBindings.findChildViewById(rootView, id);
            if (searchIvDelete == null) {
                break missingId;
            }

            id = R.id.search_iv_search;
            ImageView searchIvSearch = ViewBindings.findChildViewById(rootView, id);
            if (searchIvSearch == null) {
                break missingId;
            }

            // The root must itself be a FrameLayout. When bound through ActivitySearchBinding,
            // this root is the view found under search_toolbar, so that view must be a FrameLayout
            // too.
            return new ViewSearchTitleToolbarBinding((FrameLayout) rootView, flToolbar, searchEtSearchWord, searchIvBack, searchIvDelete, searchIvSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
