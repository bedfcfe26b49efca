/*
 * Parses a decimal int from a string, returning 0 for null or empty text and for malformed text,
 * and logs only the malformed case.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;

public class IntegerUtil {

    /**
     * 安全地将字符串转换为整数。
     * 如果字符串为空或不是有效的数字格式，则返回 0。
     *
     * @param str 要转换的字符串
     * @return 转换后的整数，如果转换失败则返回 0
     */
    public static int parseIntSafe(String str) {
        int result = 0;  // 初始化结果为 0

        try {
            if (!TextUtils.isEmpty(str)) {  // 检查字符串是否为空
                // Text outside the int range, such as 3000000000, also throws here and ends as 0.
                result = Integer.parseInt(str);  // 尝试将字符串转换为整数
            }
        } catch (NumberFormatException e) {
            KidsLogUtil.logThrowable(e);  // 记录转换失败的异常信息
        }

        return result;  // 返回转换结果
    }
}
