/*
 * Binds the about-us layout's root ConstraintLayout and ten of its descendant views to typed
 * fields. inflate builds the layout and delegates to bind. bind looks up each id in a fixed order
 * and stops at the first one that is absent. It builds the binding only when all are found, so
 * every public field of a constructed instance is non-null.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for activity_about_us.
 */
public final class ActivityAboutUsBinding implements ViewBinding {
    /**
     * The root is kept private and reached through getRoot, as ViewBinding requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View edgeToEdgeBottomHolder;

    @NonNull
    public final FrameLayout flPrivacy;

    @NonNull
    public final FrameLayout flToolbar;

    @NonNull
    public final FrameLayout flUserAgreement;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout llOfficialMailbox;

    @NonNull
    public final LinearLayout llOfficialWebsite;

    @NonNull
    public final TextView tvOfficialMailbox;

    @NonNull
    public final TextView tvVersion;

    private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flPrivacy, @NonNull FrameLayout flToolbar, @NonNull FrameLayout flUserAgreement, @NonNull ImageView ivBack, @NonNull ImageView ivIcon, @NonNull LinearLayout llOfficialMailbox, @NonNull LinearLayout llOfficialWebsite, @NonNull TextView tvOfficialMailbox, @NonNull TextView tvVersion) {
        this.rootView = rootView;
        this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
        this.flPrivacy = flPrivacy;
        this.flToolbar = flToolbar;
        this.flUserAgreement = flUserAgreement;
        this.ivBack = ivBack;
        this.ivIcon = ivIcon;
        this.llOfficialMailbox = llOfficialMailbox;
        this.llOfficialWebsite = llOfficialWebsite;
        this.tvOfficialMailbox = tvOfficialMailbox;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so layout attributes on the root have nothing to apply to, and the
        // root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater build layout params suited to
        // that parent; attaching, when asked, happens on the next lines.
        View root = inflater.inflate(R.layout.activity_about_us, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutUsBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before searching. A break out of this labelled block
        // therefore leaves id naming the first missing view, and later ids are not checked.
        missingId: {
            id = R.id.edge_to_edge_bottom_holder;
            // ViewBindings.findChildViewById searches the root's descendants, not the root view
            // itself.
            View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
            if (edgeToEdgeBottomHolder == null) {
                break missingId;
            }

            id = R.id.fl_privacy;
            FrameLayout flPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (flPrivacy == null) {
                break missingId;
            }

            id = R.id.fl_toolbar;
            FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
            if (flToolbar == null) {
                break missingId;
            }

            id = R.id.fl_user_agreement;
            FrameLayout flUserAgreement = ViewBindings.findChildViewById(rootView, id);
            if (flUserAgreement == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ll_official_mailbox;
            LinearLayout llOfficialMailbox = ViewBindings.findChildViewById(rootView, id);
            if (llOfficialMailbox == null) {
                break missingId;
            }

            id = R.id.ll_official_website;
            LinearLayout llOfficialWebsite = ViewBindings.findChildViewById(rootView, id);
            if (llOfficialWebsite == null) {
                break missingId;
            }

            id = R.id.tv_official_mailbox;
            TextView tvOfficialMailbox = ViewBindings.findChildViewById(rootView, id);
            if (tvOfficialMailbox == null) {
                break missingId;
            }

            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout, for example when bind is handed a view from
            // another layout.
            return new ActivityAboutUsBinding((ConstraintLayout) rootView, edgeToEdgeBottomHolder, flPrivacy, flToolbar, flUserAgreement, ivBack, ivIcon, llOfficialMailbox, llOfficialWebsite, tvOfficialMailbox, tvVersion);
        }
        // Reached only through a break. getResourceName turns the integer id into its full
        // resource name, for example one ending in id/tv_version, so the message names the view
        // instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
