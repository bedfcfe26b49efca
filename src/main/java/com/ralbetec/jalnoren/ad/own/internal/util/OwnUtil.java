/*
 * Static helpers for own ads: a tablet check from the screen layout, picking one material from a
 * list by a cycle mode, finding a finished audio download for a URL, and filling device
 * placeholders into an ad URL. The methods share no state. The material picker hands its weighted
 * cases to a private helper built on WeightHelper.
 */
package com.ralbetec.jalnoren.ad.own.internal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.apibase.util.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.own.internal.bean.AdOwnMaterialConfig;
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus;
import com.ralbetec.jalnoren.network.util.DeviceHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

@Keep
public class OwnUtil {

    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout. Large and xlarge both count, because the size
        // constants increase with screen size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /****************************************自投素材相关编辑****************************************/
    /**
     * 根据解析后的素材配置，选择某一个素材展示
     * 1:随机展示
     * 2:展示权重值最小的素材
     * 其他:按权重随机展示
     *
     * @return 自投素材
     */
    public static AdOwnMaterialConfig getAdOwnImage(int cycleWay, List<AdOwnMaterialConfig> ownMaterialConfigs) {
        // An empty list gives null, and a null list throws NullPointerException at this check.
        if (!ownMaterialConfigs.isEmpty()) {
            int size = ownMaterialConfigs.size();//解析的结果，有多个自投图片时
            int index;
            switch (cycleWay) {
                // Mode 3 and any unlisted mode both end in the same weighted pick.
                case 3://按概率循环
                    return getAdOwnMaterialConfig(ownMaterialConfigs,size);
                case 2://取权重值最小的素材
                    // Linear scan for the smallest materialValue. The strict comparison keeps the
                    // first match on ties, so values 5, 2, 2 give index 1.
                    int minNum = ownMaterialConfigs.get(0).materialValue;
                    int oldIndex = 0;
                    for (index = 1; index < size; index++) {
                        int newNum = ownMaterialConfigs.get(index).materialValue;
                        if (minNum > newNum) {
                            minNum = newNum;
                            oldIndex = index;
                        }
                    }
                    index = oldIndex;
                    break;
                case 1://随机循环
                    // Math.random() is in [0,1), so the truncated product runs from 0 to size-1.
                    // With size 3, a draw of 0.99 gives index 2.
                    index = (int) (Math.random() * size);
                    break;
                default://按权重随机
                    return getAdOwnMaterialConfig(ownMaterialConfigs,size);
            }
            return ownMaterialConfigs.get(index);
        }

        return null;
    }

    private static AdOwnMaterialConfig getAdOwnMaterialConfig(List<AdOwnMaterialConfig> ownMaterialConfigs, int size) {
        //如果未填写权重，则按随机处理
        WeightHelper<AdOwnMaterialConfig> adOwnMaterialConfigWeightHelper = new WeightHelper<>();
        // When getSum is 0, the weights cannot steer the pick, so a uniform random index is used
        // instead.
        if (adOwnMaterialConfigWeightHelper.getSum(ownMaterialConfigs) == 0) {
            return ownMaterialConfigs.get((int) (Math.random() * size));
        }
        return adOwnMaterialConfigWeightHelper.getRandomWithWeight(ownMaterialConfigs);
    }


    /****************************************自投素材相关编辑****************************************/


    /**
     * 获取音频存储路径
     *
     * @param url URL
     */
    public static String getAudioDownloadPath(Context context, String url) {
        try {
            // The DAO is queried with 2, an empty string and the URL. Any exception in this block
            // ends in a printed stack trace and null.
            AdDownloadBean adDownloadBean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(2, "", url);
            if (adDownloadBean != null) {
                String path = adDownloadBean.path;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // An existing file counts only if the stored state is 8 or OkDownloadUtil
                        // reports COMPLETED for the URL. Otherwise the file is deleted and null is
                        // returned.
                        if (adDownloadBean.state == 8 || DownloadStatus.COMPLETED == OkDownloadUtil.queryDownloadStatus(url)) {
                            return path;
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /********************************************替换URL中{_**_}参数********************************************/
    /**
     * 获取自投广告Url
     *
     * @param url             完整的带参数的URL
     * @return 返回的URL
     */
    public static String getOwnAdUrl(Context context, String url) {
        // Null or empty input returns an empty string.
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            // OAID stays empty unless the config supplies a callback and it returns a non-empty
            // value.
            String oaid = "";
            AdConfig.IOaidCallBack oaidCallBack = JalnoRenAd.getInstance().getAdConfig().getOaidCallBack();
            if (oaidCallBack != null) {
                String valueOaid = oaidCallBack.getOaid();
                if (!TextUtils.isEmpty(valueOaid)) {
                    oaid = valueOaid;
                }
            }
            String imei = DeviceHelper.g();
            String mac = DeviceHelper.k();
            String did = DeviceHelper.b(context);
            // Every occurrence of each token is replaced. Plain tokens get the URL-encoded value,
            // MD5 tokens get the MD5 string of the raw value, and {_Package_} gets the raw package
            // name. No token is a substring of another; for example, {_OAID_} differs from
            // {_OAIDMD5_} before the closing brace.
            return url.replace("{_OAID_}", URLEncoder.encode(oaid))
                    .replace("{_OAIDMD5_}", EncryptUtils.encryptMD5ToString(oaid))
                    .replace("{_IMEI_}", URLEncoder.encode(imei))
                    .replace("{_IMEIMD5_}", EncryptUtils.encryptMD5ToString(imei))
                    .replace("{_MAC_}", URLEncoder.encode(mac))
                    .replace("{_MACMD5_}", EncryptUtils.encryptMD5ToString(mac))
                    .replace("{_DID_}", URLEncoder.encode(did))
                    .replace("{_DIDMD5_}", EncryptUtils.encryptMD5ToString(did))
                    .replace("{_Package_}", context.getPackageName());
        }
        return "";
    }
    /********************************************替换URL中{_**_}参数********************************************/

}
