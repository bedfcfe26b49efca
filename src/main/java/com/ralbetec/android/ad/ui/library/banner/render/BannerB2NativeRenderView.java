/*
 * Renders the b2 banner style: a text-only banner with a title and a description over a
 * background, plus an optional ad mark. onRootViewCreate caches the views of the phone or tablet
 * layout and must run before showNative, which reads those fields. showNative fails with code
 * 50021 on a missing bean, missing content, or content with neither text. Otherwise it passes the
 * background and both text views to setBannerBg, moves a lone description into the title slot, and
 * sets the mark from the parameter or the own-ad data.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：自有广告样式b2
 */
public class BannerB2NativeRenderView extends BaseBannerNativeRenderView {
    private RelativeLayout rlRootView;
    private ImageView ivBannerBg;
    private TextView tvTitle;//主Banner
    private TextView tvDesc;//埋在主Banner里
    private ImageView ivAdSign;
    
    @Override
    public int getLayoutRes() {
        // Either layout must define all five ids looked up in onRootViewCreate, since the lookup
        // does not tell them apart.
        if(PhoneUtil.isPad(BBModuleManager.getContext())){
            return R.layout.ad_view_banner_pad_b2;
        }
        return R.layout.ad_view_banner_b2;
    }

    @Override
    public void onRootViewCreate(ViewGroup rootView) {
        super.onRootViewCreate(rootView);
        rlRootView = rootView.findViewById(R.id.parentRl);
        ivBannerBg = rootView.findViewById(R.id.ad_banner_bg);
        tvTitle = rootView.findViewById(R.id.ad_banner_title);
        tvDesc = rootView.findViewById(R.id.ad_banner_desc);
        ivAdSign = rootView.findViewById(R.id.ad_banner_sign);
    }
    
    /**
     * Each getter from here through getVideoLayout returns null, not an empty list, except
     * getClickViewList and getLogoView; tvTitle and tvDesc are filled by showNative but never
     * handed out.
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public List<ImageView> getImageViewList() {
        return null;
    }

    @Override
    public List<View> getClickViewList() {
        // Only the root layout is clickable in this style.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(rlRootView);
        return clickViewList;
    }

    @Override
    public ImageView getLogoView() {
        return ivAdSign;
    }

    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public void showNative(AdParam.Native adNativeParam, AdNativeBean adNativeBean, ViewGroup customViewContainer, IBaseNativeViewListener iBaseAdViewListener) {
        // The base call runs before the null checks, so it also sees calls that then fail.
        super.showNative(adNativeParam, adNativeBean, customViewContainer, iBaseAdViewListener);
        if(adNativeBean == null){
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (null == adNativeContentBean) {
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }

        String title = adNativeContentBean.getTitle();//主banner title
        String description = adNativeContentBean.getDescription();//主banner description
        // Content fails only when both strings are empty; either one alone is enough to render.
        if(TextUtils.isEmpty(title) && TextUtils.isEmpty(description)){
            showLog("b2 主banner ： title,description 都为空");
            if (null != iBaseAdViewListener) {
                iBaseAdViewListener.onAdRenderFail(50021, CoreErrorCode.getErrorMessage(50021));
            }
            return;
        }
        
        // Unlike b1, both text views are passed to setBannerBg along with the background view.
        setBannerBg(adNativeParam, ivBannerBg, tvTitle, tvDesc);
        showLog("b2 主banner ： title ："+title +" ， description ："+description);


        //主banner
        if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)){
            //title为空，description有内容 --> title位置展示description
            title = description;
            description = "";
        }

        // Examples: an empty title with description "Sale" shows "Sale" in tvTitle and hides
        // tvDesc; title "A" with an empty description shows tvTitle only; both set shows both
        // views.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(description)){
            tvDesc.setText(description);
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }
        
        //广告标识
        boolean isShowSign = adNativeParam.isShowLogo();
        // Own-ad data overrides isShowLogo: only isShowMark equal to 1 shows the mark, and any
        // other value hides it.
        if(adNativeBean.getContent().getObject() instanceof AdPlacement.AdUnit.AdOwnData){
            isShowSign = ((AdPlacement.AdUnit.AdOwnData) adNativeBean.getContent().getObject()).isShowMark == 1? true : false;
        }
        ivAdSign.setVisibility(isShowSign? View.VISIBLE : View.GONE);
        showLog("b2 广告标识："+isShowSign);
    }

}
