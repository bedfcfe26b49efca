/*
 * Unzips a resource archive off the main thread into a temporary folder beside an existing game
 * directory and moves its contents into that directory's res subfolder, reporting progress and
 * outcome to an IUnZipListener. Extraction runs on zip4j's own thread while doInBackground polls
 * its ProgressMonitor and publishes percentages. The target directory must already exist, or the
 * task fails rather than creating it. After a successful move of a zip taken from the game
 * download directory, the zip and the offline copy of the game are deleted. Setting the restarted
 * flag makes onPostExecute and onCancelled skip the listener.
 */
package com.ralbetec.android.game.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class UnzipFileOfflineResTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "自研--" + UnzipFileOfflineResTask.class.getSimpleName();
    private final String UNZIP_FAILED_PREFIX = "文件解压失败,";
    private IUnZipListener listener;
    private Map<String, Long> fileList = new HashMap<>();
    private ZipFile zipFile;
    private String gameId;
    /**
     * When true, onCancelled and onPostExecute return before reaching the listener; it starts
     * false and changes only through setRestarted.
     */
    private boolean isRestarted;

    public UnzipFileOfflineResTask(IUnZipListener listener) {
        this.listener = listener;
        isRestarted = false;
    }

    /**
     * 删除离线游戏目录中该游戏的旧版本文件
     */
    private void deleteLastVersionOfflineGameFile(String gameId) {
        // Deletes the whole offline path for gameId, whether it is a file or a folder.
        File gameIdFile = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameId));
        if (FileUtils.isFileExists(gameIdFile)) {
            FileUtils.delete(gameIdFile);
        }
    }

    /**
     * Returns null for an empty path or when construction throws, logging the exception.
     */
    private ZipFile getZipFile(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            L.d(TAG, "解压源文件路径为空");
            return null;
        }
        try {
            return new ZipFile(srcPath);
        } catch (Exception e) {
            L.d(TAG, e);
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The executor shutdown happens before the isRestarted check, so extraction stops even
        // when the listener is skipped.
        if (zipFile != null && zipFile.getExecutorService() != null
                && !zipFile.getExecutorService().isShutdown()) {
            zipFile.getExecutorService().shutdownNow();
            zipFile = null;
        }
        if (isRestarted) {
            return;
        }
        if (listener != null) {
            listener.result(false, null, "文件解压失败-解压取消", fileList, true);
        }
        L.d("计时:  ", "解压取消");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        L.d("计时:  ", "开始解压");
    }

    @Override
    protected String doInBackground(String... params) {

        L.b(TAG, "解压参数: " + ArrayUtils.toString(params));

        // params[0] is the zip path and params[1] the game directory; fewer than two values fails
        // at once.
        if (params == null || params.length < 2) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压目标文件路径为空");
            return UNZIP_FAILED_PREFIX + "解压目标文件路径为空";
        }
        String zipPath = params[0];
        ZipFile zipFile = getZipFile(zipPath);
        this.zipFile = zipFile;

        if (zipFile == null || !zipFile.isValidZipFile()) {
            L.d(TAG, "当前文件不可解压: " + zipPath);
            return "文件解压失败,当前文件不可解压: " + zipPath;
        }

        String targetPath = params[1];
        if (FileUtils.getFileByPath(targetPath) == null) {
            L.d(TAG, "解压目标路径为空");
            return UNZIP_FAILED_PREFIX + "解压目标路径为空";
        }

        // Extracts to game-res-zip-tmp in the target's parent, e.g. /a/games/g1 gives
        // /a/games/game-res-zip-tmp; a folder left from an earlier run is removed first.
        String outTmp = getOutTmp(FileUtils.getFileByPath(targetPath));
        // 删除上次残留的解压缓存文件夹
        if (FileUtils.isFileExists(outTmp)) {
            FileUtils.delete(outTmp);
        }
        L.b(TAG, "解压目标路径: " + zipPath);

        ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        // extractAll returns at once; the loop below polls every 100 ms until the monitor leaves
        // BUSY, is paused or cancelled, or the task is cancelled.
        zipFile.setRunInThread(true);
        try {
            zipFile.extractAll(outTmp);
        } catch (ZipException e) {
            BBGame.getInstance().upBugly(e);
            return UNZIP_FAILED_PREFIX + "解压库解压失败，" + e.getMessage();
        }
        while (progressMonitor != null &&
                !progressMonitor.isCancelAllTasks() &&
                !progressMonitor.isPause() &&
                !isCancelled() &&
                progressMonitor.getState() == ProgressMonitor.State.BUSY) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                L.d(TAG, e);
            }
            publishProgress(progressMonitor.getPercentDone());
        }
        // 1、解压异步任务取消相关操作
        if (isCancelled()) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压取消");
            return UNZIP_FAILED_PREFIX + "解压取消";
        }
        // Files already written to outTmp stay after this failure and are removed at the start of
        // the next run by the check above.
        if (progressMonitor != null && progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
            return UNZIP_FAILED_PREFIX + "解压库解压失败，" + progressMonitor.getException().getMessage();
        }

        // 2、解压后outTmp 中获取到文件数量的合法性校验
        if (!FileUtils.isDir(outTmp) ||
                (FileUtils.getFileByPath(outTmp).listFiles() == null)
                || (FileUtils.getFileByPath(outTmp).listFiles().length == 0)) {

            BBGame.getInstance().upUmeng("z020", "UnZip", "解压出来的游戏包为空");
            return UNZIP_FAILED_PREFIX + "解压出来的游戏包为空";
        }

        // 3、游戏文件夹存在时, 将解压内容移动到其 res 目录
        File srcResFile = FileUtils.getFileByPath(targetPath);
        if (FileUtils.isDir(srcResFile)) {
            L.d(TAG, "文件解压到 " + outTmp);

            // 文件覆盖解压
            String resPath = targetPath + "/res";
            boolean rename = FileUtils.move(outTmp, resPath, new FileUtils.OnReplaceListener() {
                @Override
                public boolean onReplace(File file, File file1) {
                    // 覆盖同名文件
                    return true;
                }
            });
            L.d(TAG, "移动" + outTmp + "到" + resPath);
            L.d(TAG, "outPathRes.size:--" + FileUtils.getSize(resPath));
            // outTmp is emptied whether or not the move succeeded.
            FileUtils.deleteAllInDir(outTmp);
            L.d(TAG, "删除" + outTmp);
            L.d(TAG, "outPathRes.size:----" + FileUtils.getSize(resPath));
            if (!rename) {
                return "文件解压失败,旧游戏文件夹存在，移动解压文件到游戏目录失败，移动" + outTmp + "到" + targetPath;
            }

        } else {
            // A missing game directory fails the task instead of unpacking elsewhere.
            return "文件解压失败,旧游戏文件夹不存在，gameId=" + gameId;
        }

        // 删除本地的zip包
        if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath(""))
                && zipPath.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {

            FileUtils.delete(zipPath);

            // 删除离线目录中的旧版本游戏文件
            deleteLastVersionOfflineGameFile(gameId);
            L.d(TAG, "删除" + zipPath);
        }
        return targetPath;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A restarted task skips the listener entirely, so the caller hears nothing from it.
        if (isRestarted) {
            return;
        }
        if (listener != null) {
            if (!TextUtils.isEmpty(result) && !result.contains(UNZIP_FAILED_PREFIX)) {
                listener.result(true, result, "文件解压完成", fileList, false);
            } else {
                listener.result(false, null, result, fileList, false);
            }
        }
        L.d("计时:  ", "解压完成");
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (values == null || values.length == 0) {
            if (listener != null) {
                listener.onProgress(0);
            }
        } else {
            L.b(TAG, "解压进度: " + ArrayUtils.toString(values));
            if (listener != null) {
                listener.onProgress(values[0]);
            }
        }
    }

    private String getOutTmp(File src) {
        return src.getParent() + "/game-res-zip-tmp";
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isRestarted() {
        return isRestarted;
    }

    /**
     * Must be set before cancellation or completion reaches the main thread for the listener calls
     * to be skipped.
     */
    public void setRestarted(boolean restarted) {
        isRestarted = restarted;
    }
}
