/*
 * Validates dotted IPv4 text. Leading and trailing spaces are stripped first, then the text must
 * have four 1–3 digit groups, each at most 255.
 */
package com.xs.utils;

public class IpUtils {
    /**
     * 判断是否是合法的IPV4地址
     *
     * @return true：是
     */
    public static boolean isValidIpv4(String ipv4) {
        //先去除空格
        ipv4 = trimSpaces(ipv4);
        if (ipv4.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            String[] split = ipv4.split("\\.");
            if (Integer.parseInt(split[0]) <= 255
                    && Integer.parseInt(split[1]) <= 255
                    && Integer.parseInt(split[2]) <= 255
                    && Integer.parseInt(split[3]) <= 255) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips spaces from each end, calling trim after every removed character so other leading or
     * trailing whitespace is dropped too.
     */
    private static String trimSpaces(String ipAddress) {
        while (ipAddress.startsWith(" ")) {
            ipAddress = ipAddress.substring(1, ipAddress.length()).trim();
        }
        while (ipAddress.endsWith(" ")) {
            ipAddress = ipAddress.substring(0, ipAddress.length() - 1).trim();
        }
        return ipAddress;
    }
}
