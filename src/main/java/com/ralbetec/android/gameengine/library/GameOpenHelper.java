/*
 * Checks whether a game sub-package may be downloaded and routes requests to open one, reporting
 * results through listener callbacks and tracking events through BBGameEngine. startDownload
 * checks connectivity and needs a FragmentActivity on top. On a non-Wi-Fi connection it adds a
 * parental check when a business service exists, and prepareDownload then runs an asynchronous
 * free-space check whose answer is posted on the UI thread. openPackageGame validates the bean and
 * stores the caller's listener and report data in BBGameEngine under the package ID. It then
 * branches on installed and running state, and each branch retrieves and removes that stored
 * listener via getIOpenListenerAndRemove, so storing must come first. Most branches record
 * tracking through eventPortStart when isGameDownloadingBySelf is true, otherwise through
 * eventPortGameDownload.
 */
package com.ralbetec.android.gameengine.library;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.business.ifs.ICheckListener;
import com.ralbetec.android.gameengine.base.business.ifs.IOpenListener;
import com.ralbetec.android.gameengine.base.business.ifs.IParentCheckResult;
import com.ralbetec.android.gameengine.base.business.params.GameListenerParams;
import com.ralbetec.android.gameengine.base.engine.GameEngineType;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameUpdateInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean;
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameUpdateCallBack;
import com.ralbetec.android.gameengine.library.activity.LoadingPageActivity;
import com.ralbetec.android.gameengine.library.utils.TipMp3Player;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;

import java.util.Map;

/**
 * 游戏启动相关的帮助类
 * 1. 子包下载
 * 2. 子包打开
 */
public class GameOpenHelper {
    /**
     * 下载前的验证
     * <p>
     * <br>1. 网络的监测
     * <br>2. 流量下载的家长校验
     * <br>3. 存储空间的监测
     */
    public static void startDownload(GameInfoBean gameInfo, boolean needCheckSpace, ICheckListener listener) {
        // With no listener there is nowhere to deliver the result, so nothing runs: no tip sound,
        // no toast and no tracking event.
        if (listener == null) {
            return;
        }
        //1. 网络的监测

        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            // Offline: plays the network-error tip sound and shows the disconnect text through the
            // business service if one is registered. It then fails with "error_net_break" and
            // skips the later checks.
            TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.engine_download_net_error_tip);
            if (BBGameEngine.getInstance().getBusinessService() != null)
                BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(
                        BBModuleManager.getContext().getString(R.string.engine_toast_net_disconnect), 1);
            // The second argument is an error code string; the other failures in this flow use
            // "error_activity", "error_net_parent_check" and "error_memory_empty".
            listener.onCheckResult(false,"error_net_break");
            return;
        }

        //2. 流量包的弹窗监测
        Activity topActivity = ActivityUtils.getTopActivity();
        // A FragmentActivity is needed because prepareDownload posts its result through
        // activity.runOnUiThread, and the parental check is shown over this activity. A null top
        // activity also fails here with "error_activity".
        if (topActivity == null || !(topActivity instanceof FragmentActivity)) {
            listener.onCheckResult(false,"error_activity");
            return;
        }
        // The tag separates re-downloading an installed game (new version) from a first download.
        // It prefixes every tracking label in this flow, for example the tag followed by
        // "-流量下载校验-校验成功" on parental success.
        String downloadTag = BBPackManager.getInstance().isGameInstalled(gameInfo.id)?"下载子包-新版本":"下载子包-首次";

        // Held in a final local so the anonymous IParentCheckResult below can capture it and pass
        // it to prepareDownload.
        final FragmentActivity activity = (FragmentActivity) topActivity;
        // Connected but not on Wi-Fi, i.e. mobile data: the download is gated by a parental check.
        // On Wi-Fi the check is skipped entirely.
        if (!NetworkUtils.isWifiConnected(BBModuleManager.getContext())) {
            //非wifi环境，需要进行家长校验
            if (BBGameEngine.getInstance().getBusinessService() != null) {
                // The check is asynchronous, so startDownload returns before the listener is
                // answered; the answer comes from one of the two callbacks below.
                BBGameEngine.getInstance().getBusinessService().checkParentPermission(topActivity, 0,
                        BBModuleManager.getContext().getString(R.string.cellular_net_download_check_tip), //提示文字
                        new IParentCheckResult() {
                            @Override
                            public void onCheckSuccess() {
                                //下载的流量打点
                                BBGameEngine.getInstance().eventPortGameDownload(gameInfo,
                                        System.currentTimeMillis(), 0,
                                        downloadTag + "-流量下载校验-校验成功", "");
                                // On success, record the tracking event first, then run the same
                                // storage stage the Wi-Fi path uses.
                                prepareDownload(activity,gameInfo,downloadTag,needCheckSpace,listener);
                            }

                            @Override
                            public void onCheckFailed() {
                                // On failure, the storage stage never runs; the listener gets
                                // "error_net_parent_check" right after the tracking event.
                                BBGameEngine.getInstance().eventPortGameDownload(gameInfo,
                                        System.currentTimeMillis(), 0,
                                        downloadTag + "-流量下载校验-校验失败", "");
                                //家长校验失败
                                listener.onCheckResult(false,"error_net_parent_check");
                            }
                        });
            } else {
                // Without a business service there is no way to ask for parental permission, so a
                // mobile-data download goes straight to the storage stage.
                prepareDownload(activity,gameInfo,downloadTag,needCheckSpace,listener);
            }
        } else {
            // Wi-Fi path: no parental check, straight to the storage stage.
            prepareDownload(activity,gameInfo,downloadTag,needCheckSpace,listener);
        }
    }



    /**
     * Last stage of the pre-download checks. needCheckSpace is forwarded to
     * PackageCleanHelper.checkFreeSpaceAsync, and its answer is moved to the UI thread via the
     * activity. The listener then receives that answer, so listener calls made by this stage
     * happen on the main thread.
     */
    private static void  prepareDownload(FragmentActivity activity,GameInfoBean gameInfo,String downloadTag,boolean needCheckSpace, ICheckListener listener){
        // An unavailable SD card only records a tracking event labelled as storage unavailable
        // here. The listener's answer still comes from the free-space check below.
        if (!SDCardUtils.isSDCardEnable()) {
            BBGameEngine.getInstance().eventPortGameDownload(gameInfo,
                    System.currentTimeMillis(), 0,
                    downloadTag + "-下载前验证失败","存储空间不可用");
        }

        //3. 存储空间的校验
        PackageCleanHelper.checkFreeSpaceAsync(needCheckSpace,hasFreeSpace -> activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lack of space is recorded as a pre-download failure before the listener is told.
                if (!hasFreeSpace) {
                    BBGameEngine.getInstance().eventPortGameDownload(gameInfo,
                            System.currentTimeMillis(), 0,
                            downloadTag + "-下载前验证失败", "存储空间不足");
                }
                // Example: hasFreeSpace false gives onCheckResult(false, "error_memory_empty");
                // true gives onCheckResult(true, "").
                listener.onCheckResult(hasFreeSpace,hasFreeSpace?"":"error_memory_empty");
            }

        }));

    }





    /**
     * 打开子包
     */
    public static void openPackageGame(final ServiceGameInfoBean serviceGameInfo, Map reportData, final boolean forceUpgrade, IOpenListener listener) {
        // Evaluates to "" for a null bean, but that case returns just below, so every later use
        // sees a non-empty package ID.
        final String gameIdTemp = serviceGameInfo == null ? "" : serviceGameInfo.packageID;
        if (serviceGameInfo == null) {
            //返回为 null
            if (listener != null)
                listener.onOpenResult(false, "传入的游戏bean为null");
            return;
        } else {
            // Both packageID and packageIdent must be non-empty. Either one missing fails before
            // any listener or report data is stored.
            if (TextUtils.isEmpty(serviceGameInfo.packageID) || TextUtils.isEmpty(serviceGameInfo.packageIdent)) {
                if (listener != null) {
                    listener.onOpenResult(false, "packageID与packageIdent均不能为空");
                }
                return;
            } else if (BBPackManager.getInstance().isPackageHidden(serviceGameInfo.packageID)) {
                // A hidden package fails with a message to the listener and a game-offline toast
                // through the business service, if one is set.
                if (listener != null)
                    listener.onOpenResult(false, "子包已下架");
                if (BBGameEngine.getInstance().getBusinessService() != null)
                    BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(
                            BBModuleManager.getContext().getString(R.string.engine_toast_game_outline), 1);
                return;
            }

        }

        // The listener is stored under the package ID so the asynchronous update callback can find
        // it later. Paths below take it back with getIOpenListenerAndRemove, so this must happen
        // before the update request is sent.
        if (listener != null) {
            //记住外部的监听
            BBGameEngine.getInstance().setIOpenListener(gameIdTemp, listener);
        }
        //存储上报数据
        BBGameEngine.getInstance().setReportData(gameIdTemp, reportData);
        //判断是否已安装
        if (BBPackManager.getInstance().isGameInstalled(gameIdTemp)) {
            // Single-element holder captured by the update callback. Element 0 is the installed
            // game's info, and the callback updates its version and engine type in place.
            final GameInfoBean[] gameArray = new GameInfoBean[]{BBPackManager.getInstance().getInstallGameInfo(gameIdTemp)};
            //已安装，判断是热启动还是重新更新一下信息
            if (!BBGameEngine.getInstance().isGameRunning(gameIdTemp)) {
                //游戏未启动
                //-----------------------------打点逻辑--------------------------------start
                if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                    //如果由下载模块来管理，则是下载的环节
                    BBGameEngine.getInstance().eventPortStart(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "启动子包-已安装", "");
                } else {
                    BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "启动子包-已安装", "");
                }
                //-----------------------------打点逻辑--------------------------------end
                final long startTime = System.currentTimeMillis();
                //-----------------------------打点逻辑--------------------------------start

                if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                    //如果由下载模块来管理，则是下载的环节
                    BBGameEngine.getInstance().eventPortStart(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "请求子包版本信息-发起请求", "");
                } else {
                    BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "请求子包版本信息-发起请求", "");
                }

                //-----------------------------打点逻辑--------------------------------end


                //请求游戏的更新信息
                BBPackManager.getInstance().getUpdateGameInfo(gameIdTemp, new IGameUpdateCallBack() {
                    @Override
                    public void onUpdateFound(GameUpdateInfoBean updateGameInfo) {
                        // Null update info: if the game is still installed, it launches with the
                        // installed version. Otherwise the open fails with a fetch-error toast.
                        if (updateGameInfo == null) {
                            L.d("子包游戏--GameOpenHelper", "请求子包版本信息，id = "
                                    + serviceGameInfo.packageID + " ,ident = " + serviceGameInfo.packageIdent);
                            //此版本信息为空，则更新失败，如果已安装，则直接启动，如果未安装，则直接显示更新失败
                            if (BBPackManager.getInstance().isGameInstalled(gameIdTemp)) {
                                //已获取不到信息，则以已安装的默认方式启动
                                IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                                // onOpenStart always precedes the launch. isGameLoadingBySelf then
                                // decides who loads the game. Either LoadingPageActivity opens
                                // with false as its second argument, or the listener gets
                                // onOpenFinished(true, ..., "open_custom_loading_activity") and
                                // loads it itself.
                                if (innerOpenListener != null) innerOpenListener.onOpenStart();
                                // The same launch pattern repeats in the no-update and
                                // forceUpgrade branches below.
                                if (BBGameEngine.getInstance().isGameLoadingBySelf()) {
                                    //显示loading界面，由模块自己进行启动游戏
                                    LoadingPageActivity.startActivity(serviceGameInfo, false);
                                } else {
                                    //由外部自己处理加载界面及启动各种引擎
                                    if (innerOpenListener != null)
                                        innerOpenListener.onOpenFinished(true, GameListenerParams.create(gameArray[0], serviceGameInfo), "open_custom_loading_activity");
                                }
                                return;
                            } else {
                                // The removal flag is true here and on the offline path, both
                                // failure cases; launch paths pass false.
                                IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, true);
                                if (innerOpenListener != null)
                                    innerOpenListener.onOpenResult(false, "获取子包更新信息失败");
                                //未安装，并且请求失败，直接返回错误提示
                                if (BBGameEngine.getInstance().getBusinessService() != null)
                                    BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(
                                            BBModuleManager.getContext().getString(R.string.engine_toast_game_info_fetch_error), 1);


                                return;

                            }
                        }

                        //-----------------------------打点逻辑--------------------------------start

                        if (updateGameInfo.packageFileInfo != null) {
                            // The server's version ID is copied onto the installed info before the
                            // success event, so tracking and the later updateGameInfo save carry
                            // it.
                            gameArray[0].verID = updateGameInfo.packageFileInfo.verID;
                        }

                        // The duration is the time since startTime, taken just before the request.
                        // Example: a request sent at 1000 ms that answers at 1350 ms reports 350.
                        if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                            //如果由下载模块来管理，则是下载的环节
                            BBGameEngine.getInstance().eventPortStart(gameArray[0],
                                    System.currentTimeMillis(), System.currentTimeMillis() - startTime,
                                    "请求子包版本信息-请求成功", "");
                        } else {
                            BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                                    System.currentTimeMillis(), System.currentTimeMillis() - startTime,
                                    "请求子包版本信息-请求成功", "");
                        }
                        //-----------------------------打点逻辑--------------------------------end

                        //维度信息
                        serviceGameInfo.dimensionID = updateGameInfo.dimensionID;
                        //设置引擎维度信息
                        gameArray[0].updateGameEngineType(GameEngineType.Companion.mapDimensionToType(updateGameInfo.dimensionID));
                        //更新已安装游戏的信息
                        BBPackManager.getInstance().updateGameInfo(gameArray[0]);
                        // The update mode comes from BBPackManager; only the value 0 is treated
                        // here as needing no update.
                        int updMode = BBPackManager.getInstance().queryUpdateMode(updateGameInfo);
                        // A default package launches directly whatever the update mode. Otherwise
                        // mode 0 launches, and any other mode falls through to the update
                        // handling.
                        if (gameArray[0].isDefault || updMode == 0) {
                            //不需要进行更新，直接启动即可
                            IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                            if (innerOpenListener != null) innerOpenListener.onOpenStart();
                            if (BBGameEngine.getInstance().isGameLoadingBySelf()) {
                                //显示loading界面，由模块自己进行启动游戏
                                LoadingPageActivity.startActivity(serviceGameInfo, false);
                            } else {
                                //由外部自己处理加载界面及启动各种引擎
                                if (innerOpenListener != null)
                                    innerOpenListener.onOpenFinished(true, GameListenerParams.create(gameArray[0], serviceGameInfo), "open_custom_loading_activity");
                            }

                            //-----------------------------打点逻辑--------------------------------start

                            if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                                //如果由下载模块来管理，则是下载的环节
                                BBGameEngine.getInstance().eventPortStart(gameArray[0],
                                        System.currentTimeMillis(), 0,
                                        "版本判断-不需升级", "");
                            } else {
                                BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                                        System.currentTimeMillis(), 0,
                                        "版本判断-不需升级", "");
                            }
                            //-----------------------------打点逻辑--------------------------------end

                            return;
                        }

                        //需要进行更新
                        if (forceUpgrade) {
                            // With forceUpgrade true, an available update does not block the open.
                            // The game launches exactly as in the no-update branch, with
                            // LoadingPageActivity given false.
                            IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                            if (innerOpenListener != null) innerOpenListener.onOpenStart();
                            if (BBGameEngine.getInstance().isGameLoadingBySelf()) {
                                //显示loading界面，由模块自己进行启动游戏
                                LoadingPageActivity.startActivity(serviceGameInfo, false);
                            } else {
                                //由外部自己处理加载界面及启动各种引擎
                                if (innerOpenListener != null)
                                    innerOpenListener.onOpenFinished(true, GameListenerParams.create(gameArray[0], serviceGameInfo), "open_custom_loading_activity");
                            }
                        } else {
                            //-----------------------------打点逻辑--------------------------------start

                            if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                                //如果由下载模块来管理，则是下载的环节
                                BBGameEngine.getInstance().eventPortStart(gameArray[0],
                                        System.currentTimeMillis(), 0,
                                        "版本判断-需强制升级", "");
                                //需要显示强制更新的页面
                                LoadingPageActivity.startActivity(serviceGameInfo, true);
                            } else {
                                // With forceUpgrade false and downloads handled outside this
                                // module, the caller is told the update is required. In the
                                // self-downloading case just above, LoadingPageActivity opens with
                                // true instead, and the stored listener is not retrieved there.
                                BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                                        System.currentTimeMillis(), 0,
                                        "版本判断-需强制升级", "");


                                //-----------------------------打点逻辑--------------------------------end

                                IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                                // The code "error_must_update_or_download" is shared with the
                                // not-installed branch, so one caller handler can cover both
                                // download and update.
                                if (innerOpenListener != null)
                                    innerOpenListener.onOpenFinished(false, GameListenerParams.create(gameArray[0], serviceGameInfo), "error_must_update_or_download");

                            }

                        }

                    }
                });
            } else {
                //游戏热启动

                if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                    //如果由下载模块来管理，则是下载的环节
                    BBGameEngine.getInstance().eventPortStart(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "启动子包-热启动", "");
                } else {
                    BBGameEngine.getInstance().eventPortGameDownload(gameArray[0],
                            System.currentTimeMillis(), 0,
                            "启动子包-热启动", "");
                }

                // Hot start: the game is already running, so no update request is made; it is
                // reopened through openGame after onOpenStart.
                IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                if (innerOpenListener != null) innerOpenListener.onOpenStart();
                BBGameEngine.getInstance().openGame(gameIdTemp);
            }
        } else {
            //未安装
            if (NetworkUtils.isConnected(BBModuleManager.getContext())) {
                //网络可用
                if (BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                    //如果由下载模块来管理，则是下载的环节
                    GameInfoBean gameInfoBean = GameInfoBean.createGameInfoBean(
                            GameEngineType.Companion.mapDimensionToType(serviceGameInfo.dimensionID),
                            serviceGameInfo.packageID, serviceGameInfo.packageIdent, serviceGameInfo.packageTitle,
                            serviceGameInfo.isVip, serviceGameInfo.isFreeLimit, serviceGameInfo.isDefault);
                    // The GameInfoBean is built from the service bean's fields only to carry the
                    // tracking event, since there is no installed info yet.
                    BBGameEngine.getInstance().eventPortStart(
                            gameInfoBean,
                            System.currentTimeMillis(), 0,
                            "启动子包-未安装", "");
                    // Online and the module manages downloads: the loading page opens with true to
                    // handle the download before launch.
                    LoadingPageActivity.startActivity(serviceGameInfo, true);
                } else {
                    // Same bean construction as above, here for the tracking event when downloads
                    // are handled by the caller.
                    GameInfoBean gameInfoBean = GameInfoBean.createGameInfoBean(
                            GameEngineType.Companion.mapDimensionToType(serviceGameInfo.dimensionID),
                            serviceGameInfo.packageID, serviceGameInfo.packageIdent, serviceGameInfo.packageTitle,
                            serviceGameInfo.isVip, serviceGameInfo.isFreeLimit, serviceGameInfo.isDefault);

                    BBGameEngine.getInstance().eventPortGameDownload(
                            gameInfoBean,
                            System.currentTimeMillis(), 0,
                            "启动子包-未安装", "");
                    // Downloads are external, so the caller gets onOpenFinished(false, ...,
                    // "error_must_update_or_download") along with the params needed to start the
                    // download itself.
                    IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, false);
                    if (innerOpenListener != null) {
                        innerOpenListener.onOpenFinished(false, GameListenerParams.create(gameInfoBean,serviceGameInfo), "error_must_update_or_download");
                    }
                }

            } else {
                //网络未连接
                IOpenListener innerOpenListener = BBGameEngine.getInstance().getIOpenListenerAndRemove(gameIdTemp, true);
                // Offline and not installed: the listener fails with "网络未连接", and the same tip
                // sound and toast as startDownload's offline case are played and shown.
                if (innerOpenListener != null)
                    innerOpenListener.onOpenResult(false, "网络未连接");

                TipMp3Player.playRawResource(BBModuleManager.getContext(), R.raw.engine_download_net_error_tip);
                if (BBGameEngine.getInstance().getBusinessService() != null)
                    BBGameEngine.getInstance().getBusinessService().handleBusinessEvent(
                            BBModuleManager.getContext().getString(R.string.engine_toast_net_disconnect), 1);

                // The tracking event is only recorded when downloads are external; its label marks
                // it as a failed first-download pre-check.
                if (!BBGameEngine.getInstance().isGameDownloadingBySelf()) {
                    // Bean constructed the same way as in the online branch, used here only for
                    // the failure tracking event.
                    GameInfoBean gameInfoBean = GameInfoBean.createGameInfoBean(
                            GameEngineType.Companion.mapDimensionToType(serviceGameInfo.dimensionID),
                            serviceGameInfo.packageID, serviceGameInfo.packageIdent, serviceGameInfo.packageTitle,
                            serviceGameInfo.isVip, serviceGameInfo.isFreeLimit, serviceGameInfo.isDefault);
                    BBGameEngine.getInstance().eventPortGameDownload(
                            gameInfoBean,
                            System.currentTimeMillis(), 0,
                            "下载子包-首次-下载前验证失败", "网络未连接");
                }
            }
        }
    }


}
