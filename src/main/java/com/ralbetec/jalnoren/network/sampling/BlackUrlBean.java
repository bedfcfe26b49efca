/*
 * Blacklist rule that tests a URL against one pattern by exact equality, substring or prefix, as
 * chosen by matchMode 1, 2 or 3.
 */
package com.ralbetec.jalnoren.network.sampling;

/**
 * 描述：网络采样黑名单
 */
public class BlackUrlBean {
    //url匹配模式：1 -- equal；2 -- contain；3 -- start
    private int matchMode;
    private String pattern;

    // 判断请求的url是否在黑名单中
    public boolean matches(String url) {
        if (matchMode == 1) {
            return url.equals(pattern);
        } else if (matchMode == 2) {
            return url.contains(pattern);
        } else if (matchMode ==3) {
            return url.startsWith(pattern);
        }
        // Any other matchMode, including the int default 0, matches no URL.
        return false;
    }
}
