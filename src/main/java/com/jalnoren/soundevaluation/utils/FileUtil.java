/*
 * Static helpers that read Android assets and files into strings, copy an asset into the cache
 * directory, create directories and write a string to a file. The read, copy and write helpers
 * catch I/O failures, print the stack trace and return a fallback instead of throwing. They close
 * their streams through closeQuietly or explicit close calls.
 */
package com.jalnoren.soundevaluation.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Describe：文件工具类
 */
public class FileUtil {

    public static boolean exists(Context context, String file) {
        AssetManager assets = context.getAssets();
        boolean result;

        try {
            // Opening the asset and closing it at once proves it exists; any exception, including
            // a missing asset, yields false.
            assets.open(file).close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null)
            return;
        // Null entries are skipped, and a failure while closing one stream does not stop the rest
        // from being closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String copyAssetToCache(Context c, String assetPath) {
        if (c == null) {
            return "";
        }
        // The copy uses the asset's relative path as its name under the cache directory, so an
        // asset path with subfolders needs those folders to exist there.
        File outFile = new File(c.getCacheDir(), assetPath);
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = c.getAssets().open(assetPath);
            os = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when the copy failed, so a caller can get a path to a missing
        // or partial file.
        return outFile.getAbsolutePath();
    }


    public static String readFile(String filePath) {
        String content = "";
        FileInputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks. A missing or unreadable file yields
                // the empty string, or the part read before the failure.
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader, inputStreamReader, in);
        }
        return content;
    }

    public static String readAsset(Context context, String fileName) {
        // Checking first lets a missing asset return an empty string before any reader is opened.
        if (exists(context, fileName) == false) {
            return "";
        }
        String jsonString = "";
        InputStream in = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            // The whole asset text is logged at verbose level before it is returned.
            L.verbose(result.toString());
            jsonString = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader, inputStreamReader, in);
        }
        return jsonString;
    }

    public static void createDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    public static void writeFile(String text, String path, String name) {

        StringBuilder recordInfos = new StringBuilder();
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            recordInfos.append(text);
            // The name is appended to path with no separator added, and an existing file is
            // replaced, not appended to.
            fileOutputStream = new FileOutputStream(path + name);
            fileOutputStream.write(recordInfos.toString().getBytes("UTF-8"));
            fileOutputStream.close();
        } catch (IOException E) {
            E.printStackTrace();
        } finally {
            // closeQuietly after the explicit close also covers a stream left open when write
            // throws.
            closeQuietly(fileOutputStream);
        }
    }
}
