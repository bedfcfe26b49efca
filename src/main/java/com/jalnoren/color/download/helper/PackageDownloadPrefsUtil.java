/*
 * Stores objects, mostly download maps, as Base64 text of Java serialization in files named by key
 * under the app cache directory "downCacheByte". Saves put the object in an in-memory cache and
 * write the file on a single background thread. getMap returns the cached object, or deserializes
 * the file if nothing is cached. Saves keep the live object in the cache, so later getMap calls
 * return the instance callers mutate.
 */
package com.jalnoren.color.download.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.jalnoren.color.download.PackageDownloadManager;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.ThreadFactoryBuilder;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PackageDownloadPrefsUtil {
    /**
     * Filled only by persist, never by readCache, so each getMap before the first save
     * deserializes a fresh object.
     */
    private final static Map cache = new ConcurrentHashMap();
    private static ExecutorService executor;

    static void save(String key, Object asb) throws IOException {
        persist(key, asb);
    }

    /**
     * Exceptions from the task are logged on the worker thread and do not stop later tasks.
     */
    private static void runSafely(Runnable ex) {
        getExecutor().execute(() -> {
            try {
                ex.run();
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        });
    }

    /**
     * Returns null when the file is missing or empty, and also after any InvalidClassException
     * that the fallback below does not handle.
     */
    private static Object readCache(String key) throws IOException, ClassNotFoundException {
        Object cacheObject = cache.get(key);
        if (cacheObject != null) {
            return cacheObject;
        }
        File downCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
        String readStr = KidsFileUtils.readFile(new File(downCacheDir, key));
        if (TextUtils.isEmpty(readStr)) {
            return null;
        }
        byte[] decode = android.util.Base64.decode(readStr.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(decode);
        ObjectInputStream is = new ObjectInputStream(bais);
        Object result = null;
        try {
            result = is.readObject();
            bais.close();
        } catch (InvalidClassException e) {
            // The retry is limited to this exact message and the two PackageDownloadManager map
            // keys; it re-reads the same bytes through ObjNotFoundInputStream.
            if (TextUtils.equals(e.getMessage(), "cannot bind non-enum descriptor to an enum class")
                    && (TextUtils.equals(key, PackageDownloadManager.completeMapsKey) || TextUtils.equals(key, PackageDownloadManager.downloadMapsKey))) {
                //旧数据中的类描述与当前枚举不匹配时，换用映射旧类名的输入流重新读取
                bais.close();
                bais = new ByteArrayInputStream(decode);
                ObjNotFoundInputStream objNotFoundInputStream = new ObjNotFoundInputStream(bais);
                result = objNotFoundInputStream.readObject();
                bais.close();
                objNotFoundInputStream.close();
            }
        }

        is.close();
        return result;
    }

    /**
     * Synchronized so that concurrent first calls create only one executor.
     */
    private static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            String process = BBHelper.getProcessName();
            String thNamePattern;
            //非主进程时以进程名后缀作为线程名前缀
            if (!TextUtils.isEmpty(process) && !TextUtils.equals(BBHelper.getPackageName(), process)) {
                // For a process named "<package>:remote_x", the package name, colon and underscore
                // are removed, giving thread names like "remotexDownPool-1".
                thNamePattern = process.replace(BBHelper.getPackageName(), "").replace(":", "").replace("_", "") + "DownPool-%d";
            } else {
                thNamePattern = "KidsDownPool-%d";
            }
            ThreadFactory build = new ThreadFactoryBuilder().setNameFormat(thNamePattern).build();
            // One core and one maximum thread with an unbounded queue, so saves run one at a time
            // in the order submitted.
            executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), build);
        }

        return executor;
    }

    /**
     * Any read or cast failure is printed and turned into null.
     */
    public static Map getMap(String key) {
        try {
            return (Map) readCache(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void persist(String key, Object asb) throws IOException {
        // Null objects are ignored, leaving both the cache and the file unchanged.
        if (null == asb) return;
        // The cache is updated before serializing, so a failed write still leaves the new object
        // cached.
        cache.put(key, asb);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(asb);
        String result = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(),
                Base64.DEFAULT));
        byteArrayOutputStream.close();
        objectOutputStream.close();
        File downCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
        // The last argument passes false to writeFile.
        KidsFileUtils.writeFile(new File(downCacheDir, key), result, false);
    }


    /**
     * Serialization happens later on the worker thread, so mutations made before it runs are
     * included in the file.
     */
    public static void saveMapAsync(final String key, final Map info) {
        PackageDownloadPrefsUtil.runSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageDownloadPrefsUtil.save(key, info);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
