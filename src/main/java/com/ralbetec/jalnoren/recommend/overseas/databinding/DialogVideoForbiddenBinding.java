/*
 * Gives typed access to the back icon, background image and two text views of the
 * dialog_video_forbidden layout. bind checks that all four exist below the root and wraps them
 * with the root. The inflate overloads only create the tree and optionally attach it before
 * calling bind.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for dialog_video_forbidden.
 */
public final class DialogVideoForbiddenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivBg;

    /**
     * The two TextView fields come from distinct ids, tv_forbidden_album and tv_forbidden_single;
     * a layout giving either id to another view class makes bind throw ClassCastException.
     */
    @NonNull
    public final TextView tvForbiddenAlbum;

    @NonNull
    public final TextView tvForbiddenSingle;

    private DialogVideoForbiddenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull TextView tvForbiddenAlbum, @NonNull TextView tvForbiddenSingle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.tvForbiddenAlbum = tvForbiddenAlbum;
        this.tvForbiddenSingle = tvForbiddenSingle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVideoForbiddenBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the returned root has no
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVideoForbiddenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the return value as the layout root;
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.dialog_video_forbidden, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVideoForbiddenBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so when one returns null the break leaves id at that
        // view, e.g. R.id.tv_forbidden_album if the album text is missing.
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

            id = R.id.tv_forbidden_album;
            TextView tvForbiddenAlbum = ViewBindings.findChildViewById(rootView, id);
            if (tvForbiddenAlbum == null) {
                break missingId;
            }

            id = R.id.tv_forbidden_single;
            TextView tvForbiddenSingle = ViewBindings.findChildViewById(rootView, id);
            if (tvForbiddenSingle == null) {
                break missingId;
            }

            return new DialogVideoForbiddenBinding((ConstraintLayout) rootView, ivBack, ivBg, tvForbiddenAlbum, tvForbiddenSingle);
        }
        // The resource name of that id is appended to the message of the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
