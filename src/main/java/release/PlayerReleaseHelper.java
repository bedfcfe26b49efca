/*
 * A static entry point that hands the wrapper's release straight to wrapper.release(), adding no
 * checks or state.
 */
package release;

import com.ralbetec.android.video.manager.wrapper.VideoPlayerWrapper;

/**
 * VideoPlayerWrapper.releasePlayer 交由此处释放：播放器连同网络、电话监听一并释放
 */
public class PlayerReleaseHelper {

    public static void release(VideoPlayerWrapper wrapper) {
        wrapper.release();
    }
}
