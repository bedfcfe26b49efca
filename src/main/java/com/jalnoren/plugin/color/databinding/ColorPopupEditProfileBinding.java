/*
 * Binds the color_popup_edit_profile layout. Its AutoConstraintLayout root holds an input field,
 * an avatar container and avatar image, an avatar change image, background, clean, close and done
 * images, and a content space. The one-argument inflate passes a null parent and false to the
 * three-argument form, which inflates, optionally attaches and then calls bind. bind resolves nine
 * descendants one by one and throws on the first absent one. popupContentLayout is the root itself
 * rather than a looked-up child. Once built, the instance holds only these final references.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.taldavex.magina.autolayout.widget.AutoEditText;

public final class ColorPopupEditProfileBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AutoEditText etInput;

    @NonNull
    public final AvatarLayout flAvatar;

    /**
     * Found by its own id anywhere under the root, so binding succeeds whether or not it sits
     * inside flAvatar.
     */
    @NonNull
    public final AutoRoundImageView ivAvatar;

    @NonNull
    public final ImageView ivAvatarChange;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivClean;

    /**
     * ivClose and ivDone are AppCompatImageView while the other images are plain ImageView. If a
     * layout edit changes the class of either view, the implicit cast in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivDone;

    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final Space spContent;

    private ColorPopupEditProfileBinding(@NonNull AutoConstraintLayout rootView,
                                         @NonNull AutoEditText etInput, @NonNull AvatarLayout flAvatar,
                                         @NonNull AutoRoundImageView ivAvatar, @NonNull ImageView ivAvatarChange,
                                         @NonNull ImageView ivBg, @NonNull ImageView ivClean, @NonNull AppCompatImageView ivClose,
                                         @NonNull AppCompatImageView ivDone, @NonNull AutoConstraintLayout popupContentLayout,
                                         @NonNull Space spContent) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.flAvatar = flAvatar;
        this.ivAvatar = ivAvatar;
        this.ivAvatarChange = ivAvatarChange;
        this.ivBg = ivBg;
        this.ivClean = ivClean;
        this.ivClose = ivClose;
        this.ivDone = ivDone;
        this.popupContentLayout = popupContentLayout;
        this.spContent = spContent;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into
        // LayoutParams, so whoever later adds the view decides its size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupEditProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_popup_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupEditProfileBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.et_input;
            AutoEditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.fl_avatar;
            AvatarLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
            if (flAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_avatar_change;
            ImageView ivAvatarChange = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarChange == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_done;
            AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            // Taken from the root rather than searched for, so it is the same object getRoot
            // returns. id keeps its iv_done value until sp_content is looked up.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            return new ColorPopupEditProfileBinding((AutoConstraintLayout) rootView, etInput, flAvatar,
                    ivAvatar, ivAvatarChange, ivBg, ivClean, ivClose, ivDone, popupContentLayout,
                    spContent);
        }
        // For example, if iv_close is missing, id was last set at that step, and the exception
        // names its resource while iv_done and sp_content are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
