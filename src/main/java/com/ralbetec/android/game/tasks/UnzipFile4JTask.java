/*
 * Unzips an archive off the main thread into a temporary folder beside the target directory, then
 * either merges it into an existing target or renames the temporary folder into place, and reports
 * the outcome to an IUnZipListener. doInBackground takes the zip path and target path, runs zip4j
 * extraction on zip4j's own thread, and polls its ProgressMonitor, publishing percentages that
 * onProgressUpdate passes on. Every extracted file's final path and size is recorded in fileList,
 * which onPostExecute or onCancelled hands to the listener. Failures are strings carrying
 * UNZIP_FAILED_PREFIX, which is how onPostExecute tells them from a success path.
 */
package com.ralbetec.android.game.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class UnzipFile4JTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "自研--" + UnzipFile4JTask.class.getSimpleName();
    /**
     * Every failure message from doInBackground contains this text, including those written with
     * the same literal inline; onPostExecute treats any result containing it as a failure, so a
     * success path must never include it.
     */
    private final String UNZIP_FAILED_PREFIX = "文件解压失败,";
    private IUnZipListener listener;
    /**
     * Maps each extracted file's final path under targetPath, URL-encoded as UTF-8 or raw if
     * encoding throws, to its size in bytes; the listener receives it on success, failure and
     * cancel alike.
     */
    private Map<String, Long> fileList = new HashMap<>();
    /**
     * Held so onCancelled can shut down the executor that zip4j runs the extraction on.
     */
    private ZipFile zipFile;
    /**
     * Keys the offline copy and, when the target directory does not exist, names the renamed temp
     * folder; read in doInBackground, so set it before execute.
     */
    private String gameId;

    public UnzipFile4JTask(IUnZipListener listener) {
        this.listener = listener;
    }

    /**
     * 离线下载开启时, 删除已存在的离线包文件, 并将游戏目录复制到离线游戏目录
     */
    private void copyGameIdDirToOfflineDir(String gameId) {
        // 没开离线模式,就直接返回
        if (!OfflineModeHelper.enableOfflineDownload()) {
            return;
        }
        if (gameId == null) {
            return;
        }
        GameBean bean = BBGame.getInstance().getLocalGameBeanJust(gameId);
        if (bean == null) {
            return;
        }
        L.d(TAG, "copyGameIdDirToOfflineDir");
        // Nothing is copied unless offline download is on, gameId is non-null, a local GameBean
        // exists and an offline record matches that bean's id and version.
        DownloadInfo downloadInfo = BBGame.getInstance().getGameOfflineManager().checkOfflineGameIdExist(bean.getGameId(), bean.getVersion());
        if (downloadInfo == null) {
            return;
        }
        try {
            // When the offline package file is on disk its download is stopped first; any
            // exception is only printed, so the copy still goes ahead.
            File file = FileUtils.getFileByPath(downloadInfo.getFileSavePath());
            if (file != null && file.exists()) {
                DownloadManager.stopDownload2(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.d(TAG, "copyGameIdDirToOfflineDir1");
        String gamePath = BBGame.getInstance().getGamePath(gameId);
        if (!FileUtils.isFileExists(FileUtils.getFileByPath(gamePath))) {
            return;
        }
        L.d(TAG, "copyGameIdDirToOfflineDir2");
        // Copies the whole game directory into the offline game path, overwriting existing files
        // because onReplace returns true; the result is only logged, never returned.
        boolean copyResult = FileUtils.copy(gamePath, BBGame.getInstance().getOfflineGamePath(gameId), new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(File srcFile, File destFile) {
                // 覆盖
                return true;
            }
        });
        L.d(TAG, "copyGameIdDirToOfflineDir3：" + copyResult);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Shutting down zip4j's executor stops the background extraction; clearing zipFile keeps a
        // second cancel from repeating the shutdown.
        if (zipFile != null && zipFile.getExecutorService() != null
                && !zipFile.getExecutorService().isShutdown()) {
            zipFile.getExecutorService().shutdownNow();
            zipFile = null;
        }
        if (listener != null) {
            // The final true flags a cancellation, unlike onPostExecute, which always passes
            // false.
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

        // params[0] is the zip path and params[1] the target directory; fewer than two values
        // fails at once.
        if (params == null || params.length < 2) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压目标文件路径为空");
            return UNZIP_FAILED_PREFIX + "解压目标文件路径为空";
        }
        String zipPath = params[0];

        ZipFile zipFile = getZipFile(zipPath);
        this.zipFile = zipFile;

        // A null ZipFile means the path was empty or construction threw; isValidZipFile rejects
        // files that are not readable zip archives.
        if (zipFile == null || !zipFile.isValidZipFile()) {
            L.d(TAG, "当前文件不可解压: " + zipPath);
            return "文件解压失败,当前文件不可解压: " + zipPath;
        }

        String targetPath = params[1];
        if (FileUtils.getFileByPath(targetPath) == null) {
            L.d(TAG, "解压目标路径为空");
            return UNZIP_FAILED_PREFIX + "解压目标路径为空";
        }

        // Extraction goes to game-zip-tmp beside the target, e.g. target /a/games/g1 gives
        // /a/games/game-zip-tmp, so the target is untouched until extraction has succeeded; a
        // leftover folder from an earlier run is removed first.
        String outTmp = getOutTmp(FileUtils.getFileByPath(targetPath));
        // 删除上次残留的解压缓存文件夹
        if (FileUtils.isFileExists(outTmp)) {
            FileUtils.delete(outTmp);
        }

        L.b(TAG, "解压目标路径: " + zipPath);

        ProgressMonitor progressMonitor = zipFile.getProgressMonitor();
        // With run-in-thread set, extractAll returns at once and the work continues on zip4j's
        // thread, so the monitor taken above is the only view of its progress.
        zipFile.setRunInThread(true);
        try {
            zipFile.extractAll(outTmp);
        } catch (ZipException e) {
            BBGame.getInstance().upBugly(e);
            return UNZIP_FAILED_PREFIX + "解压库解压失败，" + e.getMessage();
        }
        // Polls every 100 ms until the extraction ends, the task or monitor is cancelled, or the
        // monitor is paused, reporting the percentage on each pass.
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
        // An extraction that broke off partway leaves no partial files behind for the next one.
        if (progressMonitor != null && progressMonitor.getResult() == ProgressMonitor.Result.ERROR) {
            FileUtils.deleteAllInDir(outTmp);
            return UNZIP_FAILED_PREFIX + "解压库解压失败，" + progressMonitor.getException().getMessage();
        }

        // 2、解压后outTmp 中获取到文件数量的合法性校验
        if (!FileUtils.isDir(outTmp) ||
                (FileUtils.getFileByPath(outTmp).listFiles() == null)
                || (FileUtils.getFileByPath(outTmp).listFiles().length == 0)) {

            BBGame.getInstance().upUmeng("z020", "UnZip", "解压出来的游戏包为空");
            return UNZIP_FAILED_PREFIX + "解压出来的游戏包为空";
        }

        // 3、解压zip文件正常, 获取到文件路径和文件大小, 并执行后续操作
        try {

            // Each path has its outTmp prefix replaced by targetPath so the key names where the
            // file ends up, e.g. /a/games/game-zip-tmp/res/x.png becomes /a/games/g1/res/x.png
            // before encoding; an exception while listing is logged and the task goes on with what
            // was recorded.
            List<File> files = FileUtils.listFilesInDir(outTmp, true);
            if (!files.isEmpty()) {
                for (File file : files) {
                    if (FileUtils.isFile(file)) {
                        try {
                            // 文件路径经 URL 编码后作为 key
                            String encode = URLEncoder.encode(file.getAbsolutePath().replace(outTmp, targetPath), "UTF-8");
                            fileList.put(encode, file.length());
                        } catch (Exception e) {
                            fileList.put(file.getAbsolutePath().replace(outTmp, targetPath), file.length());
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.d(TAG, e);
        }

        // Runs before the move or rename below, so it copies the game directory as it stood before
        // this archive was applied.
        copyGameIdDirToOfflineDir(gameId);

        File unzipPath = FileUtils.getFileByPath(outTmp);

        // 5、分两种情况处理: 目标文件夹已存在时覆盖解压, 否则将解压目录重命名为 gameId
        File src = FileUtils.getFileByPath(targetPath);
        if (FileUtils.isDir(src)) {
            L.d(TAG, "文件解压到 " + outTmp);
            // 5-1、删除旧文件夹中多余文件
            deleteRedundant(unzipPath, src);

            L.d(TAG, "删除冗余文件");

            // 文件覆盖解压
            boolean rename = FileUtils.move(outTmp, targetPath, new FileUtils.OnReplaceListener() {
                @Override
                public boolean onReplace(File file, File file1) {
                    // 覆盖同名文件
                    return true;
                }
            });
            L.d(TAG, "移动" + outTmp + "到" + targetPath);
            L.d(TAG, "outPathRes.size:" + FileUtils.getSize(targetPath + "/res"));
            FileUtils.deleteAllInDir(outTmp);
            L.d(TAG, "删除" + outTmp);
            if (!rename) {
                return "文件解压失败,旧游戏文件夹存在，移动解压文件到游戏目录失败，移动" + outTmp + "到" + targetPath;
            }
            // 删除本地的zip包
            if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath(""))
                    && zipPath.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                FileUtils.delete(zipPath);
                L.d(TAG, "删除" + zipPath);
            }
            return targetPath;

        } else {
            // 5-2、单纯的解压操作
            if (TextUtils.isEmpty(gameId) && src != null) {
                gameId = src.getName();
            }
            //文件夹重命名
            boolean rename = !TextUtils.isEmpty(gameId) && FileUtils.rename(unzipPath, gameId);
            if (!rename) {
                return "文件解压失败,旧游戏文件夹不存在，重命名文件夹失败，gameId=" + gameId;
            }
            // 删除本地的zip包
            if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath(""))
                    && zipPath.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                FileUtils.delete(zipPath);
                L.d(TAG, "删除" + zipPath);
            }
            // 返回重命名后的解压文件路径
            return unzipPath.getParent() + File.separator + gameId;
        }
    }

    /**
     * 删除A中没有的文件或者文件夹
     * <p>
     * A-B-C-D
     * B-C-D-E
     */
    private void deleteRedundant(File outTmp, File temp) {
        // Compares one level of the existing directory temp with the extracted outTmp by name:
        // names missing from outTmp are deleted except tmp and usr, and directories present in
        // both are compared recursively. With the javadoc's example, E is deleted and B, C and D
        // are descended into. If outTmp at this level is empty or cannot be listed, everything
        // inside temp is cleared.
        if (FileUtils.isDir(temp) &&
                (temp.listFiles() != null)
                && (temp.listFiles().length > 0)) {
            String[] tempList = temp.list();
            String[] outTmpList = outTmp.list();
            if (outTmpList != null && outTmpList.length > 0) {
                for (String temp1 : tempList) {
                    if (TextUtils.isEmpty(temp1)) {
                        continue;
                    }
                    if (ArrayUtils.contains(outTmpList, temp1)) {
                        File temp1File = new File(temp, temp1);
                        if (FileUtils.isDir(temp1File)) {
                            File outTmp1 = new File(outTmp, temp1);
                            deleteRedundant(outTmp1, temp1File);
                        }
                    } else {
                        //这就是要删除的文件, tmp 和 usr 保留
                        if (!"tmp".equals(temp1) && !"usr".equals(temp1)) {
                            File file = new File(temp, temp1);
                            FileUtils.delete(file);
                        }
                    }
                }
            } else {
                FileUtils.deleteAllInDir(temp);
            }
        }
    }

    /**
     * Returns null for an empty path or when construction throws; the exception is only logged.
     */
    private ZipFile getZipFile(String srcPath) {
        ZipFile zipFile = null;
        try {

            if (TextUtils.isEmpty(srcPath)) {
                L.d(TAG, "解压源文件路径为空");
                return null;
            }

            zipFile = new ZipFile(srcPath);
        } catch (Exception e) {
            L.d(TAG, e);
        }
        return zipFile;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (listener != null) {
            // Success needs a non-empty result without the failure prefix; on failure the listener
            // gets a null path and the message as its text.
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

        // A call with no values reports 0 percent.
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
        return src.getParent() + "/game-zip-tmp";
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

}
