/*
 * Exposes the fragment_setting layout as one object with a final field for each of its 29 named
 * children, plus the ConstraintLayout root. The children are a toolbar frame, nine image views,
 * eight LinearLayouts, three RelativeLayouts and eight text views. The inflate overloads create
 * the view tree and hand its root to bind, which looks each child up by id in alphabetical id
 * order. bind constructs the binding only after all 29 are found; otherwise it throws with the
 * name of the first missing id, so no caller ever sees a partly bound screen.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * View binding for fragment_setting.
 */
public final class FragmentSettingBinding implements ViewBinding {
    /**
     * Root of the tree, private and reached through getRoot; bind's cast requires the layout's
     * outer element to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flToolbar;

    /**
     * First of nine ImageView fields. Each is filled from findChildViewById, whose generic result
     * is cast to ImageView at the assignment in bind. An id that names another view class
     * therefore fails there with ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ImageView ivAccessSystemLanguagePoint;

    @NonNull
    public final ImageView ivFaqPoint;

    @NonNull
    public final ImageView ivForbiddenListRedPoint;

    @NonNull
    public final ImageView ivPersonCover;

    @NonNull
    public final ImageView ivPlayTimeControlRedPoint;

    @NonNull
    public final ImageView ivPraiseUsRedPoint;

    @NonNull
    public final ImageView ivSettingVip;

    @NonNull
    public final ImageView ivVideoPlayAndDownloadRedPoint;

    @NonNull
    public final ImageView ivVideoTimeControlRedPoint;

    /**
     * The binding keeps no parent-child relation between fields: each is found independently below
     * the root, whatever container holds it in the layout.
     */
    @NonNull
    public final LinearLayout llAboutUs;

    @NonNull
    public final LinearLayout llAccessSystemLanguage;

    @NonNull
    public final LinearLayout llAdConsentRevocation;

    @NonNull
    public final LinearLayout llForbiddenList;

    @NonNull
    public final LinearLayout llPersonLogin;

    @NonNull
    public final LinearLayout llPlayTimeControl;

    @NonNull
    public final LinearLayout llVideoPlayAndDownload;

    @NonNull
    public final LinearLayout llVideoTimeControl;

    /**
     * RelativeLayout fields; changing an element's class in the layout requires changing the field
     * type, constructor parameter and bind local together.
     */
    @NonNull
    public final RelativeLayout rlFaq;

    @NonNull
    public final RelativeLayout rlPraiseUs;

    @NonNull
    public final RelativeLayout rlSettingSubscribe;

    /**
     * First of eight TextView fields. Pairs such as tvPersonLogin and llPersonLogin, or
     * tvSettingSubscribe and rlSettingSubscribe, use different ids and are separate views, so
     * either can be changed without affecting the other.
     */
    @NonNull
    public final TextView tvNoVip;

    @NonNull
    public final TextView tvPersonEmail;

    @NonNull
    public final TextView tvPersonLogin;

    @NonNull
    public final TextView tvPersonRegister;

    @NonNull
    public final TextView tvSettingSubscribe;

    @NonNull
    public final TextView tvSvipExpireDate;

    /**
     * tvUnreadCount is bound like the rest; the binding sets no text or visibility on any field,
     * leaving all content to callers.
     */
    @NonNull
    public final TextView tvUnreadCount;

    @NonNull
    public final TextView tvVipExpireDate;

    /**
     * Takes the root and 29 children positionally, in the same order bind looks them up. Many
     * parameters share a type, so swapping two ImageView or TextView arguments in bind's call
     * still compiles and silently binds the wrong view. Keep the field list, parameter list and
     * call in step.
     */
    private FragmentSettingBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flToolbar, @NonNull ImageView ivAccessSystemLanguagePoint, @NonNull ImageView ivFaqPoint, @NonNull ImageView ivForbiddenListRedPoint, @NonNull ImageView ivPersonCover, @NonNull ImageView ivPlayTimeControlRedPoint, @NonNull ImageView ivPraiseUsRedPoint, @NonNull ImageView ivSettingVip, @NonNull ImageView ivVideoPlayAndDownloadRedPoint, @NonNull ImageView ivVideoTimeControlRedPoint, @NonNull LinearLayout llAboutUs, @NonNull LinearLayout llAccessSystemLanguage, @NonNull LinearLayout llAdConsentRevocation, @NonNull LinearLayout llForbiddenList, @NonNull LinearLayout llPersonLogin, @NonNull LinearLayout llPlayTimeControl, @NonNull LinearLayout llVideoPlayAndDownload, @NonNull LinearLayout llVideoTimeControl, @NonNull RelativeLayout rlFaq, @NonNull RelativeLayout rlPraiseUs, @NonNull RelativeLayout rlSettingSubscribe, @NonNull TextView tvNoVip, @NonNull TextView tvPersonEmail, @NonNull TextView tvPersonLogin, @NonNull TextView tvPersonRegister, @NonNull TextView tvSettingSubscribe, @NonNull TextView tvSvipExpireDate, @NonNull TextView tvUnreadCount, @NonNull TextView tvVipExpireDate) {
        this.rootView = rootView;
        this.flToolbar = flToolbar;
        this.ivAccessSystemLanguagePoint = ivAccessSystemLanguagePoint;
        this.ivFaqPoint = ivFaqPoint;
        this.ivForbiddenListRedPoint = ivForbiddenListRedPoint;
        this.ivPersonCover = ivPersonCover;
        this.ivPlayTimeControlRedPoint = ivPlayTimeControlRedPoint;
        this.ivPraiseUsRedPoint = ivPraiseUsRedPoint;
        this.ivSettingVip = ivSettingVip;
        this.ivVideoPlayAndDownloadRedPoint = ivVideoPlayAndDownloadRedPoint;
        this.ivVideoTimeControlRedPoint = ivVideoTimeControlRedPoint;
        this.llAboutUs = llAboutUs;
        this.llAccessSystemLanguage = llAccessSystemLanguage;
        this.llAdConsentRevocation = llAdConsentRevocation;
        this.llForbiddenList = llForbiddenList;
        this.llPersonLogin = llPersonLogin;
        this.llPlayTimeControl = llPlayTimeControl;
        this.llVideoPlayAndDownload = llVideoPlayAndDownload;
        this.llVideoTimeControl = llVideoTimeControl;
        this.rlFaq = rlFaq;
        this.rlPraiseUs = rlPraiseUs;
        this.rlSettingSubscribe = rlSettingSubscribe;
        this.tvNoVip = tvNoVip;
        this.tvPersonEmail = tvPersonEmail;
        this.tvPersonLogin = tvPersonLogin;
        this.tvPersonRegister = tvPersonRegister;
        this.tvSettingSubscribe = tvSettingSubscribe;
        this.tvSvipExpireDate = tvSvipExpireDate;
        this.tvUnreadCount = tvUnreadCount;
        this.tvVipExpireDate = tvVipExpireDate;
    }

    /**
     * Returns the outer ConstraintLayout beneath which every bound child was found.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root comes back detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false is fixed so the inflater returns the layout root rather than parent; a
        // non-null parent still lets the root's layout attributes resolve against it.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            // Manual attach; when attachToParent is true, a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any root already inflated from this layout, not only on ones from inflate. It
     * searches the tree anew on each call and keeps no cache.
     */
    @NonNull
    public static FragmentSettingBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block giving one exit for every failed lookup. A null result breaks to the code
        // after the block, skipping the constructor call, so no instance is ever created with a
        // null field.
        missingId: {
            // id is set before each lookup and left untouched on break, so it names the failing
            // view. With fl_toolbar absent, the error names fl_toolbar even if all later views are
            // also absent.
            id = R.id.fl_toolbar;
            FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
            if (flToolbar == null) {
                break missingId;
            }

            // findChildViewById searches below rootView; should two views share this id, only one
            // of them is bound.
            id = R.id.iv_access_system_language_point;
            ImageView ivAccessSystemLanguagePoint = ViewBindings.findChildViewById(rootView, id);
            if (ivAccessSystemLanguagePoint == null) {
                break missingId;
            }

            id = R.id.iv_faq_point;
            ImageView ivFaqPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivFaqPoint == null) {
                break missingId;
            }

            id = R.id.iv_forbidden_list_red_point;
            ImageView ivForbiddenListRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivForbiddenListRedPoint == null) {
                break missingId;
            }

            id = R.id.iv_person_cover;
            ImageView ivPersonCover = ViewBindings.findChildViewById(rootView, id);
            if (ivPersonCover == null) {
                break missingId;
            }

            id = R.id.iv_play_time_control_red_point;
            ImageView ivPlayTimeControlRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayTimeControlRedPoint == null) {
                break missingId;
            }

            id = R.id.iv_praise_us_red_point;
            ImageView ivPraiseUsRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivPraiseUsRedPoint == null) {
                break missingId;
            }

            id = R.id.iv_setting_vip;
            ImageView ivSettingVip = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingVip == null) {
                break missingId;
            }

            id = R.id.iv_video_play_and_download_red_point;
            ImageView ivVideoPlayAndDownloadRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoPlayAndDownloadRedPoint == null) {
                break missingId;
            }

            id = R.id.iv_video_time_control_red_point;
            ImageView ivVideoTimeControlRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoTimeControlRedPoint == null) {
                break missingId;
            }

            // From here the lookups move from the image views to the eight LinearLayout
            // containers, still in alphabetical id order.
            id = R.id.ll_about_us;
            LinearLayout llAboutUs = ViewBindings.findChildViewById(rootView, id);
            if (llAboutUs == null) {
                break missingId;
            }

            id = R.id.ll_access_system_language;
            LinearLayout llAccessSystemLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llAccessSystemLanguage == null) {
                break missingId;
            }

            id = R.id.ll_ad_consent_revocation;
            LinearLayout llAdConsentRevocation = ViewBindings.findChildViewById(rootView, id);
            if (llAdConsentRevocation == null) {
                break missingId;
            }

            id = R.id.ll_forbidden_list;
            LinearLayout llForbiddenList = ViewBindings.findChildViewById(rootView, id);
            if (llForbiddenList == null) {
                break missingId;
            }

            id = R.id.ll_person_login;
            LinearLayout llPersonLogin = ViewBindings.findChildViewById(rootView, id);
            if (llPersonLogin == null) {
                break missingId;
            }

            id = R.id.ll_play_time_control;
            LinearLayout llPlayTimeControl = ViewBindings.findChildViewById(rootView, id);
            if (llPlayTimeControl == null) {
                break missingId;
            }

            id = R.id.ll_video_play_and_download;
            LinearLayout llVideoPlayAndDownload = ViewBindings.findChildViewById(rootView, id);
            if (llVideoPlayAndDownload == null) {
                break missingId;
            }

            id = R.id.ll_video_time_control;
            LinearLayout llVideoTimeControl = ViewBindings.findChildViewById(rootView, id);
            if (llVideoTimeControl == null) {
                break missingId;
            }

            // The three RelativeLayout lookups follow, in the same order as their constructor
            // parameters.
            id = R.id.rl_faq;
            RelativeLayout rlFaq = ViewBindings.findChildViewById(rootView, id);
            if (rlFaq == null) {
                break missingId;
            }

            id = R.id.rl_praise_us;
            RelativeLayout rlPraiseUs = ViewBindings.findChildViewById(rootView, id);
            if (rlPraiseUs == null) {
                break missingId;
            }

            id = R.id.rl_setting_subscribe;
            RelativeLayout rlSettingSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (rlSettingSubscribe == null) {
                break missingId;
            }

            // The eight TextView lookups close the sequence; tv_vip_expire_date is last, so it is
            // reported only when every earlier view is present.
            id = R.id.tv_no_vip;
            TextView tvNoVip = ViewBindings.findChildViewById(rootView, id);
            if (tvNoVip == null) {
                break missingId;
            }

            id = R.id.tv_person_email;
            TextView tvPersonEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonEmail == null) {
                break missingId;
            }

            id = R.id.tv_person_login;
            TextView tvPersonLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonLogin == null) {
                break missingId;
            }

            id = R.id.tv_person_register;
            TextView tvPersonRegister = ViewBindings.findChildViewById(rootView, id);
            if (tvPersonRegister == null) {
                break missingId;
            }

            id = R.id.tv_setting_subscribe;
            TextView tvSettingSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (tvSettingSubscribe == null) {
                break missingId;
            }

            id = R.id.tv_svip_expire_date;
            TextView tvSvipExpireDate = ViewBindings.findChildViewById(rootView, id);
            if (tvSvipExpireDate == null) {
                break missingId;
            }

            id = R.id.tv_unread_count;
            TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUnreadCount == null) {
                break missingId;
            }

            id = R.id.tv_vip_expire_date;
            TextView tvVipExpireDate = ViewBindings.findChildViewById(rootView, id);
            if (tvVipExpireDate == null) {
                break missingId;
            }

            // Reached only when all 29 lookups returned non-null. The cast of rootView is the last
            // check, throwing ClassCastException for a non-ConstraintLayout root even after every
            // child was found.
            return new FragmentSettingBinding((ConstraintLayout) rootView, flToolbar, ivAccessSystemLanguagePoint, ivFaqPoint, ivForbiddenListRedPoint, ivPersonCover, ivPlayTimeControlRedPoint, ivPraiseUsRedPoint, ivSettingVip, ivVideoPlayAndDownloadRedPoint, ivVideoTimeControlRedPoint, llAboutUs, llAccessSystemLanguage, llAdConsentRevocation, llForbiddenList, llPersonLogin, llPlayTimeControl, llVideoPlayAndDownload, llVideoTimeControl, rlFaq, rlPraiseUs, rlSettingSubscribe, tvNoVip, tvPersonEmail, tvPersonLogin, tvPersonRegister, tvSettingSubscribe, tvSvipExpireDate, tvUnreadCount, tvVipExpireDate);
        }
        // Only the first missing view is reported because later lookups never ran; getResourceName
        // renders its id in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
