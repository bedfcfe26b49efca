/*
 * Binds the views of the widget_holder_game_looper_download layout to typed fields so callers
 * avoid repeated id lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind looks up eleven child views by id and builds the binding only if every one is found;
 * otherwise it throws, naming the first missing id. The root itself must be a
 * ShortCutGameLooperDownloadView, and getRoot returns it with that type.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.shortcut.ShortCutGameLooperDownloadView;

public final class WidgetHolderGameLooperDownloadBinding implements ViewBinding {
    @NonNull
    private final ShortCutGameLooperDownloadView rootView;

    @NonNull
    public final RatioImageView ivCoverAnim;

    @NonNull
    public final RatioImageView ivDownloadSuccess;

    @NonNull
    public final RatioImageView ivFloatView;

    @NonNull
    public final RelativeLayout llDownloadSuccess;

    @NonNull
    public final RelativeLayout llDownloadSuccessTip;

    @NonNull
    public final RelativeLayout rlFloatView;

    @NonNull
    public final TextView tvDownloadSuccess;

    @NonNull
    public final TextView tvLooperSize;

    @NonNull
    public final View vBgDownloadSuccess;

    @NonNull
    public final View vNarrowDownloadSuccess;

    @NonNull
    public final View vProgressDownloadSuccess;

    /**
     * Only bind calls this, after it has found every view, so all fields are non-null for the life
     * of the binding.
     */
    private WidgetHolderGameLooperDownloadBinding(
            @NonNull ShortCutGameLooperDownloadView rootView,
            @NonNull RatioImageView ivCoverAnim,
            @NonNull RatioImageView ivDownloadSuccess,
            @NonNull RatioImageView ivFloatView,
            @NonNull RelativeLayout llDownloadSuccess,
            @NonNull RelativeLayout llDownloadSuccessTip,
            @NonNull RelativeLayout rlFloatView,
            @NonNull TextView tvDownloadSuccess,
            @NonNull TextView tvLooperSize,
            @NonNull View vBgDownloadSuccess,
            @NonNull View vNarrowDownloadSuccess,
            @NonNull View vProgressDownloadSuccess) {
        this.rootView = rootView;
        this.ivCoverAnim = ivCoverAnim;
        this.ivDownloadSuccess = ivDownloadSuccess;
        this.ivFloatView = ivFloatView;
        this.llDownloadSuccess = llDownloadSuccess;
        this.llDownloadSuccessTip = llDownloadSuccessTip;
        this.rlFloatView = rlFloatView;
        this.tvDownloadSuccess = tvDownloadSuccess;
        this.tvLooperSize = tvLooperSize;
        this.vBgDownloadSuccess = vBgDownloadSuccess;
        this.vNarrowDownloadSuccess = vNarrowDownloadSuccess;
        this.vProgressDownloadSuccess = vProgressDownloadSuccess;
    }

    @NonNull
    public static WidgetHolderGameLooperDownloadBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params; use the three-argument form when the view will go into a known container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetHolderGameLooperDownloadBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent is used only to build
        // matching layout params. The view is then added separately below, which lets bind receive
        // the inflated root rather than the parent that inflate would return if it attached the
        // view itself.
        View root = inflater.inflate(R.layout.widget_holder_game_looper_download, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetHolderGameLooperDownloadBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. It is set before each lookup, so when a lookup fails it
        // still names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the error path below, and
        // reaching the return inside means all eleven views were found. Views are checked in this
        // fixed order, so only the first missing one is reported.
        missingId: {
            id = R.id.iv_cover_anim;
            RatioImageView ivCoverAnim = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverAnim == null) {
                break missingId;
            }

            id = R.id.iv_download_success;
            RatioImageView ivDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadSuccess == null) {
                break missingId;
            }

            id = R.id.iv_float_view;
            RatioImageView ivFloatView = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatView == null) {
                break missingId;
            }

            id = R.id.ll_download_success;
            RelativeLayout llDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadSuccess == null) {
                break missingId;
            }

            id = R.id.ll_download_success_tip;
            RelativeLayout llDownloadSuccessTip = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadSuccessTip == null) {
                break missingId;
            }

            id = R.id.rl_float_view;
            RelativeLayout rlFloatView = ViewBindings.findChildViewById(rootView, id);
            if (rlFloatView == null) {
                break missingId;
            }

            id = R.id.tv_download_success;
            TextView tvDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadSuccess == null) {
                break missingId;
            }

            id = R.id.tv_looper_size;
            TextView tvLooperSize = ViewBindings.findChildViewById(rootView, id);
            if (tvLooperSize == null) {
                break missingId;
            }

            id = R.id.v_bg_download_success;
            View vBgDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (vBgDownloadSuccess == null) {
                break missingId;
            }

            id = R.id.v_narrow_download_success;
            View vNarrowDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (vNarrowDownloadSuccess == null) {
                break missingId;
            }

            id = R.id.v_progress_download_success;
            View vProgressDownloadSuccess = ViewBindings.findChildViewById(rootView, id);
            if (vProgressDownloadSuccess == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a
            // ShortCutGameLooperDownloadView.
            return new WidgetHolderGameLooperDownloadBinding((ShortCutGameLooperDownloadView) rootView, ivCoverAnim,
                    ivDownloadSuccess, ivFloatView, llDownloadSuccess, llDownloadSuccessTip, rlFloatView,
                    tvDownloadSuccess, tvLooperSize, vBgDownloadSuccess, vNarrowDownloadSuccess,
                    vProgressDownloadSuccess);
        }
        // Turns the numeric id into its full resource name so the message is readable; for
        // example, a missing tv_looper_size is reported by that name instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ShortCutGameLooperDownloadView getRoot() {
        return rootView;
    }
}
