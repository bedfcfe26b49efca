/*
 * Requests a play URL through the factory's control for key "1" and maps the raw response into a
 * VideoPlayInfoBean. Along the way it records the server's level in this presenter and passes the
 * server's canRetry flag to the caller's PolicyRetryHelper for the caller to read afterwards.
 */
package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.video.bean.VideoPlayInfoBean;
import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * 视频接口请求P层
 */

public class VideoPolicyPresenter {
    private static final String TAG = "VideoPolicyPresenter";

    private int level = 0;

    /**
     * Returns the first URL of the list, or an empty string when data is null or the list is null
     * or empty; any later URLs are ignored.
     */
    private String getPlayUrl(BaseResponse<VideoUrlBean> playInfoBean) throws Exception {
        VideoUrlBean response = playInfoBean.data;
        if (response != null) {
            List<String> urlList = response.getUrlList();
            if (urlList != null && urlList.size() > 0) {
                return urlList.get(0);
            }
        }
        return "";
    }

    /**
     * The level argument only goes into the request; the field is updated from the response, so
     * getLevel reflects what the server chose.
     */
    public Observable<VideoPlayInfoBean> getVideoPlayUrl(final PolicyRetryHelper policyRetryHelper, String mediaInfoId,
                                                         int bitType, int level, String lang) {
        L.f(TAG, " playVideo level = " + level + " lang = "
                + lang);
        return VideoUrlModelFactory.getInstance().
                getUrlControl("1")
                .getVideoPlayUrlByLang(mediaInfoId, bitType, level, lang)
                .map(baseResponse -> {
                    VideoUrlBean playInfoBean = baseResponse.data;
                    VideoPlayInfoBean videoPlayInfoBean = new VideoPlayInfoBean();
                    // With no data, the URL is empty and cloudId stays 0, and neither the level
                    // nor the retry helper is touched.
                    if (playInfoBean != null) {
                        L.d(TAG, "getVideoPlayUrl resp CanTry = " + playInfoBean.getCanRetry() + " Retry " + policyRetryHelper.getRetryCount());
                        setLevel(playInfoBean.getLevel());
                        policyRetryHelper.setServerTry(playInfoBean.getCanRetry() > 0);
                        videoPlayInfoBean.setVideoUrl(getPlayUrl(baseResponse));
                        // 返回自己服务器返回的cloudId
                        videoPlayInfoBean.setCloudId(playInfoBean.getCloudId());
                    } else {
                        videoPlayInfoBean.setVideoUrl("");
                    }
                    return videoPlayInfoBean;
                });
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
