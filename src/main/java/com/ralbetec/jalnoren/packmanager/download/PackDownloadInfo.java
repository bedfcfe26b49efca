/*
 * Keeps the download state of one resource pack, made of a main part (downloadConfig) and an
 * optional language part (updateConfig), both inherited fields. updateFileInfo turns a
 * PackDownloadFileInfo into these two configs and their summed total size, skipping a part that
 * already matches the local copy; startDownload then hands the object to one of two engines
 * depending on the mode. While running, updateState recomputes percent from the two configs
 * through computeProgress, and progressChanged with minPercent decide when that percent is shown
 * at all. rollback and prepareStart clear the configs or the progress so the next start begins
 * from zero.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalDownloadEngine;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.utils.LanguageUtil;
import com.ralbetec.jalnoren.utils.ToastUtil;

/**
 * 资源包信息
 */

public class PackDownloadInfo extends BasePackDownloadInfo implements IBasePackInfo {
    private int versionCode;
    private String packMd5;
    private int sourceType;

    private int totalStage;
    private boolean vip;
    private int tagType;
    private int payType;
    private String imageUrl;

    /**
     * Stays false until the percent is seen to move; until then getDisplayPercent reports 0.
     * prepareStart clears it again.
     */
    private boolean progressChanged = false;
    /**
     * Baseline for the first movement: updateState only lowers it, never raises it, and marks
     * progress as changed once percent rises above it.
     */
    private int minPercent = 0;

    @Override
    public String getLanguage() {
        return language;
    }

    /**
     * 获取用于显示的进度
     */
    @Override
    public int getDisplayPercent() {
        // Before any change is recorded, 0 is shown even if percent already holds a value.
        if (!progressChanged) {
            return 0;
        }
        return super.getDisplayPercent();
    }

    @Override
    public void setPercent(int percent) {
        // Only a different value counts as movement; setting the same percent again leaves the
        // flag as it was.
        if (this.percent != percent) {
            progressChanged = true;
        }
        super.setPercent(percent);
    }

    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        // Any status other than 1 clears the speed sampler, the same state addDownloadedBytes
        // treats as the only one where speed keeps accumulating.
        if (status != 1) {
            getSpeedCalculator().reset();
        }
    }

    @Override
    public long getLocalSize() {
        return getDownloadedSize();
    }

    /**
     * 由于使用了伪进度的进度算法，需要实时计算出当前百分比
     */
    public int computeProgress() {
        // Guards the division below; totalSize is the sum set by updateFileInfo.
        if (totalSize <= 0) {
            return 0;
        }
        long downloadSize = 0;
        if (downloadConfig != null) {
            // Bytes are capped at the part's own total, and until its status is 10 the part counts
            // for 90% of its bytes and at most 80% of its size, so the bar cannot reach full
            // early. Example: 900 of 1000 bytes gives 810, capped to 800; at status 10 it counts
            // as 1000.
            downloadSize = downloadConfig.downloadedSize > downloadConfig.totalSize ? downloadConfig.totalSize : downloadConfig.downloadedSize;
            if (downloadConfig.status != 10) {
                downloadSize = (long) (downloadSize * 0.9);
                double maxSize = downloadConfig.totalSize * 0.8;
                downloadSize = downloadSize > maxSize ? (long) maxSize : downloadSize;
            } else {
                downloadSize = downloadConfig.totalSize;
            }
        }
        // Same scaling for the language part; a null config adds nothing.
        long languageSize = 0;
        if (updateConfig != null) {
            languageSize = updateConfig.downloadedSize > updateConfig.totalSize ? updateConfig.totalSize : updateConfig.downloadedSize;
            if (updateConfig.status != 10) {
                languageSize = (long) (languageSize * 0.9);
                double maxSize = updateConfig.totalSize * 0.8;
                languageSize = languageSize > maxSize ? (long) maxSize : languageSize;
            } else {
                languageSize = updateConfig.totalSize;
            }
        }
        // Example: main part at 800 counted bytes plus a finished 200-byte language part over a
        // totalSize of 1200 gives 1000 * 100 / 1200 = 83. The clamp covers parts whose totals add
        // up to more than totalSize.
        long percent = (downloadSize + languageSize) * 100 / totalSize;
        return (int) (percent > 100 ? 100 : percent);
    }

    public boolean updateState() {
        // Download type 1 leaves percent untouched and reports no change.
        if (downloadType == 1) {
            return false;
        }
        // Kept so the result can tell whether this tick moved the value.
        int lastPercent = percent;
        percent = computeProgress();
        // Before the first change, a drop only lowers the baseline; a rise above it turns
        // progressChanged on.
        if (!progressChanged) {
            if (minPercent > percent) {
                minPercent = percent;
            } else if (minPercent < percent) {
                progressChanged = true;
            }
        }
        // True only when progress is visible and the value moved on this call.
        return progressChanged && lastPercent != percent;
    }

    public void startDownload() {
        // Mode 1 goes to the game-assets engine as is, without deleting any files.
        if (getMode() == 1) {
            GameAssetsDownloadEngine.getInstance().putTask(getPackName(), this);
            return;
        }
        // For the normal engine, temporary and target files of both parts are removed first, so
        // each start writes them again from nothing.
        if (downloadConfig != null) {
            PackHelper.deletePath(downloadConfig.tempPath);
            PackHelper.deletePath(downloadConfig.tempFilePath);
            PackHelper.deletePath(downloadConfig.downloadPath);
        }
        if (updateConfig != null) {
            PackHelper.deletePath(updateConfig.tempPath);
            PackHelper.deletePath(updateConfig.tempFilePath);
            PackHelper.deletePath(updateConfig.downloadPath);
        }
        NormalDownloadEngine.getInstance().putTask(getPackName(), this);
    }

    public String resolvePackMd5() {
        // Falls back to the main part's md5 when no pack md5 was set.
        if (TextUtils.isEmpty(packMd5) && getDownloadConfig() != null) {
            return downloadConfig.md5;
        }
        return packMd5;
    }

    public int getSourceType() {
        return sourceType;
    }

    private PackSpeedCalculator speedCalculator;

    public PackSpeedCalculator getSpeedCalculator() {
        // Created on demand so callers never get null.
        if (speedCalculator == null) {
            speedCalculator = new PackSpeedCalculator();
        }
        return speedCalculator;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void addDownloadedBytes(long downloadSize) {
        getSpeedCalculator().addBytes(downloadSize);
        // Bytes are added first, then the sample is dropped when not in status 1 or already at
        // 100%, so a speed does not linger after a pause or finish.
        if (status != 1 || getPercent() == 100) {
            getSpeedCalculator().reset();
        }
    }

    public void resetDownloadData() {
        // With both configs null, the next updateFileInfo builds new ones, since a null config is
        // replaced whenever that part is needed.
        downloadConfig = null;
        updateConfig = null;
    }

    public void prepareStart() {
        // Written directly rather than through setPercent, so this reset does not itself set
        // progressChanged.
        percent = 0;
        progressChanged = false;
    }

    public void save() {
        PackDownloadDataManager.getInstance().saveDownloadInfo(this);
    }

    /**
     * Queues the pack for the manager's next progress tick, which hands the current status to
     * the listeners.
     */
    public void notifyStatus() {
        PackDownloadManage.getInstance().notifyBatchTasks(getPackName());
    }

    /**
     * Installing failed: the next start downloads both parts again from zero.
     */
    public void rollback() {
        resetDownloadData();
        prepareStart();
    }

    public void setPackMd5(String packMd5) {
        this.packMd5 = packMd5;
    }

    /**
     * fileInfo改变时更新信息
     */
    public void updateFileInfo(PackDownloadFileInfo packDownloadFileInfo, boolean update) {
        // Null info leaves all state unchanged.
        if (packDownloadFileInfo == null) {
            return;
        }
        setPackMd5(packDownloadFileInfo.getPackMD5());
        sourceType = packDownloadFileInfo.getSourceType();
        if (getMode() == 1) {
            // Mode 1 only records md5, source type and the summed size; no part configs are built.
            setTotalSize((int) (packDownloadFileInfo.getPackFileSize() + packDownloadFileInfo.getLangFileSize()));
            return;
        }
        boolean downloadResource = true;
        boolean downloadLanguage = true;
        versionCode = packDownloadFileInfo.getVersionCode();
        // Debug builds show a toast when a known pack type differs from the one in the file info.
        if (BBHelper.isDebugEnabled() && packType != 0 && packType != packDownloadFileInfo.getPackType()) {
            ToastUtil.showToast(name + ":子包类型不一致：" + packType + "/" + packDownloadFileInfo.getPackType());
        }

        // Fresh configs from the file info; they replace the current ones only when needed, so a
        // matching config keeps its downloaded bytes.
        PackDownloadConfig gameConfig = new PackDownloadConfig();
        gameConfig.url = packDownloadFileInfo.getPackUrl();
        gameConfig.md5 = packDownloadFileInfo.getPackMD5();
        gameConfig.totalSize = packDownloadFileInfo.getPackFileSize();
        PackDownloadConfig languageConfig = null;
        //是否需要下载语言包
        if (!TextUtils.isEmpty(packDownloadFileInfo.getLangMD5())) {
            // A language part exists only when the info carries a language md5.
            languageConfig = new PackDownloadConfig();
            languageConfig.md5 = packDownloadFileInfo.getLangMD5();
            languageConfig.url = packDownloadFileInfo.getLangUrl();
            languageConfig.totalSize = packDownloadFileInfo.getLangFileSize();
            languageConfig.language = packDownloadFileInfo.getLanguage();
        }

        //是否需要下载子包
        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packName);
        // The main part is skipped when the local copy has the same md5 and is not of download
        // type 1; the pack then keeps the local root path and pack type.
        if (localPackInfo != null && localPackInfo.getMd5() != null && localPackInfo.getDownloadType() != 1
                && TextUtils.equals(localPackInfo.getMd5(), packDownloadFileInfo.getPackMD5())) {
            downloadResource = false;
            rootPath = localPackInfo.getRootPath();
            setPackType(localPackInfo.getPackType());
        } else {
            setPackType(packDownloadFileInfo.getPackType());
        }

        int totalSize = 0;
        //设置子包下载信息
        if (downloadResource) {
            // The existing config is kept unless its md5 differs, nothing was downloaded yet, or,
            // on update, the url changed.
            if (downloadConfig == null || !TextUtils.equals(downloadConfig.md5, gameConfig.md5)
                    || downloadConfig.downloadedSize == 0
                    || (update && !TextUtils.equals(downloadConfig.url, gameConfig.url))) {//这里用于更新
                setDownloadConfig(gameConfig);
            }
            // Without a local root path, one is derived from pack name and md5.
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = PackHelper.getPackFilePath(getPackName(), downloadConfig.md5);
            }
            totalSize += downloadConfig.totalSize;
        }

        //设置语言包下载信息
        if (languageConfig != null
                && (downloadResource || localPackInfo == null || !localPackInfo.containLangMd5(packDownloadFileInfo.getLangMD5()))) {
            // Needed when the main part downloads, nothing is installed, or the local pack lacks
            // this language md5; unlike the main part, a config with zero bytes is kept while md5
            // and url match.
            if (updateConfig == null || !TextUtils.equals(updateConfig.md5, languageConfig.md5)
                    || (update && !TextUtils.equals(updateConfig.url, languageConfig.url))) {
                setUpdateConfig(languageConfig);
            }
            totalSize += updateConfig.totalSize;
        } else {
            downloadLanguage = false;
        }

        //子包和语言包都不需要下载
        if (!downloadResource && !downloadLanguage) {
            // When neither part is needed, both configs and both full sizes are still set, so
            // totalSize covers the whole pack instead of 0; the language config may be null here.
            setDownloadConfig(gameConfig);
            totalSize += packDownloadFileInfo.getPackFileSize();
            setUpdateConfig(languageConfig);
            totalSize += packDownloadFileInfo.getLangFileSize();
        }
        setTotalSize(totalSize);
        // A non-positive total is only reported, not rejected; computeProgress then returns 0.
        if (totalSize <= 0) {
            if (BBHelper.isDebugEnabled()) {
                ToastUtil.showToast(getPackVersion() + "_" + packName + ":获取下载文件大小异常！");
            }
            LogUtil.e("PackManager", "获取总大小异常");
        }
    }

    public PackDownloadInfo(PackInfo packInfo) {
        super();
        totalSize = 0;
        setId(packInfo.getId());
        imageUrl = packInfo.getImage();
        payType = packInfo.getPayType();
        tagType = packInfo.getTagType();
        totalStage = packInfo.getTotalStage();
        vip = packInfo.isVip();
        packType = packInfo.getPackType();
        packType = packInfo.getPackType();
        packName = packInfo.getKey();
        name = packInfo.getName();
        desc = packInfo.getDesc();
        icon = packInfo.getIcon();
        updateTime = startTime = System.currentTimeMillis();
        language = packInfo.getLanguage();
        // Falls back to LanguageUtil's language when the pack info has none.
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getLanguage();
        }
        speedCalculator = new PackSpeedCalculator();
    }

    @Override
    public String toString() {
        // Some labels differ from the fields: key prints packName, downloadCount prints
        // updateCount, firstStartTime prints firstDownloadSize, and resourceInfo and languageInfo
        // are the two part configs.
        return "PackDownloadInfo{" +
                "downloadType=" + downloadType +
                ", packType=" + packType +
                ", key='" + packName + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", totalSize=" + totalSize +
                ", state=" + status +
                ", progress=" + percent +
                ", downloadCount=" + updateCount +
                ", firstStartTime=" + firstDownloadSize +
                ", startTime=" + startTime +
                ", updateTime=" + updateTime +
                ", rootPath='" + rootPath + '\'' +
                ", language='" + language + '\'' +
                ", error=" + error +
                ", resourceInfo=" + downloadConfig +
                ", languageInfo=" + updateConfig +
                ", imageUrl='" + imageUrl + '\'' +
                ", payType=" + payType +
                ", tagType=" + tagType +
                ", totalStage=" + totalStage +
                ", isVip=" + vip +
                '}';
    }
}
