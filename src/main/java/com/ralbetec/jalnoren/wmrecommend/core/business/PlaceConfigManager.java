/*
 * Holds per-place configuration and extended data in two maps keyed by place number, reached
 * through a lazily created singleton. downloadButtonImage records the local path of a place's
 * button image in the caller's map and starts a download only when that file is not already on
 * disk. hasMultipleImageTypes reports whether a place's config offers two or more image types.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.text.TextUtils;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRFileUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRStringUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.PlaceConfig;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsExtendedData;
import com.ralbetec.jalnoren.wmrecommend.core.download.FileDownloader;
import com.ralbetec.jalnoren.wmrecommend.core.operational.OperationalImpl;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：位置配置管理类
 */
public final class PlaceConfigManager {
    /**
     * Nothing in this class assigns either map, so they start out null.
     */
    public ConcurrentHashMap<Integer, PlaceConfig> placeConfigs;
    public ConcurrentHashMap<Integer, RecommendsExtendedData> extendedDataMap;

    public static PlaceConfigManager instance = null;

    /**
     * The instance is created once under the class lock; later calls return it without locking.
     */
    public static PlaceConfigManager getInstance() {
        if (instance == null) {
            synchronized (PlaceConfigManager.class) {
                if (instance == null) {
                    instance = new PlaceConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载按钮图片
     *
     * @param place   位置
     * @param btnPath 按钮图片下载地址
     * @param map     存放按钮图片本地路径
     */
    public static void downloadButtonImage(int place, String btnPath, HashMap map) {
        /**存在按钮图片则下载*/
        if (!TextUtils.isEmpty(btnPath)) {
            //place/btn/WMRecommend.png
            String downloadUrl = btnPath;
            String fileName = WMRStringUtil.getFileName(downloadUrl);
            // The path is the operational file root, then the place number, then btn, then the
            // name getFileName returns for the URL; for place 12 and a name a.png it ends in
            // 12/btn/a.png.
            String filePath = OperationalImpl.getInstance().getFilePath() + place + "/btn/" + fileName;
            WMRLog.i("WMR_位置相关信息", "存在按钮图片逻辑 place:" + place);
            WMRLog.i("WMR_位置相关信息", "filePath:" + filePath);
            WMRLog.i("WMR_位置相关信息", "downloadUrl:" + downloadUrl);
            // The path is stored before the existence check, so the map points at the file even
            // while its download is still running.
            map.put("btnPath", filePath);
            if (WMRFileUtil.checkFile(filePath)) {
                WMRLog.i("WMR_位置相关信息", "图片已存在，place:" + place);
            } else {
                FileDownloader.download(downloadUrl, filePath, new ImageDownloadCallback());
            }
        }
    }

    /**
     * 是否有多种图片类型可选
     *
     * @param place 位置编号
     * @return boolean
     */
    public final boolean hasMultipleImageTypes(int place) {
        // Each test guards the next: a null or empty map, a missing place entry or an empty type
        // list all return false; one image type returns false and two return true.
        return !WMRCollectionUtil.isEmpty(placeConfigs)
                && placeConfigs.get(place) != null
                && !WMRCollectionUtil.isEmpty(placeConfigs.get(place).getImageTypeList())
                && placeConfigs.get(place).getImageTypeList().size() >= 2;
    }

}
