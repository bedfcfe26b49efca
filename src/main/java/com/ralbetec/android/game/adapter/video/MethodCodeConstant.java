package com.ralbetec.android.game.adapter.video;

/**
 * 1xx codes are commands and notices between game script and host, 2xx codes are video states.
 * Each value must stay unique within its range.
 */
public interface MethodCodeConstant {
    /**
     * 游戏脚本 -> 宿主
     */
    // 创建
    int CREATE = 101;

    /**
     * 游戏脚本 -> 宿主
     */
// 改变进度
    int CHANGE_POSITION = 102;
    // 进入全屏
    int REQUEST_FULL_SCREEN = 103;
    // 退出全屏
    int EXIT_FULL_SCREEN = 104;
    // 设置视频源
    int SET_VIDEO_SOURCE = 105;
    // 开始播放
    int PLAY = 106;
    // 停止播放
    int STOP = 107;
    // 暂停播放
    int PAUSE = 108;
    // 快进
    int SEEK = 109;
    // 获取视频信息
    int GET_VIDEO_INFO = 110;
    // 销毁
    int DESTROY = 111;
    // 游戏脚本 轮询 请求进度
    int SEND_PROGRESS_TO_GAME = 112;

    // 宿主 设置游戏进度
    int SET_PROGRESS_FROM_GAME = 113;
    // 已准备完毕
    int TO_GAME_READY = 114;

    /**
     * 115 to 120 tell the game about buffering, pause, play, error, stop and completion.
     */
    int TO_GAME_BUFFER = 115;

    int TO_GAME_PAUSE = 116;

    int TO_GAME_PLAY = 117;

    int TO_GAME_ERROR = 118;

    int TO_GAME_STOP = 119;

    int TO_GAME_COMPLETE = 120;

    // 进入全屏
    int TO_GAME_ENTER_FULL_SCREEN = 121;

    // 退出全屏
    int TO_GAME_EXIT_FULL_SCREEN = 122;
    // set异常
    int TO_GAME_EXCEPTION_SET_DATASOURCE = 123;

    /**
     * Event names carry the sending service as a prefix, "VideoService." or "EvaluationService.".
     */
    String ON_ERROR = "VideoService.ON_ERROR";

    String EVENT_MOBILE_DATA_REJECT = "VideoService.ON_MOBILE_DATA_REJECT";


    /**
     * 获得的视频状态
     * 2xx
     */
    // 追踪 视频时长
    int STATE_TRACK = 201;
    // 缓冲中 视频时长
    int STATE_BUFFER = 202;
    // 播放中 视频时长
    int STATE_PLAY = 203;
    // 暂停
    int STATE_PAUSE = 204;
    // 异常
    int STATE_EXCEPTION = 205;
    // 已结束
    int STATE_COMPLETE = 206;
    // 进入全屏 状态
    int STATE_ENTER_FULL_SCREEN = 207;
    // 退出全屏 状态
    int STATE_EXIT_FULL_SCREEN = 208;

    String STATE_EVENT = "VideoService.STATE_EVENT";

    /**
     * 进度 发生改变的 事件
     */
    String PROGRESS_CHANGED = "VideoService.PROGRESS_CHANGED";
    /**
     * 语音评测 事件
     */
    String EVENT_VOICE_EVALUATION_RESULT = "EvaluationService.WORD_EVAL_RESULT";

    /**
     * 监听视频 全屏状态改变 事件
     */
    String EVENT_ENTER_FULL_SCREEN = "VideoService.ON_ENTER_FULL_SCREEN";
    String EVENT_EXIT_FULL_SCREEN = "VideoService.ON_EXIT_FULL_SCREEN";


    /**
     * 设置视频源异常
     */
    int STATE_EXCEPTION_SET_DATASOURCE = 209;
}
