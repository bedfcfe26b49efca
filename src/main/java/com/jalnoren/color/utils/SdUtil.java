package com.jalnoren.color.utils;

import android.os.StatFs;

import com.jalnoren.color.utils.log.KidsLogUtil;

/**
 * SD卡工具类
 *
 * @desc SD卡空间查询。
 */
public class SdUtil {

    /**
     * 200 MiB, i.e. 209,715,200 bytes.
     */
    public static long minSpace = 200 * 1024 * 1024;

    /**
     * 获取SD卡可用空间大小
     *
     * @return
     */
    public static long getAvailableSize() {
        try {
            StatFs statFs = new StatFs(KidsFileUtils.getExternalDir());
            long blockSize = statFs.getBlockSizeLong();
            // Both factors are long, so large volumes do not overflow; on failure the size is 0.
            return blockSize * statFs.getAvailableBlocksLong();
        } catch (Exception e) {
            KidsLogUtil.logException(e);
            return 0;
        }
    }

    /**
     * 获取SD卡总空间大小
     *
     * @return
     */
    public static long getTotalSize() {
        try {
            StatFs statFs = new StatFs(KidsFileUtils.getExternalDir());
            long blockSize = statFs.getBlockSizeLong();
            return blockSize * statFs.getBlockCountLong();
        } catch (Exception e) {
            KidsLogUtil.logException(e);
            return 0;
        }
    }

    /**
     * 查看是否空间足
     *
     * @param minSpaceSize
     * @return
     */
    public static boolean hasEnoughSpace(long minSpaceSize) {
        // Compares available space with the threshold; if the query fails the available size is 0
        // and the result is false.
        return getAvailableSize() - minSpaceSize > 0;
    }

    /**
     * 是否足够最小可用空间
     *
     * @return
     */
    public static boolean hasEnoughMinSpace() {
        return hasEnoughSpace(minSpace);
    }

    /**
     * 是否空间过低
     *
     * @return
     */
    public static boolean isSpaceLow() {
        // Also true when the storage queries fail.
        return !hasEnoughMinSpace();
    }

}
