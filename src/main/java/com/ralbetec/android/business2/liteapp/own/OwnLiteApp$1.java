/*
 * Supplies a fixed video business process. It logs each video-source callback as topicId_videoId,
 * approves every parent check at once by answering true, and does nothing when playback exits.
 */
package com.ralbetec.android.business2.liteapp.own;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;

class OwnLiteApp$1 implements IVideoBusinessProcess {

    /**
     * videoBean must not be null, since both of its ids are read to build the log entry.
     */
    @Override
    public void videoStateCallback(String state, VideoSourceInfoBean videoBean) {
        // 视频源数据回调
        L.debug("IVideoBusinessProcess", "视频源数据回调", videoBean.getTopicId() + "_" + videoBean.getVideoId());
    }

    /**
     * The check passes synchronously on the calling thread, so the player never waits for a parent
     * to verify.
     */
    @Override
    public void parentCheckTypeResult(IParentCheckResult callback) {
        // 家长验证回调
        L.debug("IVideoBusinessProcess", "parentCheckTypeResult 家长验证");
        // 验证通过
        callback.onResult(true);
    }

    @Override
    public void exitVideoPlayCallback() {

    }
}
