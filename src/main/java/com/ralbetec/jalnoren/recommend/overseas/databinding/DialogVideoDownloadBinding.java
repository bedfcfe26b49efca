/*
 * Binds the dialog_video_download layout: a back icon, a background image, a storage ProgressBar
 * and TextView, and a list RecyclerView. inflate produces the view tree and hands it to bind. bind
 * resolves the five children by id in declaration order and throws a NullPointerException naming
 * the first absent one, so a returned binding always has all five set.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for dialog_video_download.
 */
public final class DialogVideoDownloadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    /**
     * Typed as ProgressBar at the lookup assignment in bind; if the element with pb_storage is
     * another view class, bind fails with ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final ProgressBar pbStorage;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final TextView tvStorage;

    /**
     * Arguments are positional and two share the ImageView type, so swapping ivBack and ivBg in
     * bind's call would still compile and silently bind the wrong views.
     */
    private DialogVideoDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull ProgressBar pbStorage, @NonNull RecyclerView rvList, @NonNull TextView tvStorage) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.pbStorage = pbStorage;
        this.rvList = rvList;
        this.tvStorage = tvStorage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVideoDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVideoDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here whatever the caller asked, so inflate returns the layout's root
        // instead of the parent; parent is still used for layout params.
        View root = inflater.inflate(R.layout.dialog_video_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVideoDownloadBinding bind(@NonNull View rootView) {
        int id;
        // A lookup failure jumps past the return to the exception below. Lookups run in field
        // order, so with both iv_bg and rv_list absent, the error names iv_bg.
        missingId: {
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

            id = R.id.pb_storage;
            ProgressBar pbStorage = ViewBindings.findChildViewById(rootView, id);
            if (pbStorage == null) {
                break missingId;
            }

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.tv_storage;
            TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvStorage == null) {
                break missingId;
            }

            return new DialogVideoDownloadBinding((ConstraintLayout) rootView, ivBack, ivBg, pbStorage, rvList, tvStorage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
