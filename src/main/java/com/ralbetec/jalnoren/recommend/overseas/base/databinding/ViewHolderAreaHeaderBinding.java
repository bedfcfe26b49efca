/*
 * Wraps the area header layout, a LinearLayout holding an icon, a "more" icon, a cover
 * RatioImageView and title and "more" text views, and keeps each child in a final field so callers
 * reach it without searching the view tree. Both inflate overloads create the layout and end in
 * bind. bind resolves every child by id and either builds the binding or throws with the name of
 * the first view it could not find. getRoot returns the LinearLayout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderAreaHeaderBinding implements ViewBinding {

    /**
     * Only getRoot exposes the root, and it is typed LinearLayout because bind casts the view it
     * receives to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivIconMore;

    @NonNull
    public final RatioImageView rivHeaderCover;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final TextView tvTitle;

    private ViewHolderAreaHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
                                        @NonNull ImageView ivIconMore, @NonNull RatioImageView rivHeaderCover, @NonNull TextView tvMore,
                                        @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivIconMore = ivIconMore;
        this.rivHeaderCover = rivHeaderCover;
        this.tvMore = tvMore;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderAreaHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_ attributes in the XML are not applied until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderAreaHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than
        // parent, which is what bind expects. parent is still passed so the root gets layout
        // params suited to that container. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.view_holder_area_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderAreaHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup and breaks out of this block on a miss, so
        // after the block id names the first absent view, and a full success returns from inside.
        // If iv_icon_more and tv_title were both missing, only iv_icon_more would be reported.
        missingId:
        {
            id = R.id.iv_icon;
            // findChildViewById searches the descendants of rootView and skips rootView itself.
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_icon_more;
            ImageView ivIconMore = ViewBindings.findChildViewById(rootView, id);
            if (ivIconMore == null) {
                break missingId;
            }

            id = R.id.riv_header_cover;
            RatioImageView rivHeaderCover = ViewBindings.findChildViewById(rootView, id);
            if (rivHeaderCover == null) {
                break missingId;
            }

            id = R.id.tv_more;
            TextView tvMore = ViewBindings.findChildViewById(rootView, id);
            if (tvMore == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ViewHolderAreaHeaderBinding((LinearLayout) rootView, ivIcon, ivIconMore,
                    rivHeaderCover, tvMore, tvTitle);
        }
        // getResourceName turns the integer id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id is not in the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
