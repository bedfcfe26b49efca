package com.ralbetec.android.game.adapter.video.control;

import com.ralbetec.android.game.adapter.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

/**
 * Fetches a video's play URLs from one media server.
 */
public interface IUrlControl {

    Observable<BaseResponse<VideoUrlBean>> getVideoPlayUrlByLang(String cloudId, int type, int level, String lang);
}
