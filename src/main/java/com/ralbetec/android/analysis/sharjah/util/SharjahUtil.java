/*
 * Holds app-level helpers behind a lazily created singleton. cleanOverflowRecords trims the local
 * behavior database at most once a day. isWithinRange checks whether a timestamp falls between
 * DateUtil's deadlines, and getAppPackageName looks up the app's package name.
 * cleanOverflowRecords keeps its last check time in the default shared preferences, so the 24-hour
 * gate holds across app restarts.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.pm.PackageInfo;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;

public class SharjahUtil {

    private static SharjahUtil instance;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; the int product fits, so nothing overflows before it
     * widens to long.
     */
    private final long oneDayMillis = 24 * 60 * 60 * 1000;

    private SharjahUtil() {

    }

    public static SharjahUtil getInstance() {

        if (instance == null) {
            synchronized (SharjahUtil.class) {
                if (instance == null) {
                    instance = new SharjahUtil();
                }
            }
        }

        return instance;
    }

    public boolean cleanOverflowRecords() {

        long currentTimeMillis = System.currentTimeMillis();

        // The stored time defaults to 0, so the first call ever sees a difference far above one
        // day and runs the check.
        long deferTimeMillis = currentTimeMillis - SpUtil.getDefault().getLong("DBTableRowsCountValidity", 0L);

        if (deferTimeMillis >= oneDayMillis) {
            //cache check timestamp
            SpUtil.getDefault().putLong("DBTableRowsCountValidity", currentTimeMillis);
            // The check time was saved just before this, so a query that throws still waits
            // another full day before the next attempt.
            try {
                int count = SharjahDBManager.getInstance().queryDBAllTableRecord();
                if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                    L.debugFormat("bb_sharjah", "间隔24小时再次检查有累计数据量，count ：" + count);
                }
                // Example: 250 rows with 30 invalid ones removed leaves 220, which is still at
                // least 200, so deleteInfo runs and the method returns true. With 60 removed, 190
                // remain and it returns false.
                if (count >= 200) {
                    int countResult = SharjahDBManager.getInstance().deleteInvalidBehaviorData();
                    count = count - countResult;
                }

                if (count >= 200) {
                    SharjahDBManager.getInstance().deleteInfo(UserBehaviorEntry.class, "");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                L.debugFormat("bb_sharjah", "检查24小时内有累计数据量，时间未到不需要检查");
            }
        }
        return false;
    }

    /**
     * 判断时间戳是否在DateUtil给出的范围之内
     */
    public boolean isWithinRange(long timeMills) {
        long minDeadline = DateUtil.getInstance().getMinDeadline();
        long maxDeadline = DateUtil.getInstance().getMaxDeadline();
        // Both bounds are strict, so a timestamp equal to either deadline counts as out of range.
        return ((minDeadline < timeMills) && (timeMills < maxDeadline));
    }

    public String getAppPackageName() {
        try {
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the package lookup throws, so callers get an empty name instead of an
        // exception.
        return "";
    }
}
