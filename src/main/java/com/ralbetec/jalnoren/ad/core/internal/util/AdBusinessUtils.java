/*
 * Derives ad request parameters from a root AdParam.Base. getParamFromAdUnit clones the root and
 * overlays one unit's provider, ids, template list, price and serialized unit. convertBaseToNative
 * and convertBaseToNativeExpress copy a base param into a new subtype. All three then link the new
 * param to its source through copyParamForReferenceType, which shares view references and records
 * the parent and child relation. isPriceC2SMode decides client-side price bidding from provider
 * and request type.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 广告业务工具类
 */
public class AdBusinessUtils {
    /**
     * 将基础广告入参转换继承的父类基础广告参数
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static AdParam.Native convertBaseToNative(AdParam.Base adParam) {
        AdParam.Native nativeAdParam = new AdParam.Native();
        AdParam.Base adParamTmp = adParam;
        // destParamList and changeRunnable are left out of the property copy; the parent link is
        // then set by copyParamForReferenceType.
        BeanPropertiesUtil.copyPropertiesExclude(adParam, nativeAdParam, new String[]{"destParamList", "changeRunnable"});
        copyParamForReferenceType(adParamTmp, nativeAdParam);
        // The format is derived from the source param, not from the new subtype.
        nativeAdParam.setAdFormat(AdFormat.getAdFormat(adParam));
        return nativeAdParam;
    }

    /**
     * 将基础广告入参转换继承的父类基础广告参数
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static AdParam.NativeExpress convertBaseToNativeExpress(AdParam.Base adParam) {
        AdParam.NativeExpress nativeAdParam = new AdParam.NativeExpress();
        AdParam.Base adParamTmp = adParam;
        BeanPropertiesUtil.copyPropertiesExclude(adParam, nativeAdParam, new String[]{"destParamList", "changeRunnable"});
        copyParamForReferenceType(adParamTmp, nativeAdParam);
        nativeAdParam.setAdFormat(AdFormat.getAdFormat(adParam));
        return nativeAdParam;
    }

    /**
     * 复制引用类数据（共享同一引用）如：skipview，baseNativeViewMap，baseSkipViewMap，并记录父子入参关系
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void copyParamForReferenceType(AdParam.Base fromParam, AdParam.Base toParam) {
        // Without this guard a param would list itself as its own child and parent.
        if (toParam == fromParam) {
            return;
        }
        toParam.setSkipView(fromParam.getSkipView());
        toParam.setBaseSkipViewMap(fromParam.getBaseSkipViewMap());
        toParam.setBaseNativeViewMap(fromParam.getBaseNativeViewMap());
        toParam.setDefaultBaseNativeView(fromParam.getDefaultBaseNativeView());
        // Requires fromParam's destParamList to be non-null; the child is appended, so repeated
        // calls add repeated entries.
        fromParam.getDestParamList().add(toParam);
        toParam.setParentParam(fromParam);
    }

    /**
     * 从广告单元参数中获得AdBase参数
     *
     * @param unit 广告单元
     */
    public static AdParam.Base getParamFromAdUnit(String placementId, AdParam.Base rootParam, AdPlacement.AdUnit unit) {
        if (rootParam == null) {
            return null;
        }
        try {
            // Clone of the root, then unit-specific fields are overwritten on it.
            AdParam.Base adParam = (AdParam.Base) rootParam.clone();
            adParam.setAdProviderType(unit.getAdProviderType());
            adParam.setAppId(unit.getAppId());
            adParam.setAdUnitId(unit.getUnitId());
            adParam.setTriggerType(unit.getTriggerType());
            List<String> templateIDList = new ArrayList<>();
            // "a,b" gives ["a","b"]; a null or empty string gives an empty list.
            if (!TextUtils.isEmpty(unit.adTemplateIDs)) {
                String[] idArray = unit.adTemplateIDs.split(",");
                if (idArray != null && idArray.length > 0) {
                    for (String id : idArray) {
                        templateIDList.add(id);
                    }
                }
            }
            adParam.setTemplateIdList(templateIDList);
            adParam.setPlacementId(placementId);
            adParam.setAppKey(unit.getAppKey());
            adParam.setHybridType(unit.getHybridType());

            // The whole unit is serialized as JSON into the param's own data.
            adParam.setOwnData(JsonUtil.toJson(unit));
            // Each clone gets a new synchronized child list so it does not reuse whatever list
            // clone() carried over.
            List<AdParam.Base> destParams = Collections.synchronizedList(new ArrayList<AdParam.Base>());
            adParam.setDestParamList(destParams);

            copyParamForReferenceType(rootParam, adParam);

            adParam.setReservePrice(unit.getPrice());
            return adParam;
        } catch (Exception che) {
            LogUtil.eP(placementId, () -> "getParamFromAdUnit:" + che.getMessage());
            return null;
        }
    }

    /**
     * 是否 PriceC2S广告模式
     *
     * @param type           来源入参类型
     * @param providerType   渠道
     * @param isMediaBidding 媒介接口获得的是否支持竞价 0 否  1 是
     * @return true 配置
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static boolean isPriceC2SMode(Class type, AdProviderType providerType, int isMediaBidding) {
        if (!AdProviderType.supportPriceC2SMode(providerType)) {
            return false;
        }
        // For example, with isMediaBidding 0 a Native request returns true and a NativeExpress
        // request returns false.
        if (providerType == AdProviderType.MANGGUO) {
            // 芒果渠道：
            // isMediaBidding = 1 标识竞价，所有场景允许竞价，如自渲染、非自渲染等等，不进行限制
            // isMediaBidding = 0 或者未配置，PriceC2S广告模式  只在 自渲染广告 Native 场景配置 否则走 普通模式
            return isMediaBidding == 1
                    || type == AdParam.Native.class;
        }
        // Every other provider that supports the mode uses it for all request types.
        return true;
    }
}
