/*
 * Fetches a video play URL from the app's own media server and turns unusable replies into
 * VideoException errors. The constructor creates the Retrofit service once. Each call picks the
 * debug or release host from the presenter's debug flag, posts the numeric video id, bit type,
 * level and language, and validates the reply in a map step before subscribers see it.
 */
package com.ralbetec.android.game.adapter.video.mvp;

import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.android.game.adapter.video.bean.VideoUrlBody;
import com.ralbetec.android.game.adapter.video.control.IUrlControl;
import com.ralbetec.android.game.presenter.BBGamePresenter;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class OwnServerVideoModel implements IUrlControl {

    /**
     * These are the error codes carried by VideoException: 4002 when the server reports failure,
     * and 4001 when the reply has no data or its checks hit a null.
     */
    public static final int OWN_FAILURE_CODE = 4002;
    private static final String OWN_FAILURE_DESCRIBE = "自由服务器：返回失败";


    public static final int OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE = 4001;
    private static final String OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE = "自有服务器：返回的数据解析错误,空的对象或值";

    /**
     * Host prefixes and the endpoint path are joined by plain concatenation, so each host must end
     * with a slash.
     */
    public static final String VIDEO_DEBUG_URL = "http://mediadata-dev.example/";
    public static final String VIDEO_RELEASE_URL = "http://api-mediadata.example/";
    public static final String VIDEO_URL_PATH = "MediaInfo/GetPlayUrl";
    private OwnServerVideoModelService ownServerVideoModelService;


    public OwnServerVideoModel() {
        ownServerVideoModelService = BBNetwork.getDefault().create(OwnServerVideoModelService.class);
    }

    @Override
    public Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrlByLang(final String cloudId, int type, int level, String lang) {
        int videoId;
        try {
            videoId = Integer.parseInt(cloudId);
        } catch (NumberFormatException e) {
            videoId = 0;
            e.printStackTrace();
        }
        String host = BBGamePresenter.getDefault().isDebug() ? VIDEO_DEBUG_URL : VIDEO_RELEASE_URL;
        return ownServerVideoModelService.getVideoPlayUrl(host + VIDEO_URL_PATH,
                new VideoUrlBody(videoId, type, level, lang)).map(new Function<BaseResponse<VideoUrlBean>, BaseResponse<VideoUrlBean>>() {

            @Override
            public BaseResponse<VideoUrlBean> apply(final BaseResponse<VideoUrlBean> response) throws Exception {
                try {
                    // Checked in this order: a failed isSuccess() gives code 4002, then a null data gives
                    // 4001. Both report resultCode as the status. Exceptions thrown inside map reach
                    // subscribers through onError.
                    if (!response.isSuccess()) {
                        throw new VideoException(OWN_FAILURE_DESCRIBE + "(status:" + response.resultCode + ")", OWN_FAILURE_CODE);
                    }
                    if (response.data == null) {
                        throw new VideoException(OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE + "(status:" + response.resultCode + ")", OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE);
                    }
                } catch (NullPointerException e) {
                    throw new VideoException(OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_DESCRIBE + "(status:null)", OWN_VIDEO_URL_DATA_ANALYSIS_ERROR_CODE);
                }
                return response;
            }
        });
    }

    /**
     * 定义网络请求接口
     */
    public interface OwnServerVideoModelService {
        @Headers("dynamic-header:com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeader")
        @POST
        Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrl(@Url String url, @Body VideoUrlBody videoUrlBody);
    }
}
