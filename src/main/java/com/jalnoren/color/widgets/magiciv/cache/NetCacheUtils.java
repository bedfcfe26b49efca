/*
 * Downloads an SVGA file on a background AsyncTask and hands the result to the local and memory
 * caches. FileTask takes the URL as its first parameter and fetches it through download on the
 * worker thread. Back on the main thread, a non-null file is passed to the local cache and then
 * stored in memory under the URL. download writes the body into LocalCacheUtils.cacheDir under the
 * URL's MD5 name and returns null on any failure.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import android.os.AsyncTask;

import com.jalnoren.color.utils.FileUtils;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//网络缓存
public class NetCacheUtils {
    private LocalCacheUtils localCache;
    private MemoryCacheUtils memoryCache;

    /**
     * owner must be set before execute, since both the download and the post-step go through it.
     */
    class FileTask extends AsyncTask<Object, Void, File> {
        NetCacheUtils owner;
        private String url;

        @Override
        protected File doInBackground(Object[] params) {
            // Without a parameter the task returns null and onPostExecute does nothing.
            if (params != null && params.length > 0) {
                this.url = (String) params[0];
                return downloadFrom(owner, this.url);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(File file) {
            // Null means the download failed or did not get a 200 response, and no cache is
            // updated.
            if (file != null) {
                L.f("MagicImageView", "从网络获取SVGA");
                //成功
                getLocalCache(owner).removeFile(url, file);
                getMemoryCache(owner).putFile(url, file);
            }
        }
    }

    /**
     * Static bridges that give the inner task access to the outer instance's private members.
     */
    static File downloadFrom(NetCacheUtils owner, String url) {
        return owner.download(url);
    }

    static MemoryCacheUtils getMemoryCache(NetCacheUtils owner) {
        return owner.memoryCache;
    }

    static LocalCacheUtils getLocalCache(NetCacheUtils owner) {
        return owner.localCache;
    }

    private File download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Gives up after 5000 ms when connecting and after 5000 ms between reads; a timeout
            // ends as an IOException and a null result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            // Any status other than 200 skips the body and returns null.
            if (connection.getResponseCode() == 200) {
                // The same URL always gives the same name, so a file already present is returned
                // without reading the response body.
                String fileName = EncryptUtils.encryptMD5ToString(url);
                File file = new File(LocalCacheUtils.cacheDir, fileName);
                if (FileUtils.isFileExists(file)) {
                    return file;
                }
                FileUtils.createFileIfAbsent(file);
                OutputStream fos = new FileOutputStream(file);
                // Set only after both streams close; if copying throws, the finally block deletes
                // the partial file before the exception reaches the catch and null is returned.
                boolean complete = false;
                try {
                    // 每次读取的字节
                    byte[] buffer = new byte[8192];
                    // 每次读取的长度
                    int len;
                    // 不停的读取
                    while ((len = connection.getInputStream().read(buffer, 0, buffer.length)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    // 读取完毕之后，依次关闭流资源
                    connection.getInputStream().close();
                    fos.close();
                    complete = true;
                } finally {
                    if (!complete) {
                        file.delete();
                        fos.close();
                    }
                }
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }

        return null;
    }

}
