/*
 * Finds the compliance views (company name, app version, app name, privacy, permission, function
 * detail and their container) inside rootView, returning null while rootView is not set.
 * setElementStatusChange reads the content bean's app info and shows each download-compliance row
 * only when its matching value is non-empty. It then passes whether app info was present to
 * setAppDownloadComplianceVisible and can push the compliance container below a tall status bar.
 * shakeProcess decides on its own whether a custom shake view is shown, using the bean and the
 * native ad parameters.
 */
package com.ralbetec.android.ad.ui.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeAppInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

public class AdBaseNativeView extends BaseNativeView {
    protected boolean isXiaomiNativeAd = false;

    //合规元素

    @Override
    public TextView getComplianceAppCompNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_comp_name);

    }

    /**
     * Returns the wrapping row layout rather than the inner value view, and setElementStatusChange
     * toggles visibility on this wrapper so the whole row appears or disappears together.
     */
    public View getComplianceAppVersionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_version);

    }

    @Override
    public TextView getComplianceAppVersionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_version);

    }


    @Override
    public TextView getComplianceAppNameView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_name);

    }

    public View getComplianceAppPrivacyViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_privace);

    }

    @Override
    public View getComplianceAppPrivacyView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_privace);

    }

    public View getComplianceAppPermissionViewLayout() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ly_compliance_element_app_permission);

    }

    @Override
    public View getComplianceAppPermissionView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_permission);

    }

    @Override
    public View getComplianceAppDetailView() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_app_function);
    }


    @Override
    public ViewGroup getComplianceContainer() {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(R.id.ad_compliance_element_container);
    }

    /**
     * Only visibility changes here and no text is set: null or empty content hides the view
     * (TextUtils.isEmpty counts null as empty), any other content shows it, and a null view is
     * ignored.
     */
    private void downloadElementStatusChange(View layoutView, String viewContent) {
        if (layoutView == null) {
            return;
        }
        if (TextUtils.isEmpty(viewContent)) {
            layoutView.setVisibility(View.GONE);
        } else {
            layoutView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 下载类广告隐藏处理,数据状态处理
     */
    protected void setElementStatusChange(AdNativeContentBean contentBean) {
        // Passes false and a null container, so the compliance container's margins are left as
        // they are.
        setElementStatusChange(contentBean, false, null);
    }

    /**
     * Checks run in a fixed order: a missing bean or view hides the view if one exists, then a
     * forced shake icon hides it, and only after that does the ad parameter's shake flag decide; a
     * null adParamNative leaves the view hidden.
     */
    public void shakeProcess(View shakeView, AdParam.Native adParamNative, AdNativeBean nativeBean) {
        if (nativeBean == null || shakeView == null) {
            if (shakeView != null) {
                shakeView.setVisibility(View.GONE);
            }
            return;
        }
        // When the bean says a shake icon is already forced, the custom view stays hidden whatever
        // the backend enables, so the two icons are not shown together.
        if (nativeBean != null && nativeBean.isShakeIconForceProvided()) {
            L.f(BbAdConstants.TAG_VIEW, "仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏");
            shakeView.setVisibility(View.GONE);
            return;
        }


        if (adParamNative != null && adParamNative.isTriggeredByShake()) {
            L.f(BbAdConstants.TAG_VIEW, "仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示");
            shakeView.setVisibility(View.VISIBLE);
        } else {
            L.f(BbAdConstants.TAG_VIEW, "仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏");
            shakeView.setVisibility(View.GONE);

        }

    }

    protected void setElementStatusChange(AdNativeContentBean contentBean,
                                          boolean needAdjustCompliance, ViewGroup adContainer) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f(BbAdConstants.TAG_VIEW, "------下载类广告---------");
        }
        boolean needDownloadHint = false;
        try {
            // A null contentBean throws here and the catch below swallows it, so no view is
            // toggled and setAppDownloadComplianceVisible is not called.
            AdNativeAppInfo appInfo = contentBean.getAppInfo();

            // The hint flag is set whenever app info exists, even if all four fields are empty and
            // every row ends up hidden.
            if (appInfo != null) {
                needDownloadHint = true;
                downloadElementStatusChange(getComplianceAppVersionViewLayout(), appInfo.getVersion());
                downloadElementStatusChange(getComplianceAppPermissionViewLayout(), appInfo.getPermissionUrl());

                downloadElementStatusChange(getComplianceAppPrivacyViewLayout(), appInfo.getPrivacyUrl());
                // The function description has no wrapper layout, so the detail view itself is
                // toggled.
                downloadElementStatusChange(getComplianceAppDetailView(), appInfo.getFunctionDescUrl());

            }

            setAppDownloadComplianceVisible(needDownloadHint);
            // The shift happens only when the caller asks for it, passes a container and that
            // container's context is an Activity, and then only for a positive status bar height.
            if (needAdjustCompliance && adContainer != null) {
                //异形屏时按状态栏高度下移合规元素容器
                Context mContext = adContainer.getContext();
                if (mContext instanceof Activity) {
                    int statusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight((Activity) mContext);
                    if (statusBarHeight > 0) {
                        View viewComplianceContainer = getComplianceContainer();
                        if (viewComplianceContainer != null) {
                            // For example, if the status bar height is 80 and dp2px(6) returns 18,
                            // the top margin becomes 98.
                            int top = statusBarHeight + DensityUtils.dp2px(6);
                            // The chosen branch decides which LayoutParams class the container's
                            // params are cast to. Each branch sets margins of 9 dp left and 5 dp
                            // right and bottom on the existing params object.
                            if (viewComplianceContainer instanceof RelativeLayout) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewComplianceContainer.getLayoutParams();
                                layoutParams.setMargins(DensityUtils.dp2px(9), top, DensityUtils.dp2px(5),
                                        DensityUtils.dp2px(5));
                            } else if (adContainer instanceof FrameLayout) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewComplianceContainer.getLayoutParams();
                                if (statusBarHeight > 0) {
                                    layoutParams.setMargins(DensityUtils.dp2px(9), top, DensityUtils.dp2px(5),
                                            DensityUtils.dp2px(5));
                                }
                            } else if (viewComplianceContainer instanceof LinearLayout) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewComplianceContainer.getLayoutParams();
                                layoutParams.setMargins(DensityUtils.dp2px(9), top, DensityUtils.dp2px(5),
                                        DensityUtils.dp2px(5));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so rows toggled before the exception keep their new
            // visibility.
            e.printStackTrace();
        }

    }
}
