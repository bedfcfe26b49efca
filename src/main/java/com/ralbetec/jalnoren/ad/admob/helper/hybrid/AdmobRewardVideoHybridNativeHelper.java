/*
 * Fills a reward video slot with native ads: BaseNativeRewardVideoHelper gets its native helper
 * from getNativeHelper, which returns a new AdmobNativeHelper on every call.
 */
package com.ralbetec.jalnoren.ad.admob.helper.hybrid;

import android.content.Context;

import com.ralbetec.jalnoren.ad.admob.helper.AdmobNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeRewardVideoHelper;

/**
 * 激励视频广告-混排：经 AdmobNativeHelper 加载并展示
 */
public class AdmobRewardVideoHybridNativeHelper extends BaseNativeRewardVideoHelper {

    public AdmobRewardVideoHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new AdmobNativeHelper(context);
    }
}
