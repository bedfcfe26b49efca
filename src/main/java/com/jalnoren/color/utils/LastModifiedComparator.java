package com.jalnoren.color.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Compares files by last modified time, newest first.
 *
 */
class LastModifiedComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        // Returns 1 when first is older, so newer files sort ahead.
        return first.lastModified() < second.lastModified() ? 1 : (first.lastModified() == second.lastModified() ? 0 : -1);
    }
}
