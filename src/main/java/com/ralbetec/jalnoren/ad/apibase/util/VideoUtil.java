package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.util.download.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus;

import java.io.File;

/**
 * Ad videos cached by OkDownloadUtil (content type 1): where a finished one is, and its first frame.
 */
public class VideoUtil {
    private static final int TYPE_VIDEO = 1;

    /**
     * The saved file of the video at url, or "" when it is not fully downloaded.
     */
    public static String getVideoDownloadPathOkHttp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            AdDownloadBean bean = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAdDownloadBean(TYPE_VIDEO, "", url);
            if (bean != null && !TextUtils.isEmpty(bean.path) && new File(bean.path).exists()
                    && (bean.state == 8 || DownloadStatus.COMPLETED == OkDownloadUtil.queryDownloadStatus(url))) {
                return bean.path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface FrameCallback {
        void onFrame(Bitmap bitmap);
    }

    /**
     * Reads the first frame off the UI thread and hands it (or null) to the callback on the UI
     * thread.
     */
    public static void getFrameAtFirstTimeAsync(String path, FrameCallback callback) {
        ThreadHelper.postWorkThread(() -> {
            Bitmap bitmap = getFrameAtFirstTime(path);
            ThreadHelper.postUiThread(() -> callback.onFrame(bitmap));
        });
    }

    /**
     * The first frame of the video file, or null when it cannot be read.
     */
    public static Bitmap getFrameAtFirstTime(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
