/*
 * Gives typed access to the single image view of the color_popup_graft_gift layout, whose root
 * must be an AutoConstraintLayout. Both inflate overloads end in bind. bind looks up the image
 * under the root and either builds the binding or throws an exception naming the missing id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorPopupGraftGiftBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final KidsImageView imageView;

    private ColorPopupGraftGiftBinding(@NonNull AutoConstraintLayout rootView,
                                       @NonNull KidsImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupGraftGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupGraftGiftBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_popup_graft_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Whether or not the root was attached above, the same detached-or-attached root is bound,
        // so attaching never changes which views are found.
        return bind(root);
    }

    @NonNull
    public static ColorPopupGraftGiftBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            // This is the only lookup, so a missing-view error from this class always names this
            // id.
            id = R.id.imageView;
            KidsImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The root is cast only after the lookup succeeds, so a layout lacking the image fails
            // with NullPointerException even when its root type is also wrong.
            return new ColorPopupGraftGiftBinding((AutoConstraintLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
