package com.ralbetec.android.gameengine.base.ad;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Each getter is NonNull, so a controller must always be returned.
 */
public interface IAdvertisementService extends IService {


    /**
     * 默认加载广告控制器
     *
     * @return 默认加载广告控制器
     */
    @NonNull
    ILoadingAdController getLoadingAdController();

    /**
     * 激励视频广告触发控制器
     *
     * @return 视频广告触发控制器
     */
    @NonNull
    IRewardAdController getRewardAdController();


    /**
     * 横幅广告触发控制器
     *
     * @return 横幅广告触发控制器
     */
    @NonNull
    IBannerAdController getBannerAdController();


    /**
     * 默认加载广告控制器
     */
    interface ILoadingAdController {
        /**
         * 展开广告
         *
         * @param activity   展开广告的activity
         * @param parent     广告父View，这里会把广告的View添加到这个父布局中，当不需要时请hide()
         * @param hideOthers 当广告出现时，是否将其他的View隐藏
         */
        void show(@NonNull Activity activity, @Nullable ViewGroup parent, boolean hideOthers);

        /**
         * 关闭广告
         */
        void hide();

        /**
         * 设置广告的Touchable属性，如果不希望广告影响底下的View的点击事件，请将属性设置为false
         *
         * @param touchAble 是否可以触发View点击事件
         */
        void setTouchable(boolean touchAble);


        /**
         * 设置广告是否支持取消，如果设置为true，那么用户点击返回键会弹出关闭的弹窗
         *
         * @param cancelable 是否确认取消弹窗
         */
        void setCancelable(boolean cancelable);

        /**
         * 广告加载的回调函数，如果广告存在加载动作，需要通知外部广告已经加载，请重写以下方法
         */
        default void onLoadingStart() {
        }

        /**
         * Pairs with onLoadingStart. Both default to doing nothing.
         */
        default void onLoadingEnd() {
        }
    }

    /**
     * 激励视频加载广告控制器
     */
    interface IRewardAdController {

        /**
         * 是否有广告缓存
         *
         * @param orientationType 展开广告的方向信息，0代表竖屏，1代表横屏
         * @return 是否加载完成
         */
        boolean isLoaded(String orientationType);

        /**
         * 请求展示广告
         *
         * @param orientationType 展开广告的方向信息，0代表竖屏，1代表横屏，展开广告的Activity会强制旋转到指定的方向去播放
         */
        void show(String orientationType);
    }

    /**
     * 横幅广告加载广告控制器
     */
    interface IBannerAdController {
        /**
         * 绑定需要展开横幅广告的Activity和用来承载广告的View父容器
         * <p>
         * 此方法可以多次重复调用，意味着可以放置到非当前Activity的任意Activity
         * 并且支持容器切换功能，但是调用此方法后，请再次调用 show 来是广告真正被加载或展示
         *
         * @param activity 绑定的Activity
         * @param parent   广告容器
         * @param force    在横幅广告已经展示或装载的情况下，如果该值是true则将强制重新加载，会丢弃上一次广告的缓存，否则继续使用上次的广告缓存。
         */
        void attach(@NonNull Activity activity, @Nullable ViewGroup parent, boolean force);

        /**
         * 请求展示横幅广告，如果当前没有缓存，请在展示触发前，确保 attach 已调用
         */
        void show();


        /**
         * 请求关闭横幅广告，如果当前并没有展示广告，那么本次请求无效
         */
        void hide();

        /**
         * 请求关闭横幅广告，和 hide 的区别：
         * <p>
         * hide 关闭后，如果有缓存，可以通过再次调用 show 来再次展示出最后的缓存，而 close 则会丢弃最后的缓存，所以通过 close 关闭的广告位本次是无法通过调用 show 触发展示的
         * 如果本次想要再次触发广告展示，需要调用 attach 方法重新装载广告；
         */
        void close();


        /**
         * 请求更新广告位置信息，如果当前没有展示广告，则展示的时候按照此位置展示
         * 如果横幅已经展示，则会按照此位置展示
         *
         * @param adPositionBean 广告展示的位置信息
         */
        void updatePosition(AdPositionBean adPositionBean);

        /**
         * 请求暂停横幅
         */
        void pause();

        /**
         * 请求激活横幅，使其可以完全可见和可交互，默认状态下，横幅就是激活状态，如果不满足激活条件，
         * 横幅会处于停止状态，既不可见，也不可以交互
         */
        void resume();

        /**
         * 销毁广告，调用此方法后，请重新调用 attach 方法来关联新的Activity
         */
        void release();
    }
}
