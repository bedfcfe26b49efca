/*
 * Binds the views of the color_activity_dress_up_mall layout to typed fields. The two inflate
 * methods create the view tree and hand it to bind; callers can also call bind directly on a tree
 * they already inflated. bind resolves each child by id in a fixed order and builds the binding
 * only if every one is found; otherwise it throws, naming the first id it could not find. The root
 * must be an AutoConstraintLayout, and it is stored both as the root and as popupContentLayout.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorActivityDressUpMallBinding implements ViewBinding {
    /**
     * Same object as popupContentLayout; getRoot returns it.
     */
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final AppCompatImageView backgroundDecorateView;

    /**
     * Found under the id background_view, not under an id matching this field's name.
     */
    @NonNull
    public final MainBackgroundView backgroundView;

    @NonNull
    public final AutoFrameLayout flClose;

    /**
     * Holds the root itself rather than a child found by id.
     */
    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final Space spTab;

    @NonNull
    public final Space spTop;

    @NonNull
    public final AutoTextView tvTabAvatar;

    @NonNull
    public final AutoTextView tvTabWidget;

    @NonNull
    public final AutoTextView tvTitle;

    @NonNull
    public final View vBg;

    @NonNull
    public final View vLineAvatar;

    @NonNull
    public final View vLineWidget;

    @NonNull
    public final View vTabAvatar;

    @NonNull
    public final View vTabWidget;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only bind calls this, after checking every argument, so no field is ever null.
     */
    private ColorActivityDressUpMallBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AvatarView avatarView, @NonNull AppCompatImageView backgroundDecorateView,
            @NonNull MainBackgroundView backgroundView, @NonNull AutoFrameLayout flClose,
            @NonNull AutoConstraintLayout popupContentLayout, @NonNull RecyclerView rvList,
            @NonNull Space spTab, @NonNull Space spTop, @NonNull AutoTextView tvTabAvatar,
            @NonNull AutoTextView tvTabWidget, @NonNull AutoTextView tvTitle, @NonNull View vBg,
            @NonNull View vLineAvatar, @NonNull View vLineWidget, @NonNull View vTabAvatar,
            @NonNull View vTabWidget, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.backgroundDecorateView = backgroundDecorateView;
        this.backgroundView = backgroundView;
        this.flClose = flClose;
        this.popupContentLayout = popupContentLayout;
        this.rvList = rvList;
        this.spTab = spTab;
        this.spTop = spTop;
        this.tvTabAvatar = tvTabAvatar;
        this.tvTabWidget = tvTabWidget;
        this.tvTitle = tvTitle;
        this.vBg = vBg;
        this.vLineAvatar = vLineAvatar;
        this.vLineWidget = vLineWidget;
        this.vTabAvatar = vTabAvatar;
        this.vTabWidget = vTabWidget;
        this.viewPager = viewPager;
    }

    /**
     * Returns the root the binding was built from, the same object as popupContentLayout.
     */
    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with a null parent and no attaching; the caller places the returned root.
     */
    @NonNull
    public static ColorActivityDressUpMallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorActivityDressUpMallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the returned view is this layout's root; a non-null
        // parent is still used to shape the root's layout params.
        View root = inflater.inflate(R.layout.color_activity_dress_up_mall, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation and binding happen together, so a layout lacking a required id fails before
        // the caller sees any view.
        return bind(root);
    }

    /**
     * rootView must be an AutoConstraintLayout inflated from this layout; otherwise the casts
     * throw ClassCastException or a lookup fails.
     */
    @NonNull
    public static ColorActivityDressUpMallBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // Each missing view breaks out of this block with id left at that view's id, skipping the
        // return and reaching the error code below.
        missingId: {
            id = R.id.avatarView;
            // The assignment to a typed local casts the found view, so an id on a view of another
            // class throws ClassCastException, not the missing-view error.
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.backgroundDecorateView;
            AppCompatImageView backgroundDecorateView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundDecorateView == null) {
                break missingId;
            }

            id = R.id.background_view;
            MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.fl_close;
            AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            // This step cannot break out, but a root of the wrong class throws ClassCastException
            // here, before rv_list and the later ids are checked.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.rv_list;
            RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.sp_tab;
            Space spTab = ViewBindings.findChildViewById(rootView, id);
            if (spTab == null) {
                break missingId;
            }

            id = R.id.sp_top;
            Space spTop = ViewBindings.findChildViewById(rootView, id);
            if (spTop == null) {
                break missingId;
            }

            id = R.id.tv_tab_avatar;
            AutoTextView tvTabAvatar = ViewBindings.findChildViewById(rootView, id);
            if (tvTabAvatar == null) {
                break missingId;
            }

            id = R.id.tv_tab_widget;
            AutoTextView tvTabWidget = ViewBindings.findChildViewById(rootView, id);
            if (tvTabWidget == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            id = R.id.v_line_avatar;
            View vLineAvatar = ViewBindings.findChildViewById(rootView, id);
            if (vLineAvatar == null) {
                break missingId;
            }

            id = R.id.v_line_widget;
            View vLineWidget = ViewBindings.findChildViewById(rootView, id);
            if (vLineWidget == null) {
                break missingId;
            }

            id = R.id.v_tab_avatar;
            View vTabAvatar = ViewBindings.findChildViewById(rootView, id);
            if (vTabAvatar == null) {
                break missingId;
            }

            id = R.id.v_tab_widget;
            View vTabWidget = ViewBindings.findChildViewById(rootView, id);
            if (vTabWidget == null) {
                break missingId;
            }

            // Last of sixteen lookups; if only this view is missing, id is R.id.viewPager when the
            // block exits.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after every lookup in the block has returned a non-null view.
            return new ColorActivityDressUpMallBinding((AutoConstraintLayout) rootView, avatarView,
                    backgroundDecorateView, backgroundView, flClose, popupContentLayout, rvList,
                    spTab, spTop, tvTabAvatar, tvTabWidget, tvTitle, vBg, vLineAvatar, vLineWidget,
                    vTabAvatar, vTabWidget, viewPager);
        }
        // getResourceName turns the numeric id into a package:id/name string; for example, a
        // missing v_line_widget yields a name ending in id/v_line_widget.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is thrown rather than returned, so a caller never receives a partly bound
        // instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
