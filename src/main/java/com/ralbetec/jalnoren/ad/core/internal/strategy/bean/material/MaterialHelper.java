package com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material;

import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

/**
 * Reads the material of a shown ad off its native bean.
 */
public class MaterialHelper {

    /**
     * The material of the ad the info shows (its bean, else the first loaded one); null when it
     * carries no native content, as sources that render themselves do.
     */
    public static MaterialInfoBean getMaterialInfoBean(BAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        AdNativeBean bean = adInfo.getAdNativeBean();
        if (bean == null && adInfo.getAdNativeList() != null && !adInfo.getAdNativeList().isEmpty()) {
            bean = adInfo.getAdNativeList().get(0);
        }
        AdNativeContentBean content = bean == null ? null : bean.getContent();
        if (content == null) {
            return null;
        }
        List<String> images = content.getImgList();
        String image = images == null || images.isEmpty() ? null : images.get(0);
        return new MaterialInfoBean(bean.getAdId(), content.getTitle(), content.getDescription(), content.getIcon(), image);
    }
}
