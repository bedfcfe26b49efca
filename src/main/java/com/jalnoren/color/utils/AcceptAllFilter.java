/*
 * Accepts every File it is given, whether file or directory, without checking it.
 */
package com.jalnoren.color.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * 接受所有文件的过滤器
 */
class AcceptAllFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return true;
    }
}
