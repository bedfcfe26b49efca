/*
 * Binds the view_holder_research_first_level_by_img layout, a RelativeLayout root, to typed public
 * fields. Besides a top background image and a close button, they cover four mobile and four pad
 * cover images, the choice and question containers, and submit and title texts. The layout has no
 * separate question text view. inflate builds the tree and hands its root to bind. bind checks
 * fifteen child IDs one after another and throws on the first absent one, so any binding that is
 * returned has every field filled. getRoot returns the RelativeLayout for callers that need the
 * whole item view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

/**
 * 调查-第一级 根据图片 Holder 布局的视图绑定
 */
public final class ViewHolderResearchFirstLevelByImgBinding implements ViewBinding {

    /**
     * 根布局
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * 上部背景
     */
    @NonNull
    public final ImageView ivBgTop;

    /**
     * 关闭按钮
     */
    @NonNull
    public final ImageView ivClose;

    /**
     * mobile封面1
     */
    @NonNull
    public final RatioImageView ivCoverMobile1;

    /**
     * mobile封面2
     */
    @NonNull
    public final RatioImageView ivCoverMobile2;

    /**
     * mobile封面3
     */
    @NonNull
    public final RatioImageView ivCoverMobile3;

    /**
     * mobile封面4
     */
    @NonNull
    public final RatioImageView ivCoverMobile4;

    /**
     * pad封面1
     */
    @NonNull
    public final RatioImageView ivCoverPad1;

    /**
     * pad封面2
     */
    @NonNull
    public final RatioImageView ivCoverPad2;

    /**
     * pad封面3
     */
    @NonNull
    public final RatioImageView ivCoverPad3;

    /**
     * pad封面4
     */
    @NonNull
    public final RatioImageView ivCoverPad4;

    /**
     * mobile的选择
     */
    @NonNull
    public final LinearLayout llMobileChoices;

    /**
     * pad的选择
     */
    @NonNull
    public final LinearLayout llPadChoices;

    /**
     * 问题所在容器
     */
    @NonNull
    public final LinearLayout llQuestionContent;

    /**
     * 提交按钮
     */
    @NonNull
    public final TextView tvSubmitBtn;

    /**
     * 标题
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Kept private so that the only route to an instance is bind, where every argument has already
     * been null-checked. The parameter order matches both the field list and the lookup order.
     */
    private ViewHolderResearchFirstLevelByImgBinding(@NonNull RelativeLayout rootView,
                                                     @NonNull ImageView ivBgTop,
                                                     @NonNull ImageView ivClose,
                                                     @NonNull RatioImageView ivCoverMobile1,
                                                     @NonNull RatioImageView ivCoverMobile2,
                                                     @NonNull RatioImageView ivCoverMobile3,
                                                     @NonNull RatioImageView ivCoverMobile4,
                                                     @NonNull RatioImageView ivCoverPad1,
                                                     @NonNull RatioImageView ivCoverPad2,
                                                     @NonNull RatioImageView ivCoverPad3,
                                                     @NonNull RatioImageView ivCoverPad4,
                                                     @NonNull LinearLayout llMobileChoices,
                                                     @NonNull LinearLayout llPadChoices,
                                                     @NonNull LinearLayout llQuestionContent,
                                                     @NonNull TextView tvSubmitBtn,
                                                     @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBgTop = ivBgTop;
        this.ivClose = ivClose;
        this.ivCoverMobile1 = ivCoverMobile1;
        this.ivCoverMobile2 = ivCoverMobile2;
        this.ivCoverMobile3 = ivCoverMobile3;
        this.ivCoverMobile4 = ivCoverMobile4;
        this.ivCoverPad1 = ivCoverPad1;
        this.ivCoverPad2 = ivCoverPad2;
        this.ivCoverPad3 = ivCoverPad3;
        this.ivCoverPad4 = ivCoverPad4;
        this.llMobileChoices = llMobileChoices;
        this.llPadChoices = llPadChoices;
        this.llQuestionContent = llQuestionContent;
        this.tvSubmitBtn = tvSubmitBtn;
        this.tvTitle = tvTitle;
    }

    /**
     * Hands back the RelativeLayout stored at construction. The narrower return type means callers
     * need no cast to use RelativeLayout methods.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderResearchFirstLevelByImgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderResearchFirstLevelByImgBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // A non-null parent only shapes the root's layout params here, because attachToRoot is
        // false. The call therefore returns the layout's own root, which is what bind expects.
        // Attaching happens separately below and then requires parent to be non-null, as addView
        // is called on it.
        View root = inflater.inflate(R.layout.view_holder_research_first_level_by_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works for a tree inflated elsewhere, provided its root is a RelativeLayout that
     * contains every required ID. This method neither inflates nor attaches anything.
     */
    @NonNull
    public static ViewHolderResearchFirstLevelByImgBinding bind(@NonNull View rootView) {
        // Assigned right before each lookup, so at the throw it holds the ID of whichever view was
        // missing.
        int id;
        // A missing view triggers a break that jumps past the return to the error path. For
        // example, if iv_bg_top exists but iv_close does not, id is left as R.id.iv_close, no
        // cover lookups run, and the message names iv_close.
        missingId:
        {
            // The background view is checked first, so a tree lacking it fails here before any
            // other child is searched.
            id = R.id.iv_bg_top;
            ImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
            if (ivBgTop == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_cover_mobile_1;
            RatioImageView ivCoverMobile1 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverMobile1 == null) {
                break missingId;
            }

            id = R.id.iv_cover_mobile_2;
            RatioImageView ivCoverMobile2 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverMobile2 == null) {
                break missingId;
            }

            id = R.id.iv_cover_mobile_3;
            RatioImageView ivCoverMobile3 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverMobile3 == null) {
                break missingId;
            }

            id = R.id.iv_cover_mobile_4;
            RatioImageView ivCoverMobile4 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverMobile4 == null) {
                break missingId;
            }

            id = R.id.iv_cover_pad_1;
            RatioImageView ivCoverPad1 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverPad1 == null) {
                break missingId;
            }

            id = R.id.iv_cover_pad_2;
            RatioImageView ivCoverPad2 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverPad2 == null) {
                break missingId;
            }

            id = R.id.iv_cover_pad_3;
            RatioImageView ivCoverPad3 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverPad3 == null) {
                break missingId;
            }

            id = R.id.iv_cover_pad_4;
            RatioImageView ivCoverPad4 = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverPad4 == null) {
                break missingId;
            }

            // The three LinearLayout containers are checked only after all eight covers have been
            // found.
            id = R.id.ll_mobile_choices;
            LinearLayout llMobileChoices = ViewBindings.findChildViewById(rootView, id);
            if (llMobileChoices == null) {
                break missingId;
            }

            id = R.id.ll_pad_choices;
            LinearLayout llPadChoices = ViewBindings.findChildViewById(rootView, id);
            if (llPadChoices == null) {
                break missingId;
            }

            id = R.id.ll_question_content;
            LinearLayout llQuestionContent = ViewBindings.findChildViewById(rootView, id);
            if (llQuestionContent == null) {
                break missingId;
            }

            // Only two TextViews are required in this layout, submit and title, so a tree that
            // lacks a question text view can still bind.
            id = R.id.tv_submit_btn;
            TextView tvSubmitBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmitBtn == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null views. The cast throws
            // ClassCastException if the root passed in is not a RelativeLayout, even when all of
            // the IDs were found.
            return new ViewHolderResearchFirstLevelByImgBinding((RelativeLayout) rootView,
                    ivBgTop, ivClose, ivCoverMobile1, ivCoverMobile2, ivCoverMobile3, ivCoverMobile4,
                    ivCoverPad1, ivCoverPad2, ivCoverPad3, ivCoverPad4, llMobileChoices,
                    llPadChoices, llQuestionContent, tvSubmitBtn, tvTitle);
        }
        // Only the error path reaches this line. The numeric id is turned into its readable
        // resource name so that the NullPointerException message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
