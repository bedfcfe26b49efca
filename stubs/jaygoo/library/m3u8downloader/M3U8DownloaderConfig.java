// Stand-in for M3U8Downloader (com.github.jay-goo:M3U8Downloader, JitPack only): the settings the
// downloader reads — where tasks are saved, connection and read timeouts, thread count, logging.
package jaygoo.library.m3u8downloader;

import android.content.Context;

public class M3U8DownloaderConfig {
    static Context context;
    static String saveDir;
    static int connTimeout = 10000;
    static int readTimeout = 30000;
    static int threadCount = 3;
    static boolean debugMode;

    private static final M3U8DownloaderConfig INSTANCE = new M3U8DownloaderConfig();

    public static M3U8DownloaderConfig build(Context context) {
        M3U8DownloaderConfig.context = context.getApplicationContext();
        if (saveDir == null) {
            saveDir = M3U8DownloaderConfig.context.getFilesDir().getAbsolutePath() + "/m3u8";
        }
        return INSTANCE;
    }

    public M3U8DownloaderConfig setSaveDir(String saveDir) {
        M3U8DownloaderConfig.saveDir = saveDir;
        return this;
    }

    public M3U8DownloaderConfig setConnTimeout(int connTimeout) {
        M3U8DownloaderConfig.connTimeout = connTimeout;
        return this;
    }

    public M3U8DownloaderConfig setReadTimeout(int readTimeout) {
        M3U8DownloaderConfig.readTimeout = readTimeout;
        return this;
    }

    /**
     * The count is only stored: nothing in this stub reads it, while the library uses it as the
     * number of threads that fetch a task's segments.
     */
    public M3U8DownloaderConfig setThreadCount(int threadCount) {
        M3U8DownloaderConfig.threadCount = Math.max(1, threadCount);
        return this;
    }

    public M3U8DownloaderConfig setDebugMode(boolean debugMode) {
        M3U8DownloaderConfig.debugMode = debugMode;
        return this;
    }
}
