// Stand-in for M3U8Downloader (JitPack only): the task listener; every event is optional.
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public abstract class OnM3U8DownloadListener {

    /** One segment saved: its size, the playlist's segment count and how many are done. */
    public void onDownloadItem(M3U8Task task, long itemFileSize, int totalTs, int curTs) {
    }

    public void onDownloadSuccess(M3U8Task task) {
    }

    public void onDownloadPending(M3U8Task task) {
    }

    public void onDownloadPause(M3U8Task task) {
    }

    public void onDownloadProgress(M3U8Task task) {
    }

    public void onDownloadPrepare(M3U8Task task) {
    }

    public void onDownloadError(M3U8Task task, Throwable error) {
    }
}
