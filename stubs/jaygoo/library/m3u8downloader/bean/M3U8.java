// Stand-in for M3U8Downloader (JitPack only): a downloaded playlist — the local .m3u8 file that
// plays it and the bytes its segments take.
package jaygoo.library.m3u8downloader.bean;

public class M3U8 {
    private final String m3u8FilePath;
    private final long fileSize;

    public M3U8(String m3u8FilePath, long fileSize) {
        this.m3u8FilePath = m3u8FilePath;
        this.fileSize = fileSize;
    }

    public String getM3u8FilePath() {
        return m3u8FilePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
