package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 加载视图管理器
 * 只负责view的显隐，其余依赖于view的内部设置来自行管理
 */
public interface ILoadingViewManager {

    /**
     * 当开始加载游戏包时回调
     */
    void showLoadingView();

    /**
     * 隐藏loadingView
     */
    void hideLoadingView();

    /**
     * 资源加载失败，显示ErrorView
     */
    void onLoadingFailed();


    /**
     * 当资源加载完毕，无错误时回调
     */
    void onLoadingComplete();

    /**
     * 设置进度提示文字（若有）
     */
    default void setLoadingText(String message) {

    }

    /**
     * 游戏加载进度变化时回调
     */
    default void onProgressChanged(int progress) {

    }

    /**
     * 重置loading状态
     */
    default void resetLoadingView() {

    }


}
