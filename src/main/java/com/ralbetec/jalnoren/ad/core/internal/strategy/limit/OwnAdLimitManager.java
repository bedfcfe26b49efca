/*
 * Filters a placement's own ad entries and enforces per-device show and click caps whose counters
 * are stored through SPUtil. chooseOwnAdInValidDate builds the filtered list from the unit's full
 * list by date window. chooseOwnAdInValidData then narrows that filtered list by recommendation
 * targeting and membership. Both store their result back on the AdUnit, and the isOwnAdIn*Limit
 * checks read that stored list. saveOwnAdShow and saveOwnAdClick increment the lifetime and daily
 * counters that those checks compare against each entry's caps.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.limit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit.AdOwnData;
import com.ralbetec.jalnoren.ad.core.internal.util.DateUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OwnAdLimitManager {
    /**
     * Prefix shared by every stored key, giving keys such as
     * "OwnAdLimitManager_show_<placementId>_<adId>" and
     * "OwnAdLimitManager_daily_show_<placementId>_<adId>".
     */
    private static final String KEY = "OwnAdLimitManager";

    private static OwnAdLimitManager sInstance;

    /**
     * Created lazily on first call; instances carry no fields, so all state lives in the stored
     * counters.
     */
    public static OwnAdLimitManager getInstance() {
        if (sInstance == null) {
            sInstance = new OwnAdLimitManager();
        }
        return sInstance;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, so stored dates compare
     * reliably as strings.
     */
    private final static SimpleDateFormat dailyShowValueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    // 拼接当天日期，精确到日  20210408
    private static String dailyShowValueDate() {
        // Formats in the default time zone, so the daily counter rolls over at local midnight.
        return dailyShowValueDateFormat.format(new Date(System.currentTimeMillis()));
    }

    //自有广告 - 广告次数限制

    private int readOldDailyShowLimit(Context context,
                                      String placementId,
                                      int adId,
                                      @NonNull StringBuilder outKey) {
        // The key is built into the caller's builder so saveOwnAdShow can write back to the same
        // key; callers must pass an empty builder or the key will be wrong.
        outKey.append(KEY)
                .append("_daily_show_")
                .append(placementId)
                .append("_")
                .append(adId);
        final String dailyShowKey = outKey.toString();
        final String keyValue = SPUtil.getString(context, "babybusadsdk", dailyShowKey, "");
        final String todayDate = dailyShowValueDate();
        if (keyValue != null) {
            // Stored value has the form "date:count", for example "20210408:10".
            final String[] keyValues = keyValue.split(":");// " 20210408:10
            // The empty default or any value without exactly one colon counts as 0.
            if (keyValues.length == 2) {
                final String dayDate = keyValues[0];
                final String countString = keyValues[1];
                // A count saved on an earlier day reads as 0, so the daily cap resets without
                // deleting the old entry.
                if (dayDate.compareTo(todayDate) == 0) {
                    try {
                        return Integer.parseInt(countString);
                    } catch (NumberFormatException ignore) {
                        // A non-numeric count is treated as no shows today.
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 查找可以展示的合作方列表，排除不推荐的以及与会员身份不符的
     */
    @Nullable
    public List<AdOwnData> chooseOwnAdInValidData(Context context, String placementId, AdUnit adUnit) {
        // Works on the list already stored by chooseOwnAdInValidDate, so that method must run
        // first for date filtering to apply.
        final List<AdOwnData> filterAdOwnDatatList = adUnit.getFilterAdOwnDatatList();
        LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend list:" + StringUtil.objectToString(filterAdOwnDatatList));
        // A null or empty list returns null and leaves the unit untouched.
        if (filterAdOwnDatatList != null && !filterAdOwnDatatList.isEmpty()) {
            final List<AdOwnData> unCompliantAdOwnDatas = new ArrayList<>();
            // With no click callback or no media bean, nothing is removed and the list is copied
            // and stored back unchanged.
            final AdConfig.IApiClickCallBack apiClickCallBack = BBAdPlatform.getInstance().getAdConfig().getApiClickCallBack();
            if (apiClickCallBack != null) {
                // placementId must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                final AdMediaBean adMediaBean = apiClickCallBack.getAdMediaBean(Integer.parseInt(placementId));
                LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend adMediaBean:" + (adMediaBean != null ? adMediaBean.toString() : ""));
                if (adMediaBean != null) {
                    final boolean isMember = VipDataCheckProcess.getInstance().isVipMember();
                    for (AdOwnData adOwnData : filterAdOwnDatatList) {
                        if (adOwnData == null) {
                            continue;
                        }
                        //推荐
                        if (adOwnData.isRecommend == 1 && !inRecommend(adOwnData, adMediaBean)) {
                            LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend delete:" + adOwnData.adName);
                            unCompliantAdOwnDatas.add(adOwnData);
                        }

                        //VIP
                        final int userType = adOwnData.userType;
                        // userType 1 is shown only to members and 2 only to non-members; any other
                        // value passes. An entry can be collected twice here, which removeAll
                        // tolerates.
                        if (userType == 1) {
                            //非VIP用户，不展示VIP素材
                            if (!isMember) {
                                LogUtil.iP(placementId, "Limit", () -> "limit 非VIP用户，不展示VIP素材 :" + adOwnData.adName);
                                unCompliantAdOwnDatas.add(adOwnData);
                            }
                        } else if (userType == 2) {
                            //VIP用户，不渲染展示非VIP素材
                            if (isMember) {
                                LogUtil.iP(placementId, "Limit", () -> "VIP用户，不渲染展示非VIP素材 :" + adOwnData.adName);
                                unCompliantAdOwnDatas.add(adOwnData);
                            }
                        }

                    }
                }
            }

            // 删除不符合投放的数据
            final List<AdOwnData> tmpAdOwnDatatList = new ArrayList<>(filterAdOwnDatatList);
            if (!unCompliantAdOwnDatas.isEmpty()) {
                tmpAdOwnDatatList.removeAll(unCompliantAdOwnDatas);
            }

            // Stored back so the limit checks and later selection see the narrowed list.
            adUnit.setFilterAdOwnDatatList(tmpAdOwnDatatList);
            return tmpAdOwnDatatList;
        }
        return null;
    }

    /**
     * 查找可以展示的合作方列表，排除不在有效期内的
     */
    @Nullable
    public List<AdOwnData> chooseOwnAdInValidDate(Context context, String placementId, AdUnit adUnit) {
        // Always starts from the full list, so any earlier filtering of the unit is replaced.
        final List<AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
        LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInValidDate list:" + StringUtil.objectToString(adOwnDataList));
        if (adOwnDataList != null && !adOwnDataList.isEmpty()) {
            final List<AdOwnData> unCompliantAdOwnDatas = new ArrayList<>();
            for (AdOwnData adOwnData : adOwnDataList) {
                //获得当前时间
                final long currentTime = System.currentTimeMillis();
                // Keeps entries with startDate <= now <= endDate in epoch milliseconds. For
                // example, with the window 1000 to 2000, now = 2000 is kept and 2001 is dropped.
                // Null entries are not removed here.
                if ((adOwnData != null)
                        && ((currentTime < adOwnData.startDate) || currentTime > adOwnData.endDate)) {
                    LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInValidDate currentTime:" + DateUtil.getTimeString(currentTime)
                            + ",not in period of validity :" + adOwnData.toString());
                    unCompliantAdOwnDatas.add(adOwnData);
                }
            }

            // 删除不符合投放的数据
            final List<AdOwnData> tmpAdOwnDatatList = new ArrayList<>(adOwnDataList);
            if (!unCompliantAdOwnDatas.isEmpty()) {
                tmpAdOwnDatatList.removeAll(unCompliantAdOwnDatas);
            }

            adUnit.setFilterAdOwnDatatList(tmpAdOwnDatatList);
            return tmpAdOwnDatatList;
        }
        return null;
    }

    /**
     * 符合推荐
     */
    public boolean inRecommend(AdOwnData adOwnData, AdMediaBean adMediaBean) {
        // Null or empty fields become "", which disables that rule; the six rules are then tried
        // in order and the first match wins.
        String albumIDStr = TextUtils.isEmpty(adOwnData.albumID) ? "" : adOwnData.albumID;
        String albumKeyStr = TextUtils.isEmpty(adOwnData.albumKey) ? "" : adOwnData.albumKey;
        String singIDStr = TextUtils.isEmpty(adOwnData.singleID) ? "" : adOwnData.singleID;
        String singKeyStr = TextUtils.isEmpty(adOwnData.singleKey) ? "" : adOwnData.singleKey;
        String pkgIDStr = TextUtils.isEmpty(adOwnData.packageId) ? "" : adOwnData.packageId;
        String pkgKeyStr = TextUtils.isEmpty(adOwnData.packageKey) ? "" : adOwnData.packageKey;
        if (!TextUtils.isEmpty(albumIDStr)) {
            // ID rules need an exact match against one item of the comma list, for example "12,34"
            // matches album id "34" but not "3".
            List<String> albumIDs = Arrays.asList(albumIDStr.split(","));
            if (!TextUtils.isEmpty(adMediaBean.getAlbumId()) && albumIDs.contains(adMediaBean.getAlbumId())) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(albumKeyStr)) {
            String[] strings = albumKeyStr.split(",");
            if (!TextUtils.isEmpty(adMediaBean.getAlbumName())) {
                // Keyword rules use substring matching, so with albumKey "abc,xy" an album name
                // "xyz" matches. An inner empty segment, as in "a,,b", matches any non-empty name
                // because contains("") is true.
                for (String str : strings) {
                    if (adMediaBean.getAlbumName().contains(str)) {
                        return true;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(singIDStr)) {
            List<String> singleIDs = Arrays.asList(singIDStr.split(","));
            if (!TextUtils.isEmpty(adMediaBean.getSingleId()) && singleIDs.contains(adMediaBean.getSingleId())) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(singKeyStr)) {
            String[] strings = singKeyStr.split(",");
            if (!TextUtils.isEmpty(adMediaBean.getSingleName())) {
                for (String str : strings) {
                    if (adMediaBean.getSingleName().contains(str)) {
                        return true;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(pkgIDStr)) {
            List<String> pkgIDs = Arrays.asList(pkgIDStr.split(","));
            if (!TextUtils.isEmpty(adMediaBean.getPackageId()) && pkgIDs.contains(adMediaBean.getPackageId())) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(pkgKeyStr)) {
            String[] strings = pkgKeyStr.split(",");
            if (!TextUtils.isEmpty(adMediaBean.getPackageKey())) {
                for (String str : strings) {
                    if (adMediaBean.getPackageKey().contains(str)) {
                        return true;
                    }
                }
            }
        }
        // Reached when no rule matches or all six fields are empty, so a recommended entry with no
        // targeting is removed.
        return false;
    }


    /**
     * 判断自有广告点击次数是否超过上线
     *
     * @return true 超上限
     */
    public boolean isOwnAdClickInLimit(Context context, String placementId, int adId, int deviceClickCount) {
        // A cap of zero or less means unlimited.
        if (deviceClickCount <= 0) {
            return false;
        }
        // Same key that saveOwnAdClick increments.
        final String adClickKeys = KEY + "_click_" + placementId + "_" + adId;
        int adClickCount = SPUtil.getInt(context, "babybusadsdk", adClickKeys, 0);
        // True once the count reaches the cap, for example 3 clicks against a cap of 3.
        return adClickCount >= deviceClickCount;
    }

    /**
     * 广告单元中所有的自有广告是否点击上线
     *
     * @return true 已点击上线
     */
    public boolean isOwnAdInClickLimit(Context context, String placementId, AdUnit adUnit) {
        final List<AdOwnData> filterAdOwnDatatList = adUnit.getFilterAdOwnDatatList();
        // An empty or missing list counts as not limited.
        if ((filterAdOwnDatatList == null) || filterAdOwnDatatList.isEmpty()) {
            return false;
        }

        // True only when every non-null entry is at its cap; one entry under its cap makes the
        // unit usable. A list of only nulls returns true.
        for (AdOwnData adOwnData : filterAdOwnDatatList) {
            if (adOwnData != null && !isOwnAdClickInLimit(context, placementId, adOwnData.adID, adOwnData.deviceClickCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 广告单元中所有的自有广告是否展示上线
     *
     * @return true 已展示上线
     */
    public boolean isOwnAdInShowLimit(Context context, String placementId, AdUnit adUnit) {
        final List<AdOwnData> filterAdOwnDatatList = adUnit.getFilterAdOwnDatatList();
        if ((filterAdOwnDatatList == null) || filterAdOwnDatatList.isEmpty()) {
            return false;
        }

        for (AdOwnData adOwnData : filterAdOwnDatatList) {
            // Same all-entries rule, using lifetime show counts against deviceViewCount.
            if (adOwnData != null && !isOwnAdShowInLimit(context, placementId, adOwnData.adID, adOwnData.deviceViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 广告单元中所有的自有广告是否展示日上限
     *
     * @return true 已展示上线
     */
    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, AdUnit adUnit) {
        final List<AdOwnData> filterAdOwnDatatList = adUnit.getFilterAdOwnDatatList();
        if ((filterAdOwnDatatList == null) || filterAdOwnDatatList.isEmpty()) {
            return false;
        }

        for (AdOwnData adOwnData : filterAdOwnDatatList) {
            // Same all-entries rule, using today's show count against deviceDayViewCount.
            if (adOwnData != null && !isOwnAdShowDailyInLimit(context, placementId, adOwnData.adID, adOwnData.deviceDayViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断自有广告展示次数是否超过上线
     *
     * @return true 超上限
     */
    public boolean isOwnAdShowInLimit(Context context, String placementId, int adId, int deviceViewCount) {
        if (deviceViewCount <= 0) {
            return false;
        }
        // Same key that saveOwnAdShow increments.
        final String adShowKeys = KEY + "_show_" + placementId + "_" + adId;
        int adShowCount = SPUtil.getInt(context, "babybusadsdk", adShowKeys, 0);
        return adShowCount >= deviceViewCount;
    }

    /**
     * 判断自有广告当天展示次数是否超过上线
     *
     * @return true 超上限
     */
    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, int adId, int deviceDayViewCount) {
        if (deviceDayViewCount <= 0) {
            return false;
        }
        // A fresh builder is passed because only the count is needed; counts from an earlier day
        // read as 0.
        final int readOldShowDailyAdCount = readOldDailyShowLimit(context, placementId, adId, new StringBuilder());
        return readOldShowDailyAdCount >= deviceDayViewCount;
    }

    /**
     * 保存自有广告点击数量
     */
    public void saveOwnAdClick(Context context, String placementId, int adId) {
        final String adClickKeys = KEY + "_click_" + placementId + "_" + adId;
        int adClickCount = SPUtil.getInt(context, "babybusadsdk", adClickKeys, 0);
        // Read, increment, write of the lifetime click counter checked by isOwnAdClickInLimit.
        SPUtil.putInt(context, "babybusadsdk", adClickKeys, ++adClickCount);
    }

    /**
     * 保存自有广告展示数量
     */
    public void saveOwnAdShow(Context context, String placementId, int adId) {
        // 累计
        final String adShowKeys = KEY + "_show_" + placementId + "_" + adId;
        int adShowCount = SPUtil.getInt(context, "babybusadsdk", adShowKeys, 0);
        SPUtil.putInt(context, "babybusadsdk", adShowKeys, ++adShowCount);

        // 当天日展示
        final StringBuilder outKey = new StringBuilder();
        // Gets today's count and the daily key in one call.
        final int oldDailyShowLimit = readOldDailyShowLimit(context, placementId, adId, outKey);
        final String dailyShowKey = outKey.toString();
        final String todayDate = dailyShowValueDate();
        // Stored "20210408:5" becomes "20210408:6"; stored "20210407:5" read on 20210408 gives 0
        // and becomes "20210408:1".
        final String valueString = todayDate + ":" + (oldDailyShowLimit + 1);
        SPUtil.putString(context, "babybusadsdk", dailyShowKey, valueString);
    }
}
