/*
 * Extracts every entry of a zip file under an output folder, recreating the archive's subfolders.
 * Returns the absolute paths of the written files in archive order. Before anything is written for
 * an entry, its resolved path is checked against the canonical output folder. unzipFile wraps
 * unzip for File arguments.
 */
package com.jalnoren.learnenglish.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives into a folder, keeping the folders inside the archive.
 */
public final class ZipUtil {

    /**
     * Returns the paths of the files written. An entry whose name leads outside outputDir fails
     * the whole call.
     */
    public static List<String> unzip(String zipPath, String outputDir) throws IOException {
        File root = new File(outputDir);
        // The trailing separator keeps sibling folders out. With root /data/out the prefix is
        // "/data/out/", so entry "../out2/a" resolves to /data/out2/a and fails the test.
        String rootPath = root.getCanonicalPath() + File.separator;
        List<String> files = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." and links. Files written for earlier entries stay
                // on disk when this throws.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file at the target path is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(zip, out, buffer);
                }
                files.add(target.getAbsolutePath());
            }
        }
        return files;
    }

    public static List<String> unzipFile(File zipFile, File outputDir) throws IOException {
        return unzip(zipFile.getAbsolutePath(), outputDir.getAbsolutePath());
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // ZipInputStream returns -1 at the end of the current entry, so the loop copies one entry
        // and stops.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
