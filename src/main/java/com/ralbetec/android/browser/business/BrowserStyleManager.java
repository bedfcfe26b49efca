/*
 * Applies a BrowserCustomStyleBean to the inflated browser views: the toolbar's height and
 * padding, the title, back, close and more buttons, the error screen and the loading screen.
 * Throughout, a bean value of Integer.MAX_VALUE marks an option as unset and leaves the layout's
 * own look in place. Size and drawable options are resource ids that are resolved through the
 * context. applyStyle makes the full pass once rootView holds every expected id.
 * setToolbarTopOffset can later resize only the toolbar for a different top inset. A null bean
 * gets only the toolbar sizing.
 */
package com.ralbetec.android.browser.business;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.view.magiciv.MagicImageView;
import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.DensityUtils;

public class BrowserStyleManager {
    /**
     * Used for resource, theme and asset lookups.
     */
    private Context context;
    /**
     * May be null; applyStyle then stops after sizing the toolbar.
     */
    private BrowserCustomStyleBean styleBean;
    /**
     * Root of the browser layout; every id looked up below must exist in it, since results are
     * cast and used without null checks.
     */
    private View rootView;

    public BrowserStyleManager(Context context, BrowserCustomStyleBean styleBean, View rootView) {
        this.styleBean = styleBean;
        this.rootView = rootView;
        this.context = context;
    }

    /**
     * Returns (height, width) in pixels for the SVGA loading image in that order, so callers read
     * first as height. A configured size of 0 falls back to 150 dp, decided per side: width 300 px
     * with height 0 gives 150 dp high by 300 px wide.
     */
    private Pair getLoadingSvgaSize() {
        int height = 0;
        int width = 0;
        if (styleBean.getLoadingSvgaImgHeightPx() == 0) {
            height = DensityUtils.dp2px(context, 150);
        } else {
            height = styleBean.getLoadingSvgaImgHeightPx();
        }
        if (styleBean.getLoadingSvgaImgWidthPx() == 0) {
            width = DensityUtils.dp2px(context, 150);
        } else {
            width = styleBean.getLoadingSvgaImgWidthPx();
        }

        return new Pair(height, width);
    }


    /**
     * Resolves a drawable id against the current theme; Integer.MAX_VALUE is the unset marker and
     * yields null so callers skip that view. Any other value must be a valid id, or Resources
     * throws.
     */
    private Drawable loadDrawable(int resId) {
        if (resId == Integer.MAX_VALUE) {
            return null;
        }

        return context.getResources().getDrawable(resId, context.getTheme());
    }


    public BrowserCustomStyleBean getStyleBean() {
        return styleBean;
    }

    /**
     * Returns the configured SVGA asset name only when it can be opened from assets, and null on
     * any failure, so applyStyle falls back to the static loading drawable instead of loading a
     * missing file.
     */
    public String getLoadingSvgaAssetName() {
        try {
            // only checks that the asset exists
            context.getAssets().open(styleBean.getLoadingSvgaImgAssetSrcName()).close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return styleBean.getLoadingSvgaImgAssetSrcName();
    }

    /**
     * Resizes the toolbar so its content bar sits below a top inset of offset pixels: the height
     * becomes bar height plus offset, and the top padding takes the offset. The bar height is the
     * bean's title height when set, otherwise the theme's actionBarSize. Example: title height 150
     * and offset 60 give height 210 with 60 px top padding.
     */
    public void setToolbarTopOffset(int offset) {
        RelativeLayout toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.browser_toolbar_layout);
        ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeightValue = (styleBean != null && styleBean.getTitleHeight() != Integer.MAX_VALUE) ? styleBean.getTitleHeight() : TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        params.height = (int) (float) (actionBarHeightValue + offset);
        toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), offset, toolbarLayout.getPaddingRight(), toolbarLayout.getPaddingBottom());
        toolbarLayout.setLayoutParams(params);
    }

    /**
     * Later steps override earlier ones on the same views, so order matters: an image drawable for
     * back or more, applied after the text, wins over it.
     */
    public void applyStyle() {
        RelativeLayout toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.browser_toolbar_layout);
        ViewGroup.LayoutParams params = toolbarLayout.getLayoutParams();
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        int actionBarHeightValue = (styleBean != null && styleBean.getTitleHeight() != Integer.MAX_VALUE) ? styleBean.getTitleHeight() : TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        // In full screen no room is kept for the status bar; otherwise its height is added to the
        // toolbar height and used as top padding, the same layout setToolbarTopOffset gives for
        // that offset.
        float statusBarHeightValue = (styleBean != null && styleBean.isFullScreen()) ? 0 : BarUtils.getStatusBarHeight();
        params.height = ((Float) (actionBarHeightValue + statusBarHeightValue)).intValue();
        toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(),
                ((Float) statusBarHeightValue).intValue(), toolbarLayout.getPaddingRight(),
                toolbarLayout.getPaddingBottom());
        toolbarLayout.setLayoutParams(params);
        // The sizing above runs even without a bean; every step below reads it.
        if (styleBean == null) {
            return;
        }
        if (styleBean.getToolbarBgColor() != Integer.MAX_VALUE) {
            toolbarLayout.setBackgroundColor(styleBean.getToolbarBgColor());
        }
        Drawable drawable = loadDrawable(styleBean.getToolbarBgDrawable());
        if (drawable != null) {
            toolbarLayout.setBackground(drawable);
        }
        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        // Gravity is applied unconditionally, unlike the other title options, which have an unset
        // marker.
        toolbarTitle.setGravity(styleBean.getTitleGravity());
        if (styleBean.getToolbarTitleSize() != Integer.MAX_VALUE) {
            // Sizes in the bean are dimension resource ids; they are resolved to pixels and set
            // with COMPLEX_UNIT_PX, so no second scaling happens.
            toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(styleBean.getToolbarTitleSize()));
        }
        if (styleBean.isBoldtoolbarTitle()) {
            toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        ImageView backButton = (ImageView) rootView.findViewById(R.id.toolbar_back_imgview);
        TextView backButtonText = (TextView) rootView.findViewById(R.id.toolbar_back_textview);
        String backText = styleBean.getBackText();
        // Non-empty back text swaps the arrow image for a text label.
        if (!TextUtils.isEmpty(backText)) {
            backButtonText.setText(backText);
            if (styleBean.getBackTextSize() != Integer.MAX_VALUE) {
                backButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(styleBean.getBackTextSize()));
            }
            backButton.setVisibility(View.GONE);
            backButtonText.setVisibility(View.VISIBLE);
        }
        // A back drawable, if set, makes the image visible again and hides the text, so it
        // overrides any back text.
        Drawable backBtnDrawable = loadDrawable(styleBean.getBackImgDrawable());
        if (backBtnDrawable != null) {
            if (styleBean.getBackImgBtnScaleType() != null) {
                backButton.setScaleType(styleBean.getBackImgBtnScaleType());
            }
            backButton.setImageDrawable(backBtnDrawable);
            backButton.setVisibility(View.VISIBLE);
            backButtonText.setVisibility(View.GONE);
        }
        // Hidden buttons use INVISIBLE, so they keep their space and the title does not shift;
        // with buttons shown, close may be GONE.
        if (!styleBean.isShowBackBtn()) {
            rootView.findViewById(R.id.toolbar_back).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.toolbar_close).setVisibility(View.INVISIBLE);
        } else {
            rootView.findViewById(R.id.toolbar_close).setVisibility(styleBean.isShowCloseBtn() ? View.VISIBLE : View.GONE);
            // Only positive margins are applied, and only when the back button sits in a
            // RelativeLayout.
            if (styleBean.getBackImgBtnMarginStart() > 0) {
                View backBtn = rootView.findViewById(R.id.toolbar_back);
                ViewGroup.LayoutParams backBtnParam = backBtn.getLayoutParams();
                if (backBtnParam instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) backBtnParam).setMarginStart(styleBean.getBackImgBtnMarginStart());
                    backBtn.setLayoutParams(backBtnParam);
                }
            }
        }

        ImageView moreBtn = (ImageView) rootView.findViewById(R.id.toolbar_more_imgview);
        TextView moreBtnText = (TextView) rootView.findViewById(R.id.toolbar_more_textview);
        String moreText = styleBean.getMoreText();
        if (!TextUtils.isEmpty(moreText)) {
            moreBtnText.setText(moreText);
            if (styleBean.getMoreTextSize() != Integer.MAX_VALUE) {
                moreBtnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(styleBean.getMoreTextSize()));
            }
            moreBtn.setVisibility(View.GONE);
            moreBtnText.setVisibility(View.VISIBLE);
        }
        Drawable moreBtnDrawable = loadDrawable(styleBean.getMoreImgDrawable());
        if (moreBtnDrawable != null) {
            moreBtn.setImageDrawable(moreBtnDrawable);
            moreBtn.setVisibility(View.VISIBLE);
            moreBtnText.setVisibility(View.GONE);
        }
        // Same view as toolbarTitle; the title colour also goes to the back and more text labels
        // so all toolbar text matches.
        TextView toolbarWebTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        if (styleBean.getToolbarTitleColor() != Integer.MAX_VALUE) {
            toolbarWebTitle.setTextColor(styleBean.getToolbarTitleColor());
            backButtonText.setTextColor(styleBean.getToolbarTitleColor());
            moreBtnText.setTextColor(styleBean.getToolbarTitleColor());
        }

        RelativeLayout errorLayout = (RelativeLayout) rootView.findViewById(R.id.browser_loading_error_layout);
        ImageView errorBack = (ImageView) rootView.findViewById(R.id.error_back_imgview);
        ImageView errorImage = (ImageView) rootView.findViewById(R.id.browser_loading_error_img);
        TextView errorText = (TextView) rootView.findViewById(R.id.browser_loading_error_text);
        // The error screen reuses the toolbar back drawable and scale type so its back button
        // matches.
        if (backBtnDrawable != null) {
            if (styleBean.getBackImgBtnScaleType() != null) {
                errorBack.setScaleType(styleBean.getBackImgBtnScaleType());
            }
            errorBack.setImageDrawable(backBtnDrawable);
        }
        drawable = loadDrawable(styleBean.getLoadingErrorImgDrawable());
        if (drawable != null) {
            errorImage.setBackground(drawable);
        }
        String text = styleBean.getLoadingErrorText();
        if (!TextUtils.isEmpty(text)) {
            errorText.setText(text);
        }
        if (styleBean.getLoadingErrorTextSize() != Integer.MAX_VALUE) {
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(styleBean.getLoadingErrorTextSize()));
        }
        int color = styleBean.getLoadingErrorTextColor();
        if (color != Integer.MAX_VALUE) {
            errorText.setTextColor(color);
        }
        color = styleBean.getLoadingErrorBgColor();
        if (color != Integer.MAX_VALUE) {
            errorLayout.setBackgroundColor(color);
        }


        // The more button is only ever hidden here, never shown, so its layout visibility stands
        // when the option is on.
        RelativeLayout toolbarMore = (RelativeLayout) rootView.findViewById(R.id.toolbar_more);
        if (!styleBean.isShowMoreMenuBtn()) {
            toolbarMore.setVisibility(View.INVISIBLE);
        }


        LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(R.id.browser_loading_layout);
        MagicImageView loadingImage = (MagicImageView) rootView.findViewById(R.id.browser_loading_img);
        TextView loadingText = (TextView) rootView.findViewById(R.id.browser_loading_text);
        // An SVGA asset that can be opened takes precedence: the image view gets a fixed size from
        // getLoadingSvgaSize and plays the animation. Otherwise the view wraps its content and
        // shows the static loading drawable if one is set.
        String svgaAssetFileName = getLoadingSvgaAssetName();
        ViewGroup.LayoutParams svgaLayoutParams = loadingImage.getLayoutParams();
        if (!TextUtils.isEmpty(svgaAssetFileName)) {
            Pair sizePair = getLoadingSvgaSize();
            svgaLayoutParams.height = (Integer) sizePair.first;
            svgaLayoutParams.width = (Integer) sizePair.second;
            //使用svga加载loading图片
            loadingImage.load(svgaAssetFileName);
        } else {
            svgaLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            svgaLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            drawable = loadDrawable(styleBean.getLoadingImgDrawable());
            if (drawable != null) {
                loadingImage.setBackground(drawable);
            }
        }
        text = styleBean.getLoadingText();
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
        }
        if (styleBean.getLoadingTextSize() != Integer.MAX_VALUE) {
            loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(styleBean.getLoadingTextSize()));
        }
        color = styleBean.getLoadingTextColor();
        if (color != Integer.MAX_VALUE) {
            loadingText.setTextColor(color);
        }
        color = styleBean.getLoadingBgColor();
        if (color != Integer.MAX_VALUE) {
            loadingLayout.setBackgroundColor(color);
        }
        ImageView closeIcon = (ImageView) rootView.findViewById(R.id.toolbar_close_imgview);
        // An unset close image falls back to the default close icon.
        int closeImgRes = styleBean.getCloseImgRes();
        if (closeImgRes == Integer.MAX_VALUE) {
            closeImgRes = R.mipmap.browser_default_close_icon;
        }
        closeIcon.setImageResource(closeImgRes);
        // Whether the close drawable resolves sets the title side margins, 70 dp if it does and 54
        // dp if not. Equal left and right margins keep the title centred on screen; the width then
        // fills the space between them.
        Drawable closeDrawable = null;
        try {
            closeDrawable = this.rootView.getContext().getDrawable(closeImgRes);
        } catch (Exception e) {
            // a missing close icon only narrows the title margins
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dp2px(rootView.getContext(), closeDrawable != null ? 70 : 54);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        toolbarTitle.setPadding(0, 0, 0, 0);
        toolbarTitle.setLayoutParams(layoutParams);
    }
}
