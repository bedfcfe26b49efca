/*
 * Static helpers for self-served ads: picking one material config from a list by a strategy code,
 * finding an already downloaded local audio file for a URL, filling device-identifier placeholders
 * in an ad URL, and testing for a large screen. The methods share no state; each reads only its
 * arguments, the download database, the platform config or the device.
 */
package com.ralbetec.jalnoren.ad.self.internal.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.apibase.util.download.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnMaterialConfig;
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus;
import com.ralbetec.jalnoren.network.util.DeviceHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

@Keep
public class SOMUtil {
    /**
     * 选择素材
     * 如果随机，直接随机出来，权重比则按自身的比例出来，最高益则选择 materialValue 最小的素材位置
     * @param type  1 随机，2 最高益， 3权重比
     */
    public static AdOwnMaterialConfig getAdOwnImage(int type, List<AdOwnMaterialConfig> list) {
        // An empty list yields null; a null list throws NullPointerException here.
        if (!list.isEmpty()){
            int size = list.size();
            switch (type){
                case 1:
                    // Math.random is in [0,1), so the cast gives an index from 0 to size-1; with
                    // size 3 and 0.7 this gives 2.
                    return list.get((int) (Math.random() * size));
                case 2:
                    int index = 0;
                    int max = list.get(0).materialValue;
                    for (int i = 1; i < size; i++) {
                        int valueMax = list.get(i).materialValue;
                        // The strict comparison keeps the smallest materialValue and the first one
                        // on ties; values 5,3,3 select index 1.
                        if(max > valueMax){
                            index = i;
                            max = valueMax;
                        }
                    }
                    return list.get(index);
                case 3:
                    return getAdOwnMaterialConfig(list, size);
                // Any code other than 1 or 2 uses the weighted pick, the same as 3.
                default:
                    return getAdOwnMaterialConfig(list, size);
            }
        }else return null;

    }

    private static AdOwnMaterialConfig getAdOwnMaterialConfig(List<AdOwnMaterialConfig> list, int size) {
        WeightHelper weightHelper = new WeightHelper();
        // When the weights sum to zero, a uniform random pick replaces the weighted draw.
        if(weightHelper.getSum(list) == 0){
            return list.get((int) (Math.random() * size));
        }else  return (AdOwnMaterialConfig) weightHelper.getRandomWithWeight(list);
    }

    public static String getAudioDownloadPath(Context context, String url){
        try {
            DownloadDao downloadDao = DownloadDao.getInstance(BaseDBHelper.getInstance(context));
            AdDownloadBean adDownloadBean = downloadDao.queryAdDownloadBean(2,"",url);
            if(adDownloadBean != null){
                String path = adDownloadBean.path;
                if(!TextUtils.isEmpty(path)){
                    if(new File(path).exists()){
                        // The path is returned only if the file exists and either the stored state
                        // equals 8 or OkDownload reports the URL as COMPLETED.
                        if (adDownloadBean.state == 8 || DownloadStatus.COMPLETED == OkDownloadUtil.queryDownloadStatus(url)){
                            return path;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    public static String getOwnAdUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return "";
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        String _url;
        // The separator is always appended, so the result ends with ? or & even though no
        // parameters are added; only placeholders already in the URL are filled.
        if (url.contains("?")) {
            _url = url + "&";
        } else {
            _url = url + "?";
        }
        //oaid
        String oaid = "";
        // The OAID stays an empty string when no callback is configured or it returns an empty
        // value.
        AdConfig.IOaidCallBack callBack = BBAdPlatform.getInstance().getAdConfig().getOaidCallBack();
        if (callBack != null) {
            String tempOaid = callBack.getOaid();
            if (!TextUtils.isEmpty(tempOaid)) {
                oaid = tempOaid;
            }
        }
        String OAIDMD5 = EncryptUtils.encryptMD5ToString(oaid);
        //IMEI
        String imei = DeviceHelper.getImei();
        String imeiMD5 = EncryptUtils.encryptMD5ToString(imei);
        //mac
        String mac = DeviceHelper.getMacAddress();
        String macMD5 = EncryptUtils.encryptMD5ToString(mac);
        //did
        String did = DeviceHelper.getAndroidId(context);
        String didMD5 = EncryptUtils.encryptMD5ToString(did);
        // Raw identifiers are URL-encoded before substitution, while their MD5 hashes are inserted
        // as they are.
        _url = _url.replace("{_OAID_}", URLEncoder.encode(oaid));
        _url = _url.replace("{_OAIDMD5_}", OAIDMD5);
        _url = _url.replace("{_IMEI_}", URLEncoder.encode(imei));
        _url = _url.replace("{_IMEIMD5_}", imeiMD5);
        _url = _url.replace("{_MAC_}", URLEncoder.encode(mac));
        _url = _url.replace("{_MACMD5_}", macMD5);
        _url = _url.replace("{_DID_}", URLEncoder.encode(did));
        _url = _url.replace("{_DIDMD5_}", didMD5);

        // The host app's package name is inserted without URL encoding.
        _url = _url.replace("{_Package_}", context.getPackageName());
        return _url;
    }

    /**
     * 判断是否是平板
     * @param context
     * @return
     */
    public static boolean isPad(Context context) {
        // Masking isolates the screen-size bits, so both LARGE and XLARGE layouts count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
