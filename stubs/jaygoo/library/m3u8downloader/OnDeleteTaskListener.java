// Stand-in for M3U8Downloader (JitPack only): told when a task's files are deleted.
package jaygoo.library.m3u8downloader;

public interface OnDeleteTaskListener {
    void onSuccess();

    void onFail();
}
