/*
 * Sorts SingSound engine error codes into fatal and non-fatal.
 */
package com.jalnoren.soundevaluation.constant;

/**
 * 先声测评错误码
 */

public class SingSoundErrorCode {

    /**
     * 是否为致命错误码
     *
     * @param errCode 错误码
     * @return true 为致命错误，其他为非致命错误
     */
    public static boolean isFatalErrorCode(int errCode) {
        boolean isFatalErrCode = false;
        // Only the five consecutive codes 16385 through 16389 are fatal; any other value, such as
        // 16390, falls through and returns false.
        switch (errCode) {
            case 16385:
            case 16386:
            case 16387:
            case 16388:
            case 16389:
                isFatalErrCode = true;
                break;
        }

        return isFatalErrCode;
    }
}
