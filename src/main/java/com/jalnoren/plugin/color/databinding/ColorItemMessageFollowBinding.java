/*
 * Binds the six child views of the color_item_message_follow layout into typed public fields that
 * stay non-null for the object's life. inflate inflates the layout without attaching, attaches it
 * to parent only on request, then hands the root to bind. bind checks ids in the order iv_avatar,
 * iv_time, sp_content, tv_content, tv_time, v_line, and stops at the first missing one. That id's
 * resource name goes into a NullPointerException, so callers never get a partial binding.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

@SuppressWarnings("ALL")
public final class ColorItemMessageFollowBinding implements ViewBinding {
    /**
     * The whole inflated item; getRoot returns this same object.
     */
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AutoRoundImageView ivAvatar;

    @NonNull
    public final ImageView ivTime;

    @NonNull
    public final Space spContent;

    @NonNull
    public final AutoTextView tvContent;

    @NonNull
    public final AutoTextView tvTime;

    @NonNull
    public final View vLine;

    /**
     * Private, so every instance comes from bind with all six children already checked.
     */
    private ColorItemMessageFollowBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AutoRoundImageView ivAvatar, @NonNull ImageView ivTime,
            @NonNull Space spContent, @NonNull AutoTextView tvContent,
            @NonNull AutoTextView tvTime, @NonNull View vLine) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivTime = ivTime;
        this.spContent = spContent;
        this.tvContent = tvContent;
        this.tvTime = tvTime;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the view detached; the caller must add it to a container for it to be shown.
     */
    @NonNull
    public static ColorItemMessageFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemMessageFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching; parent only supplies layout params. A
        // true attachToParent with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.color_item_message_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemMessageFollowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Each break below skips straight to the throw with id set to the id whose lookup returned
        // null.
        missingId: {
            id = R.id.iv_avatar;
            AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_time;
            ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
            if (ivTime == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AutoTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_time;
            AutoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.v_line;
            // Typed as plain View, so any view class under v_line is accepted without a cast
            // failure.
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The root must be an AutoConstraintLayout, or this cast throws ClassCastException,
            // after all lookups have passed.
            return new ColorItemMessageFollowBinding((AutoConstraintLayout) rootView, ivAvatar,
                    ivTime, spContent, tvContent, tvTime, vLine);
        }
        // For example, if tv_content is missing, id still equals R.id.tv_content, and the message
        // names it even if later ids are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
