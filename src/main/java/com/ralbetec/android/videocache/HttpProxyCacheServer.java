/*
 * Each source url is first given a cache name, an optional error listener and progress listeners
 * through getProxyUrl and registerCacheListener. A daemon thread accepts connections and hands
 * each one to a pool of eight workers. A worker answers from a local file, then a finished cache
 * file, then a download that is written to a temporary file as it streams, and otherwise by plain
 * pass-through. A download is renamed into place only once it is complete, and the cache is then
 * trimmed oldest first. Progress and errors reach listeners on the main thread.
 */
package com.ralbetec.android.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralbetec.android.videocache.file.ICacheFileNameGenerator;
import com.ralbetec.android.videocache.headers.EmptyHeadersInjector;
import com.ralbetec.android.videocache.headers.HeaderInjector;
import com.ralbetec.android.videocache.sourcestorage.SourceInfoStorage;
import com.ralbetec.android.videocache.sourcestorage.SourceInfoStorageFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local http proxy on 127.0.0.1 that streams a source to the player and writes it to a cache file
 * at the same time. A finished cache file is handed out as a file uri; files are named by the
 * caller's cache name, so a source keeps its cache when its url changes. A file uri source (a
 * downloaded video) is served from the file itself, as it is stored, and not cached again.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PROXY_HOST = "127.0.0.1";
    /**
     * Partial downloads carry this suffix, so trimCache skips them and getProxyUrl never mistakes
     * one for a finished file.
     */
    private static final String TEMP_SUFFIX = ".download";

    private final File cacheRoot;
    private final ICacheFileNameGenerator fileNameGenerator;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final SourceInfoStorage sourceInfoStorage;
    private final HeaderInjector headerInjector;

    /**
     * Maps a source url to its cache name. A request for a url that is not in this map is only
     * passed through and is never cached.
     */
    private final Map<String, String> cacheNames = new ConcurrentHashMap<>();
    /**
     * Holds one error listener per url. A later getProxyUrl call with a listener replaces it, and
     * a call with null keeps the old one.
     */
    private final Map<String, CacheErrorListener> errorListeners = new ConcurrentHashMap<>();
    /**
     * The lists are copy-on-write, so the main thread can walk them while other threads register
     * listeners.
     */
    private final Map<String, List<CacheListener>> cacheListeners = new ConcurrentHashMap<>();
    /**
     * When add returns false, a second concurrent request for the same url falls back to
     * pass-through instead of writing the same temporary file.
     */
    private final Set<String> downloading = ConcurrentHashMap.newKeySet();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    private final ServerSocket serverSocket;
    private final int port;

    private HttpProxyCacheServer(Builder builder) throws IOException {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        this.sourceInfoStorage = builder.sourceInfoStorage;
        this.headerInjector = builder.headerInjector;
        // Port 0 lets the system choose a free port, which the next line reads back.
        this.serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        this.port = serverSocket.getLocalPort();
        Thread waitThread = new Thread(this::waitForRequests, TAG);
        waitThread.setDaemon(true);
        waitThread.start();
    }

    /**
     * A file uri when the source is fully cached, else the proxy's url for it.
     */
    public String getProxyUrl(String cacheName, String url, CacheErrorListener errorListener) {
        // The url is registered before the proxy url is handed out, so processSocket recognises
        // the request when the player makes it.
        cacheNames.put(url, cacheName);
        if (errorListener != null) {
            errorListeners.put(url, errorListener);
        }
        File cacheFile = getCacheFile(cacheName, url);
        // Touching the modification time marks the file as recently used, which is the order
        // trimCache deletes by.
        if (cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cacheFile).toString();
        }
        try {
            return "http://" + PROXY_HOST + ":" + port + "/" + URLEncoder.encode(url, "utf-8");
        } catch (IOException e) {
            return url;
        }
    }

    /**
     * Records the cache name as getProxyUrl does. Each url has one list, and a listener that is
     * already in it is not added twice.
     */
    public void registerCacheListener(CacheListener cacheListener, String cacheName, String url) {
        cacheNames.put(url, cacheName);
        List<CacheListener> listeners = cacheListeners.get(url);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            cacheListeners.put(url, listeners);
        }
        if (!listeners.contains(cacheListener)) {
            listeners.add(cacheListener);
        }
    }

    /**
     * Removes the listener from every list. Emptied lists stay in the map, and
     * notifyCacheAvailable returns early on them.
     */
    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> listeners : cacheListeners.values()) {
            listeners.remove(cacheListener);
        }
    }

    /**
     * With the default generator the name is the cache name alone, so urls that share a cache name
     * share one file.
     */
    private File getCacheFile(String cacheName, String url) {
        return new File(cacheRoot, fileNameGenerator.generateFileName(cacheName, url));
    }

    private void waitForRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socketProcessor.submit(() -> processSocket(socket));
            } catch (IOException e) {
                Log.w(TAG, "accept failed", e);
            }
        }
    }

    private void processSocket(Socket socket) {
        String url = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "utf-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            // Reads up to the blank line that ends the headers. For "Range: bytes=1000-" the
            // offset becomes 1000. A start left empty, as in "bytes=-500", gives 0, and a start
            // that is not a number throws into the catch below.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                String lower = line.toLowerCase();
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6).split("-")[0].trim();
                    offset = from.isEmpty() ? 0 : Long.parseLong(from);
                }
            }
            if (requestLine == null) {
                return;
            }
            String path = requestLine.split(" ")[1];
            url = URLDecoder.decode(path.substring(1), "utf-8");
            String cacheName = cacheNames.get(url);
            OutputStream out = socket.getOutputStream();
            File localFile = cacheName == null ? null : getLocalFile(url);
            File cacheFile = cacheName == null ? null : getCacheFile(cacheName, url);
            if (localFile != null) {
                serveFile(localFile, url, offset, out);
            } else if (cacheFile != null && cacheFile.exists()) {
                serveFile(cacheFile, url, offset, out);
            } else if (cacheFile != null && offset == 0 && maxCacheSize > 0 && downloading.add(url)) {
                try {
                    serveAndCache(cacheName, url, cacheFile, out);
                } finally {
                    downloading.remove(url);
                }
            } else {
                serveSource(url, offset, out);
            }
        } catch (Throwable e) {
            Log.w(TAG, "proxy request failed: " + url, e);
            CacheErrorListener errorListener = url == null ? null : errorListeners.get(url);
            if (errorListener != null) {
                mainHandler.post(() -> errorListener.onError(e));
            }
        } finally {
            // Each connection carries exactly one response. Closing it also marks the end of the
            // body when no Content-Length was sent.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The file a file uri source names, else null.
     */
    private static File getLocalFile(String url) {
        Uri uri = Uri.parse(url);
        return "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    /**
     * Injected headers are set before Range, and Range is sent only when resuming. Any answer
     * other than 200 or 206 disconnects and throws.
     */
    private HttpURLConnection openSource(String url, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(15_000);
        Map<String, String> headers = headerInjector.getHeaders(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new IOException("source answered " + code + " for " + url);
        }
        return connection;
    }

    /**
     * length is the full size and offset is where the body starts. For example, length 5000 and
     * offset 1000 give Content-Length 4000 and Content-Range bytes 1000-4999/5000. A negative
     * length leaves out both headers.
     */
    private void writeHeaders(OutputStream out, boolean partial, long offset, long length, String mime)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            sb.append("Content-Length: ").append(length - offset).append("\r\n");
            if (partial) {
                sb.append("Content-Range: bytes ").append(offset).append("-").append(length - 1)
                        .append("/").append(length).append("\r\n");
            }
        }
        if (mime != null) {
            sb.append("Content-Type: ").append(mime).append("\r\n");
        }
        sb.append("\r\n");
        out.write(sb.toString().getBytes("utf-8"));
    }

    private void serveFile(File file, String url, long offset, OutputStream out) throws IOException {
        SourceInfo info = sourceInfoStorage.get(url);
        // The mime type comes from the info saved during caching, so a local file with no saved
        // info gets no Content-Type. Any offset above 0 is answered with 206.
        writeHeaders(out, offset > 0, offset, file.length(), info == null ? null : info.mime);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = raf.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.flush();
    }

    private void serveSource(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = openSource(url, offset);
        try (InputStream in = connection.getInputStream()) {
            long contentLength = connection.getContentLengthLong();
            // On a 206 the source's Content-Length counts only the rest, so offset 1000 plus 4000
            // gives a full size of 5000. A 200 answer to a range request is relayed whole from
            // byte 0.
            boolean partial = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            long length = contentLength < 0 ? -1 : (partial ? offset + contentLength : contentLength);
            writeHeaders(out, partial, partial ? offset : 0, length, connection.getContentType());
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            connection.disconnect();
        }
    }

    private void serveAndCache(String cacheName, String url, File cacheFile, OutputStream out) throws IOException {
        HttpURLConnection connection = openSource(url, 0);
        File tempFile = new File(cacheFile.getPath() + TEMP_SUFFIX);
        boolean completed = false;
        try (InputStream in = connection.getInputStream()) {
            long length = connection.getContentLengthLong();
            String mime = connection.getContentType();
            // The length and mime type are saved before any bytes flow, so later serveFile calls
            // for this url can send the Content-Type.
            sourceInfoStorage.saveSourceInfo(url, new SourceInfo(url, length, mime));
            writeHeaders(out, false, 0, length, mime);
            cacheRoot.mkdirs();
            long written = 0;
            int lastPercents = -1;
            try (FileOutputStream fileOut = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    fileOut.write(buffer, 0, read);
                    out.write(buffer, 0, read);
                    written += read;
                    // The percentage comes from the announced length, so 500 of 2000 bytes gives
                    // 25. Only changes are reported, and 100 is held back until the rename
                    // succeeds. An unknown length reports 0 throughout.
                    int percents = length > 0 ? (int) (written * 100 / length) : 0;
                    if (percents != lastPercents && percents < 100) {
                        lastPercents = percents;
                        notifyCacheAvailable(tempFile, cacheName, url, percents);
                    }
                }
            }
            out.flush();
            // A known length must equal the bytes received, so a source that ends early leaves
            // completed false. When the length is unknown, any clean end counts as complete.
            completed = length < 0 || written == length;
        } finally {
            connection.disconnect();
            // A failed copy, a short download or a failed rename deletes the temporary file. Only
            // a finished file triggers trimming.
            if (completed && tempFile.renameTo(cacheFile)) {
                notifyCacheAvailable(cacheFile, cacheName, url, 100);
                trimCache(cacheFile);
            } else {
                tempFile.delete();
            }
        }
    }

    private void notifyCacheAvailable(File file, String cacheName, String url, int percents) {
        List<CacheListener> listeners = cacheListeners.get(url);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        mainHandler.post(() -> {
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable(file, cacheName, url, percents);
            }
        });
    }

    /**
     * Drops the least recently used finished files until both limits hold; the newest file stays.
     */
    private void trimCache(File newest) {
        // Temporary files are excluded, so downloads in progress are neither counted nor deleted.
        File[] files = cacheRoot.listFiles(file -> file.isFile() && !file.getName().endsWith(TEMP_SUFFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }
        int count = files.length;
        // Example with a 100 MB limit and files of 60, 30 and 50 MB, oldest first, totalling 140
        // MB: deleting the 60 MB file leaves 80 MB and stops the loop. A file that fails to delete
        // is not subtracted.
        for (File file : files) {
            if (totalSize <= maxCacheSize && count <= maxCacheFilesCount) {
                break;
            }
            if (file.equals(newest)) {
                continue;
            }
            long size = file.length();
            if (file.delete()) {
                totalSize -= size;
                count--;
            }
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private ICacheFileNameGenerator fileNameGenerator = (cacheName, url) -> cacheName;
        /**
         * 512 MiB. A value of zero or less turns caching off in processSocket.
         */
        private long maxCacheSize = 512 * 1024 * 1024L;
        private int maxCacheFilesCount = Integer.MAX_VALUE;
        private final SourceInfoStorage sourceInfoStorage;
        private final HeaderInjector headerInjector = new EmptyHeadersInjector();

        public Builder(Context context) {
            // This is null when external storage is unavailable, and the internal cache directory
            // is used instead.
            File root = context.getExternalCacheDir();
            if (root == null) {
                root = context.getCacheDir();
            }
            this.cacheRoot = new File(root, "video-cache");
            this.sourceInfoStorage = SourceInfoStorageFactory.createDatabaseSourceInfoStorage(context);
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(ICacheFileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() throws IOException {
            return new HttpProxyCacheServer(this);
        }
    }
}
