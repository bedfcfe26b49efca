/*
 * Inflates a phone or tablet layout holding two banner slots, B1 and B2, into this FrameLayout and
 * keeps references to both slot containers. Getters expose the containers, render shows or removes
 * each slot, and updateUiWidth splits a background width between the two slots.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;

/**
 * Banner B 的容器
 */
public class BannerBView extends FrameLayout {

    private ViewGroup bannerB1View;
    private ViewGroup bannerB2View;

    public BannerBView(@NonNull Context context) {
        this(context, null);
    }

    public BannerBView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BannerBView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        View indexView;
        // The tablet check uses the module-wide context rather than the view's own context, and
        // whichever layout is chosen must define the ids bannerB1 and bannerB2, or the slot fields
        // stay null.
        if (PhoneUtil.isPad(BBModuleManager.getContext())) {
            // Inflating with this as the root attaches the layout to this container and returns
            // it, so the lookups below search this container's children.
            indexView = View.inflate(context, R.layout.ad_view_banner_pad_bview, this);
        } else {
            indexView = View.inflate(context, R.layout.ad_view_banner_bview, this);
        }
        bannerB1View = indexView.findViewById(R.id.bannerB1);
        bannerB2View = indexView.findViewById(R.id.bannerB2);
    }

    public ViewGroup getBannerB1View() {
        return bannerB1View;
    }

    public ViewGroup getBannerB2View() {
        return bannerB2View;
    }

    /**
     * 根据广告内容需要，进行内容的显示和隐藏
     */
    public void render(boolean showB2, boolean showB1) {
        // B2
        if (!showB2) {
            // B2 is handled first, matching the parameter order; GONE also drops the slot's layout
            // space, unlike INVISIBLE.
            bannerB2View.setVisibility(GONE);
        } else {
            bannerB2View.setVisibility(VISIBLE);
        }
        // B1
        if (!showB1) {
            bannerB1View.setVisibility(GONE);
        } else  {
            bannerB1View.setVisibility(VISIBLE);
        }
    }

    /**
     * 更新宽度：B1 取图片宽度，B2 取背景宽度减去图片宽度后的剩余部分
     */
    public void updateUiWidth(int ib1ImgWidthDp, int ib1BgWidthDp) {
        // Resizing happens only when both sizes are positive; otherwise the existing widths are
        // left as they are.
        if(ib1ImgWidthDp > 0 && ib1BgWidthDp > 0) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.log("JalnoRenAd_BbAd_View", "调整banner裂变view的容器大小");
            }
            // Worked example: an image of 100dp on a 320dp background gives B1 dp2px(100) and B2
            // dp2px(220).
            int px = DensityUtils.dp2px(ib1BgWidthDp - ib1ImgWidthDp);
            if (bannerB1View != null) {
                // Changing the width only takes effect once the params are set back on the view.
                ViewGroup.LayoutParams params = bannerB1View.getLayoutParams();
                params.width = DensityUtils.dp2px(ib1ImgWidthDp);
                bannerB1View.setLayoutParams(params);
            }
            if (bannerB2View != null) {
                ViewGroup.LayoutParams params = bannerB2View.getLayoutParams();
                params.width = px;
                bannerB2View.setLayoutParams(params);
            }
        }
    }
}
