/*
 * Binds the offline help screen layout to typed references for its toolbar container, back button,
 * background image and title. The inflate methods inflate the layout and optionally add it to a
 * parent, then delegate to bind. bind finds each required child by id and throws a
 * NullPointerException naming the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityOfflineHelpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so a binding exists only once bind has resolved all four views.
     */
    private ActivityOfflineHelpBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOfflineHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOfflineHelpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so that attaching is done by addView below. A non-null parent
        // still supplies layout params, and attachToParent true requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_offline_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOfflineHelpBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order: fl_toolbar, iv_back, iv_bg, then tv_title. When one fails,
        // the break jumps past the return, with id still set to that view's id.
        missingId: {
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

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown.
            return new ActivityOfflineHelpBinding((ConstraintLayout) rootView, flToolbar, ivBack,
                    ivBg, tvTitle);
        }
        // Converts the failed numeric id into its resource name so the exception says which view
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
