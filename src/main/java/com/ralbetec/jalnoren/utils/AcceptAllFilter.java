/*
 * File filter whose accept returns true for any path, including null.
 */
package com.ralbetec.jalnoren.utils;

import java.io.File;
import java.io.FileFilter;

class AcceptAllFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return true;
    }
}
