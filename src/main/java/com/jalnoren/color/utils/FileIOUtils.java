package com.jalnoren.color.utils;

/**
 * 文件 IO 工具
 *
 */
public class FileIOUtils {

    /**
     * Declares no methods, so implementing it requires no code.
     */
    public interface OnProgressUpdateListener {
    }


}
