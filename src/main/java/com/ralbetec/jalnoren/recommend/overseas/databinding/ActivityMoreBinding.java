/*
 * Binds the more-list screen's root ConstraintLayout to six views: a bottom holder, a toolbar
 * container, a back icon, a title text, a RecyclerView and a SmartRefreshLayout. inflate builds
 * the layout and delegates to bind. bind resolves the six ids one after another and either
 * constructs the binding with all of them or throws, naming the first id it could not find.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * View binding for activity_more.
 */
public final class ActivityMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View edgeToEdgeBottomHolder;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView tvTitle;

    private ActivityMoreBinding(@NonNull ConstraintLayout rootView, @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without parent layout params and
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_more, parent, false);
        // addView needs a real parent here; a null parent with attachToParent true throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMoreBinding bind(@NonNull View rootView) {
        int id;
        // Ids are tried in this fixed order. Each is stored in id before its lookup, so a break
        // reports the one that failed.
        missingId: {
            id = R.id.edge_to_edge_bottom_holder;
            View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
            if (edgeToEdgeBottomHolder == null) {
                break missingId;
            }

            id = R.id.fl_toolbar;
            FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
            if (flToolbar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // findChildViewById searches only the root's descendants, so a root that itself
            // carried recycler_view would not match.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // A missing refresh_layout is reported only if recycler_view was found, since the
            // search stops at the first gap.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout.
            return new ActivityMoreBinding((ConstraintLayout) rootView, edgeToEdgeBottomHolder, flToolbar, ivBack, recyclerView, refreshLayout, tvTitle);
        }
        // getResourceName converts the integer id into the full resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
