/*
 * Accepts only paths that currently exist as regular files, rejecting directories.
 */
package com.jalnoren.color.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接受文件的过滤器
 */
class FileOnlyFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
