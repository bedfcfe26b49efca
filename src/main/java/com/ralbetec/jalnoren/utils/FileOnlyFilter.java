/*
 * File filter keeping only paths for which File.isFile returns true.
 */
package com.ralbetec.jalnoren.utils;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile();
    }
}
