/*
 * Persists serializable objects, in practice the download maps, as Base64 text files under the
 * app's cache dir in "downCacheByte", one file per key, with an in-memory cache in front.
 * loadObject reads the cache first and otherwise decodes the file. writeObject serializes and
 * writes on the calling thread. saveMapAsync serializes on the calling thread and queues the text
 * for an IO thread, keeping only the newest text for each key.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageDownloadPrefsUtil {

    /**
     * Holds the object reference last loaded or saved for each key, so later in-place changes to a
     * saved map are seen by loadObject without rereading the file.
     */
    private static final Map cache = new ConcurrentHashMap();

    /**
     * Newest unwritten Base64 text per key. If saves A and B arrive before the IO task runs, B
     * replaces A, the first task writes B, and the second finds nothing and returns.
     */
    private static final Map<String, String> pendingWrites = new ConcurrentHashMap<>();

    static void saveObject(String k, Object v) throws IOException {
        writeObject(k, v);
    }

    private static void runInBackground(Runnable task) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() {
                task.run();
                return null;
            }

            @Override
            public void onSuccess( Object result) {
            }

        });
    }

    /**
     * Returns null when the file is missing or empty. The 4096 passed to readFile is a chunk size,
     * not a size limit.
     */
    private static Object loadObject(  String k) throws IOException, ClassNotFoundException {
        Object cacheVal = cache.get(k);
        if (cacheVal != null)
            return cacheVal;
        File f = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
        String value = readFile(new File(f, k), 4096);
        Object obj = null;
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            byte[] bytes = Base64.decode(value.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            try {
                obj = ois.readObject();
                bais.close();
            }catch (InvalidClassException ice){
                // The retry happens only when the message matches exactly and the key is one of
                // the manager's current static keys. It decodes the same bytes again through
                // ObjNotFoundInputStream. Any other InvalidClassException leaves obj null, so null
                // is returned.
                if(TextUtils.equals(ice.getMessage(),"cannot bind non-enum descriptor to an enum class") &&
                    (TextUtils.equals(k, PackageDownloadManager.completeMapsKey) || TextUtils.equals(k, PackageDownloadManager.downloadMapsKey)) ){
                    bais.close();
                    bais = new ByteArrayInputStream(bytes);
                    ObjNotFoundInputStream onfois = new ObjNotFoundInputStream(bais);
                    obj = onfois.readObject();
                    bais.close();
                    onfois.close();
                }
            }
            ois.close();
            return obj;
        }
    }

    /**
     * Any failure, including a stored object that is not a Map, is printed and gives null, which
     * the manager replaces with an empty map.
     */
    public static Map loadMap(  String k) {
        try {
            return (Map) loadObject(k);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null value is ignored without touching the cache or the file.
     */
    private static void writeObject(  String k, Object v) throws IOException {
        if (v == null) return;
        cache.put(k, v);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(v);
        String val = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        File f = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
        writeFile(new File(f, k), val, false);
    }

    /**
     * Serialization runs on the calling thread; only the file write runs on an IO thread.
     */
    public static void saveMapAsync( final String k, final Map v) {
        // Serializing here on the caller's thread captures the map as it is now, so later changes
        // before the IO task runs are not written by this save.
        if (v == null) return;
        cache.put(k, v);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(v);
            oos.close();
            pendingWrites.put(k, new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Locking on pendingWrites makes the IO tasks write one at a time, so two tasks
                // never write a key's file at once.
                synchronized (pendingWrites) {
                    String val = pendingWrites.remove(k);
                    if (val == null) return;
                    File f = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
                    writeFile(new File(f, k), val, false);
                }
            }
        });
    }

    /**
     * Reads the whole file in chunks of mMaxLength bytes. Each chunk is decoded separately, which
     * is harmless here because Base64 text is ASCII. A missing file or any error gives null.
     */
    public static String readFile( File file, int mMaxLength) {
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                return null;
            } else {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[mMaxLength];
                StringBuilder builder = new StringBuilder();
                int len = 0;
                while ((len = fis.read(buffer)) > 0) {
                    builder.append(new String(buffer, 0, len));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Creates any missing parent directories and the file, then writes value, replacing the old
     * contents unless isAppend is true. It returns false on any failure.
     */
    public static boolean writeFile( File file,  String value,
                                     boolean isAppend) {
        File dir = null;
        FileOutputStream fos = null;
        try {
            dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }

            fos = new FileOutputStream(file, isAppend);
            fos.write(value.getBytes());
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
