/*
 * Sorts a local path into one of three int codes, based on its leading segments and on whether it
 * contains the system data, download cache or external storage directory.
 */
package com.ralbetec.android.protocolagent.utils;

import android.os.Environment;

/**
 * 辅助获取路径对应的PathType
 *
 */
public class PathUtil {

    /**
     * 归类路径
     *
     * @param path 本地路径
     * @return 返回对应的路径类型
     */
    public static int classifyPath(String path) {
        String dataPath = Environment.getDataDirectory().getAbsolutePath();
        String downloadPath = Environment.getDownloadCacheDirectory().getAbsolutePath();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Only a path beginning "data/data" takes the first branch. "/data/data/x" splits to ["",
        // "data", "data", "x"], so it falls through to the contains checks, which match substrings
        // anywhere in the path. A path that is exactly "data" has no second segment, so split[1]
        // throws.
        String[] split = path.split("/");
        if ("data".equals(split[0]) && "data".equals(split[1])) {
            //"data/data/" 开头的路径
            return 18;

        } else if (!path.contains(dataPath) && !path.contains(downloadPath) && !path.contains(rootPath)) {
            //不包含以上三个路径
            return 19;
        }

        return 17;
    }
}
