/*
 * Deletes a list of installed game sub-packages on an AsyncTask. For each game it first kills the
 * game's process if it is running, then removes its files and install config, and optionally its
 * record. Each game's outcome is published as progress and turned into onDeleteSuccess or
 * onDeleteFail on the main thread. A single onDeleteFinish follows once the whole list has been
 * handled.
 */
package com.ralbetec.android.gameengine.library;

import android.os.AsyncTask;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.FileUtils;

import java.util.List;

/**
 * 描述：子包删除异步任务
 *
 */
public class PackageDeleteTask extends AsyncTask<Void, String, Boolean> {

    private PackageDeleteCallback callback;
    private List<GameInfoBean> gameInfos;
    //是否同步清除游戏记录
    private boolean clearRecord;

    public interface PackageDeleteCallback {
        void onDeleteSuccess(String gameId);

        void onDeleteFinish();

        void onDeleteFail(String gameId);
    }

    /**
     * @param gameInfoList 需要删除的子包集合
     * @param clearRecord  是否同步清除游戏记录
     * @param callback     删除进度需要监听的话通过该参数设置
     */
    public PackageDeleteTask(List<GameInfoBean> gameInfoList, boolean clearRecord, PackageDeleteCallback callback) {
        this.gameInfos = gameInfoList;
        this.callback = callback;
        this.clearRecord = clearRecord;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (gameInfos == null || gameInfos.isEmpty()) {
            return true;
        }
        for (GameInfoBean infoBean : gameInfos) {
            // Progress carries two strings: the boolean result as "true" or "false", and the game
            // id. Games are handled in list order, and a failure does not stop the rest.
            publishProgress(deleteGame(infoBean) + "", infoBean.id);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (callback != null) {
            callback.onDeleteFinish();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (callback != null) {
            // Decodes the pair published in doInBackground: values[0] is the result text and
            // values[1] is the game id.
            if (values[0].equalsIgnoreCase("true")) {
                callback.onDeleteSuccess(values[1]);
            } else {
                callback.onDeleteFail(values[1]);
            }
        }
    }

    /***
     * 删除单个游戏
     *
     * @param infoBean 删除对象
     * @return 是否删除成功
     */
    private boolean deleteGame(GameInfoBean infoBean) {
        //判断游戏是否正在运行，如果运行则杀死游戏进程
        if (BBGameEngine.getInstance().isGameRunning(infoBean.id)) {
            GameEngineProcessInfoManager.getInstance().killProcessByGameId(infoBean.id);
        }

        // Files are deleted under the root path looked up by ident, while the running check and
        // the config entry use id.
        boolean success = FileUtils.deleteAllInDir(BBPackManager.getInstance().getGameRootPath(infoBean.ident));
        // Config and record are cleared only after the files were deleted, so a failed delete
        // leaves the game registered.
        if (success) {
            //清除安装配置
            SpUtil.getNamed("sp_name_game_install_config").remove(infoBean.id);
            //同步删除记录
            if (clearRecord) {
                BBPackManager.getInstance().clearGameRecord(infoBean.ident);
            }
        }
        return success;
    }


}
