/*
 * Holds the update information for one package, including a staged-rollout percentage. It decides
 * once per object, by a random draw, whether the update may proceed.
 */
package com.ralbetec.android.gameengine.base.packagemanager.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.base.util.L;

import java.util.Random;

@Keep
public class GameUpdateInfoBean {

    @Keep
    public static class PackageFileInfo {
        public String fileMD5;
        public long verID;

        /**
         * 灰度更新的百分比
         */
        public double percent = 100;
    }

    @Keep
    public static class LangFileInfo {
        public String fileMD5;
        public String lang;
    }

    public LangFileInfo langFileInfo;
    public PackageFileInfo packageFileInfo;
    public int isHidden;
    public String packageIdent;
    public int packageID;
    public int dimensionID;
    public int isForceUpdate;

    /**
     * 灰度下发时，这个字段表示是否允许进入下载流程
     */
    private transient Boolean isAllowUpdateByPercent;

    /**
     * 当前是否符合灰度发布的要求
     * 后续调用这个方法时，缓存这个结果
     */
    public Boolean getIsAllowUpdateByPercent() {
        // While packageFileInfo is null, the method returns null without caching, so a later call
        // tries again.
        if (isAllowUpdateByPercent == null) {
            if (packageFileInfo != null) {
                if (packageFileInfo.percent <= 0) {
                    L.d("子包游戏--游戏更新信息", "灰度更新百分比为0，不允许更新");
                    isAllowUpdateByPercent = false;
                } else if (packageFileInfo.percent >= 100) {
                    L.d("子包游戏--游戏更新信息", "灰度更新百分比为100，允许更新");
                    isAllowUpdateByPercent = true;
                } else {
                    Random random = new Random();
                    // nextDouble gives a value in [0, 1), so num lies in [0, 100). With percent
                    // 30, a draw of 12.5 allows the update and 47.0 denies it, and that answer is
                    // kept for this object.
                    double num = random.nextDouble() * 100;
                    L.d("子包游戏--游戏更新信息", "灰度更新百分比为" + packageFileInfo.percent + "随机数:" + num);
                    isAllowUpdateByPercent = num <= packageFileInfo.percent;
                }
            }
        }
        return isAllowUpdateByPercent;
    }
}
