/*
 * Holds the list of download configuration strings for Huawei support, and falls back to the
 * built-in defaults in Constants whenever no list is set.
 */
package com.ralbetec.jalnoren.bbmarket.bean;

import com.ralbetec.jalnoren.bbmarket.common.Constants;
import com.ralbetec.jalnoren.bbmarket.util.MarketLogger;

import java.util.Arrays;
import java.util.List;

/**
 * describe: 适配华为下载配置
 */
public class SupportHuaweiDownloadData {

    public List<String> huaweiConfigs;

    /**
     * @return 获取配置List
     */
    public List<String> getHuaweiConfigs() {

        // A null list, including one set to null through the setter, is replaced by a fixed-size
        // view of the defaults, so adding or removing entries on it throws.
        if (huaweiConfigs == null) {
            huaweiConfigs = Arrays.asList(Constants.DEFAULT_HUAWEI_DOWNLOAD_CONFIGS);
        }
        return huaweiConfigs;
    }

    /**
     * @param list 设置配置List
     */
    public void setHuaweiConfigs(List<String> list) {
        this.huaweiConfigs = list;
        MarketLogger.log("d", "市场", "获取到的配置信息是:" + list);
    }
}
