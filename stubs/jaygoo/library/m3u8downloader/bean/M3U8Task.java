// Stand-in for M3U8Downloader (JitPack only): one HLS download — its URL, progress 0..1, speed in
// bytes per second and, once finished, the local playlist.
package jaygoo.library.m3u8downloader.bean;

public class M3U8Task {
    private final String url;
    private volatile float progress;
    private volatile long speed;
    private volatile M3U8 m3u8;

    public M3U8Task(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public M3U8 getM3U8() {
        return m3u8;
    }

    public void setM3U8(M3U8 m3u8) {
        this.m3u8 = m3u8;
    }
}
