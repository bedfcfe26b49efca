// Stand-in for M3U8Downloader (com.github.jay-goo:M3U8Downloader, JitPack only): downloads an HLS
// playlist and its segments (and AES key files) into <saveDir>/<md5 of url>/, writes a local.m3u8
// that points at the saved files, and reports prepare, progress, pause, success and error to the
// listener on the main thread. Tasks run one at a time in the order they were added; a paused task
// keeps its saved segments and goes on from there when it is added again.
package jaygoo.library.m3u8downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jaygoo.library.m3u8downloader.bean.M3U8;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8Downloader {
    private static final String TAG = "M3U8Downloader";
    private static final Pattern KEY_URI = Pattern.compile("URI=\"([^\"]+)\"");
    private static final M3U8Downloader INSTANCE = new M3U8Downloader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each task and each of its segments is fetched in turn on this one worker thread, and
     * M3U8DownloaderConfig.threadCount is never read here; the library instead downloads a task's
     * segments on that many threads at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Queued or running tasks, by URL; a task leaves when it ends, pauses or is cancelled. */
    private final Map<String, M3U8Task> tasks = new LinkedHashMap<>();
    private final Map<String, Boolean> stopped = new LinkedHashMap<>();
    private OnM3U8DownloadListener listener;
    private OkHttpClient client;

    public static M3U8Downloader getInstance() {
        return INSTANCE;
    }

    public void setOnM3U8DownloadListener(OnM3U8DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Queues url; false when no save folder is set up (M3U8DownloaderConfig.build) or the url is
     * empty. A url already queued is not queued twice (it goes on). id names the caller's record in the log.
     */
    public synchronized boolean download(String url, int id) {
        if (url == null || url.isEmpty() || M3U8DownloaderConfig.saveDir == null) {
            return false;
        }
        if (tasks.containsKey(url)) {
            // Still running: a pause asked for and not yet reached is called off.
            stopped.put(url, false);
            return true;
        }
        final M3U8Task task = new M3U8Task(url);
        tasks.put(url, task);
        stopped.put(url, false);
        if (M3U8DownloaderConfig.debugMode) Log.d(TAG, "queued " + id + " " + url);
        post(() -> listener.onDownloadPrepare(task));
        worker.execute(() -> run(task));
        return true;
    }

    /** Stops url after the segment being saved; its files stay. */
    public synchronized void pause(String url) {
        if (tasks.containsKey(url)) {
            stopped.put(url, true);
        }
    }

    /** Stops url like pause; the next download of url starts over from the saved segments. */
    public synchronized void cancel(String url) {
        pause(url);
    }

    /** Stops url and deletes its folder. */
    public void cancelAndDelete(final String url, final OnDeleteTaskListener deleteListener) {
        cancel(url);
        worker.execute(() -> {
            boolean ok = deleteDir(taskDir(url));
            if (deleteListener != null) {
                post2(() -> {
                    if (ok) deleteListener.onSuccess();
                    else deleteListener.onFail();
                });
            }
        });
    }

    private void run(M3U8Task task) {
        String url = task.getUrl();
        try {
            if (isStopped(url)) {
                finish(url);
                post(() -> listener.onDownloadPause(task));
                return;
            }
            File dir = taskDir(url);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String playlistUrl = url;
            List<String> lines = readLines(playlistUrl);
            // A master playlist: take its first variant.
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                    for (int j = i + 1; j < lines.size(); j++) {
                        String next = lines.get(j).trim();
                        if (!next.isEmpty() && !next.startsWith("#")) {
                            playlistUrl = resolve(playlistUrl, next);
                            lines = readLines(playlistUrl);
                            break;
                        }
                    }
                    break;
                }
            }
            List<String> segments = new ArrayList<>();
            for (String line : lines) {
                String l = line.trim();
                if (!l.isEmpty() && !l.startsWith("#")) segments.add(l);
            }
            StringBuilder local = new StringBuilder();
            long total = 0;
            int done = 0;
            int keys = 0;
            long started = System.currentTimeMillis();
            long bytesThisRun = 0;
            for (String line : lines) {
                String l = line.trim();
                if (l.startsWith("#EXT-X-KEY")) {
                    Matcher m = KEY_URI.matcher(l);
                    if (m.find()) {
                        File keyFile = new File(dir, "key" + (keys++) + ".key");
                        if (!keyFile.exists()) save(resolve(playlistUrl, m.group(1)), keyFile);
                        l = l.substring(0, m.start(1)) + keyFile.getAbsolutePath() + l.substring(m.end(1));
                    }
                    local.append(l).append('\n');
                } else if (l.isEmpty() || l.startsWith("#")) {
                    local.append(l).append('\n');
                } else {
                    if (isStopped(url)) {
                        finish(url);
                        post(() -> listener.onDownloadPause(task));
                        return;
                    }
                    File ts = new File(dir, done + ".ts");
                    if (!ts.exists()) {
                        long size = save(resolve(playlistUrl, l), ts);
                        bytesThisRun += size;
                    }
                    total += ts.length();
                    done++;
                    local.append(ts.getAbsolutePath()).append('\n');
                    long seconds = Math.max(1, (System.currentTimeMillis() - started) / 1000);
                    task.setSpeed(bytesThisRun / seconds);
                    task.setProgress(segments.isEmpty() ? 1f : done * 1f / segments.size());
                    final long itemSize = ts.length();
                    final int cur = done;
                    post(() -> {
                        listener.onDownloadItem(task, itemSize, segments.size(), cur);
                        listener.onDownloadProgress(task);
                    });
                }
            }
            File localPlaylist = new File(dir, "local.m3u8");
            try (OutputStream out = new FileOutputStream(localPlaylist)) {
                out.write(local.toString().getBytes("UTF-8"));
            }
            task.setProgress(1f);
            task.setSpeed(0);
            task.setM3U8(new M3U8(localPlaylist.getAbsolutePath(), total));
            finish(url);
            post(() -> {
                listener.onDownloadProgress(task);
                listener.onDownloadSuccess(task);
            });
        } catch (Throwable e) {
            task.setSpeed(0);
            finish(url);
            post(() -> listener.onDownloadError(task, e));
        }
    }

    private synchronized boolean isStopped(String url) {
        return Boolean.TRUE.equals(stopped.get(url));
    }

    private synchronized void finish(String url) {
        tasks.remove(url);
        stopped.remove(url);
    }

    private File taskDir(String url) {
        return new File(M3U8DownloaderConfig.saveDir, MD5Utils.encode(url));
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(M3U8DownloaderConfig.connTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(M3U8DownloaderConfig.readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    private List<String> readLines(String url) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            List<String> lines = new ArrayList<>();
            for (String line : response.body().string().split("\r?\n")) lines.add(line);
            if (lines.isEmpty() || !lines.get(0).trim().startsWith("#EXTM3U")) {
                throw new IOException("not an m3u8 playlist: " + url);
            }
            return lines;
        }
    }

    /** Saves url to file through a .tmp file, so a stopped download leaves no half segment. */
    private long save(String url, File file) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            long size = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    size += n;
                }
            }
            if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
            return size;
        }
    }

    private static String resolve(String base, String ref) {
        return URI.create(base).resolve(ref).toString();
    }

    private static boolean deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) deleteDir(f);
                else f.delete();
            }
        }
        return !dir.exists() || dir.delete();
    }

    private void post(Runnable event) {
        if (listener != null) mainHandler.post(() -> {
            if (listener != null) event.run();
        });
    }

    private void post2(Runnable r) {
        mainHandler.post(r);
    }
}
