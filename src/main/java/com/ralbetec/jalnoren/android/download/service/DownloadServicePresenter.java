/*
 * Keeps download records in memory and in an xUtils database, and sends each download command
 * either to a shared service for APK, audio and game files or to one of three video download
 * listeners. init must run first: it registers column converters, opens the database, drops
 * duplicate and invalid rows, resets tasks that were waiting or started, and splits the remaining
 * records into per-type lists that the query methods read. Video listeners are built once through
 * ARouter, cached under types 1 to 3, and one of them at a time is the active videoListener; many
 * methods switch it before they delegate, and a validity check can switch it too. The save methods
 * keep the typed lists, allInfos and the database in step, post EventBus events, and keep a count
 * and total size per album in DownloadAlbumBean rows.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfo.GameDownMode;
import com.ralbetec.jalnoren.android.download.DownloadInfo.Type;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.AlbumEvent;
import com.ralbetec.jalnoren.android.download.event.AudioDownloadEvent;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadCommonService;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.ifs.IOnManagerListener;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadStateConverter;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;
import com.ralbetec.jalnoren.android.download.util.GameDownModeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Description :下载Service中心Presenter，主要处理下载的一些操作
 */
public class DownloadServicePresenter implements IBBDownload{

    /**
     * videoListener is the active listener that every video call goes through, and
     * switchPlayerType replaces it. The other three fields are scratch references that are
     * reloaded from listenerCache right before each use, so they carry no state between calls.
     */
    private IDownloadVideoListener videoListener, nativeSdkListener, youkuSdkListener, mgSdkListener;
    /**
     * Created at the end of init with this presenter and used for every APK, audio and game call,
     * so none of the wrapper methods below may run before init.
     */
    private IDownloadCommonService commonService;

    /**
     * Null until init runs; init then replaces it with a deduplicated list. After that, only video
     * and audio saves add to it, because the APK and game branches of the save methods write only
     * to the database.
     */
    public List<DownloadInfo> allInfos;
    /**
     * Plain ArrayList filled through addCountChangeListener and read by notifyCountChanged.
     */
    private List<DownloadCountChangeListener> countChangeListeners;
    /**
     * The typed lists are CopyOnWriteArrayList, so each loop here runs over a snapshot. A list may
     * be changed while it is being iterated without a ConcurrentModificationException; the cost is
     * that every add or remove copies the whole backing array.
     */
    public List<DownloadInfo> videoInfos = new CopyOnWriteArrayList<DownloadInfo>();
    public List<DownloadInfo> apkInfos = new CopyOnWriteArrayList<DownloadInfo>();
    public List<DownloadInfo> gameInfos = new CopyOnWriteArrayList<DownloadInfo>();
    public List<DownloadInfo> audioInfos = new CopyOnWriteArrayList<DownloadInfo>();
    /**
     * Maps listener type 1, 2 or 3 to the first non-null instance ARouter returned for that route.
     * Each instance is bound to this presenter once, when it is cached, and entries are never
     * removed.
     */
    private SparseArray<IDownloadVideoListener> listenerCache = new SparseArray<>();
    private DbManager dbManager;
    private DownloadConfig config;

    public DownloadServicePresenter() {
        countChangeListeners = new ArrayList<>();
    }

    public void init(Context context, DownloadConfig con) {
        // x.Ext.init has to run before x.getDb. The converters are registered before the database
        // opens so that findAll below can map the DownloadState, Type and GameDownMode columns of
        // DownloadInfo.
        x.Ext.init((android.app.Application) context.getApplicationContext());
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
        ColumnConverterFactory.registerColumnConverter(Type.class, new FileTypeConverter());
        ColumnConverterFactory.registerColumnConverter(GameDownMode.class, new GameDownModeConverter());
        try {
            this.config = con;
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName(config.getDbName())
                    .setDbVersion(config.getDbVersion())
                    .setDbUpgradeListener(config.getUpgradeListener());
            dbManager = x.getDb(daoConfig);
            // If opening or reading fails, the exception is only printed and allInfos stays null,
            // so the code below treats it like an empty database.
            List<DownloadInfo> downloadInfos = dbManager.selector(DownloadInfo.class).findAll();
            if (!CollectionUtils.isEmpty(downloadInfos)) {
                allInfos = new CopyOnWriteArrayList<>(downloadInfos);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // First run, empty table or failed load: start with an empty list and skip the cleanup.
        if(allInfos == null) {
            allInfos = new CopyOnWriteArrayList<DownloadInfo>();
        } else {
            L.warn("====DownloadServicePresenter====当前数据库中初始化集合中的数据数量为："+allInfos.size());
            // Keeps the first valid record of each group of records that equals() treats as the
            // same. Example: rows A, A2 and B, where A equals A2 and B is finished with its file
            // gone, leave tmpList as [A] and needRemoveList as [A2, B].
            List<DownloadInfo> tmpList = new CopyOnWriteArrayList<>();
            List<DownloadInfo> needRemoveList = new ArrayList<>();
            for (DownloadInfo info : allInfos) {
                boolean isFind = false;
                for (DownloadInfo newInfo : tmpList) {
                    if (info.equals(newInfo)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    //若不在集合中，则加入；失效的下载则待删除
                    if(isInvalidDownload(info)){
                        needRemoveList.add(info);
                    }else{
                        tmpList.add(info);
                        L.warn("====DownloadServicePresenter====当前加入集合中的数据信息："+info.getVideoName()+"===状态为："+info.getState());
                    }
                    continue;
                }
                needRemoveList.add(info);
            }
            // allInfos is replaced, not cleared, so it only ever holds the filtered records.
            allInfos = tmpList;
            L.warn("====DownloadServicePresenter====当前初始化集合中的数据数量为："+allInfos.size());

                //删除数据库中的脏数据
                try {
                    // One try wraps the whole loop, so the first failed delete skips the remaining
                    // rows; allInfos is already filtered either way.
                    for (DownloadInfo info : needRemoveList) {
                        dbManager.delete(info);
                    }
                    L.warn("====DownloadServicePresenter====删除数据库脏数据："+needRemoveList.size()+"条");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        for (DownloadInfo info : allInfos) {
            if (info == null) {continue;}
            // Records that were waiting or started when they were loaded get their speed reset to
            // 0. Only APK records are also moved to STOPPED, and none of these changes is written
            // back to the database here.
            if (info.getState() == DownloadState.WAITING
                    || info.getState() == DownloadState.STARTED) {
                info.setSpeed(0l);
                //将应用状态变为暂停
                if (info.getType() == Type.APK) {
                    info.setState(DownloadState.STOPPED);
                }
            }
            // Splits by getType. A record whose type has no case here stays only in allInfos, and
            // the save methods later route by getAlbumType rather than by getType.
            switch (info.getType()) {
                case VIDEO:
                    videoInfos.add(info);
                    break;
                case APK:
                    apkInfos.add(info);
                    break;
                case AUDIO:
                    audioInfos.add(info);
                    break;
                case GAME:
                    gameInfos.add(info);
                    break;
            }
        }

        // The listener receives the database and the four list objects themselves, not copies, so
        // anything it adds to them is seen here.
        IOnManagerListener listener = config.getManagerListener();
        if (listener != null) {
            listener.onDataLoaded(dbManager, videoInfos, apkInfos, audioInfos, gameInfos);
        }

        // The common service is created only after the lists are filled, and type 1 then becomes
        // the active video listener unless a later call switches it.
        commonService = new DownloadCommonServiceNative(this);
        // 默认开启原生
        switchPlayerType(1);
    }

    /**
     * 切换视频下载SDK类型：1 原生，2 MG，3 优酷
     */
    private void switchPlayerType(int playerType) {
        // For each type the cached listener is reused, or else the ARouter route is built. A
        // non-null result is bound to this presenter and cached. A null result leaves
        // videoListener null and caches nothing, so the next call tries again. Any other type,
        // such as 0 or 4, leaves videoListener unchanged.
        switch (playerType) {
            case 1:
                L.errorFormat("VideoSdk", " switchPlayerType start NATIVE_SDK ");
                videoListener = listenerCache.get(1);
                if (videoListener == null) {
                    videoListener = (IDownloadVideoListener) ARouter.getInstance().build("/download/native").navigation();
                    if (videoListener != null) {
                        videoListener.bindPresenter(this);
                        listenerCache.put(1, videoListener);
                    }
                }
                break;
            case 2:
                L.errorFormat("VideoSdk", " switchPlayerType start MG_SDK ");
                // If navigation throws, videoListener keeps the null it got from the cache lookup,
                // and callers that use it right away fail.
                try {
                    videoListener = listenerCache.get(2);
                    if (videoListener == null) {
                        videoListener = (IDownloadVideoListener) ARouter.getInstance().build("/downloadMG/service").navigation();
                        if (videoListener != null) {
                            videoListener.bindPresenter(this);
                            listenerCache.put(2, videoListener);
                        }
                    }
                } catch (Exception e) {
                    L.errorFormat("VideoSdk", " switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 3:
                L.errorFormat("VideoSdk", " switchPlayerType start YK_SDK ");
                try {
                    videoListener = listenerCache.get(3);
                    if (videoListener == null) {
                        videoListener = (IDownloadVideoListener) ARouter.getInstance().build("/downloadYouKu/service").navigation();
                        if (videoListener != null) {
                            videoListener.bindPresenter(this);
                            listenerCache.put(3, videoListener);
                        }
                    }
                } catch (Exception e) {
                    L.errorFormat("VideoSdk", " switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offline game records count as neither invalid nor missing, whatever their files or state.
     */
    private boolean isOfflineGame(DownloadInfo info) {
        return info.getType() == Type.GAME
                && info.getGameDownloadMode() == GameDownMode.OFFLINE;
    }

    /**
     * 保存下载信息到数据库
     *
     */
    public void saveInfoToDb(DownloadInfo info) throws DbException {
        // save inserts a new row, while updateInfoInDb uses saveOrUpdate for records that may
        // already have one.
        dbManager.save(info);
    }

    public void updateInfoInDb(DownloadInfo info) throws DbException {
        dbManager.saveOrUpdate(info);
    }

    /**
     * 获取音频专辑下载实体类 按更新时间倒叙
     *
     */
    public List getAudioAlbumBeanList() {
        // Errors and null results both produce an empty list, so callers never receive null.
        List downloadAlbumBeans = null;
        try {
            // Passing true to orderBy sorts by updateTime in descending order, so the most
            // recently updated album comes first.
            downloadAlbumBeans = dbManager.selector(DownloadAlbumBean.class)
                    .where("albumType", "=", Type.AUDIO)
                    .orderBy("updateTime", true).findAll();
        } catch(DbException e) {
            e.printStackTrace();
        }
        if (downloadAlbumBeans == null) {
            return new ArrayList<DownloadAlbumBean>();
        }
        //返回
        return downloadAlbumBeans;
    }

    /**
     * 获取视频专辑下载实体类 按更新时间倒叙
     *
     */
    @Override
    public List getVideoDownloadAlbumBeanList() {
        List downloadAlbumBeans = null;
        try {
            downloadAlbumBeans = dbManager.selector(DownloadAlbumBean.class)
                    .where("albumType", "=", Type.VIDEO)
                    .orderBy("updateTime", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadAlbumBeans == null) {
            return new ArrayList<DownloadAlbumBean>();
        }
        //返回
        return downloadAlbumBeans;
    }

    /**
     * 获取专辑下载实体类
     *
     */

    @Override
    public DownloadAlbumBean getAudioDownloadAlbumBean(int albumId, String language) {
        // An empty language becomes "" before matching. Audio albums are always matched by
        // language, unlike video albums. The method returns the first matching row, or null when
        // there is no row, no match or a database error.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            List<DownloadAlbumBean> downloadAlbumBeans = dbManager.selector(DownloadAlbumBean.class)
                    .where("albumId", "=", albumId).findAll();
            if (downloadAlbumBeans == null) {
                return null;
            }
            for (DownloadAlbumBean albumBean : downloadAlbumBeans) {
                if (DownloadUtil.isAlbumLanguageMatch(albumBean, language)) {
                    return albumBean;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取视频专辑缓存实体类
     *
     */

    @Override
    public DownloadAlbumBean getVideoDownloadAlbumBean(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            List<DownloadAlbumBean> downloadAlbumBeans = dbManager.selector(DownloadAlbumBean.class)
                    .where("albumId", "=", albumId).findAll();
            // When multi-language support is off, the first row with this albumId is returned
            // whatever its language. updateAlbumForFinished writes such albums with "zh", so each
            // album has one row in that mode.
            if (downloadAlbumBeans == null || downloadAlbumBeans.isEmpty()) {
                return null;
            }
            if (!config.getAlbumMultiLanguage()) {
                return downloadAlbumBeans.get(0);
            }
            for (DownloadAlbumBean albumBean : downloadAlbumBeans) {
                if (DownloadUtil.isAlbumLanguageMatch(albumBean, language)) {
                    return albumBean;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取已下载的视频信息
     *
     */
    public List getFinishedVideoInfos(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> downloadInfos = null;
        try {
            // Finished video rows of the album, sorted by no ascending and then by date
            // descending. The dedupe below keeps the first copy, so it keeps the lowest no and,
            // within one no, the newest.
            downloadInfos = dbManager.selector(DownloadInfo.class)
                    .where("type", "=", Type.VIDEO)
                    .and("albumId", "=", albumId).and("state", "=", DownloadState.FINISHED)
                    .orderBy("no").orderBy("date", true).findAll();
            if (downloadInfos == null) {
                return new ArrayList<DownloadInfo>();
            }
            List<DownloadInfo> tmpInfos = new ArrayList<>();
            //寻找合适的视频信息
            for (DownloadInfo info : downloadInfos) {
                // With isCheckState false the state is not checked again, since the query already
                // asked for FINISHED, so only the file or listener check runs. A finished row
                // whose file was deleted is dropped here.
                if (checkInvalidDownload(info, false)) {
                    continue;
                }
                // The language filter applies only when multi-language support is on; otherwise
                // every valid row is kept.
                if (config.getAlbumMultiLanguage()) {
                    if (DownloadUtil.isInfoLanguageMatch(info, language)) {
                        tmpInfos.add(info);
                    }
                    continue;
                }
                tmpInfos.add(info);
            }
            // The query result list is reused: it is cleared and refilled with entries that are
            // unique by albumId, sourceId and fileSavePath. Two rows that share all three but
            // differ in no keep only the earlier one in sort order.
            downloadInfos.clear();
            //去重判断
            for (DownloadInfo info : tmpInfos) {
                boolean isFind = false;
                for (DownloadInfo newInfo : downloadInfos) {
                    if (info.getAlbumId() == newInfo.getAlbumId() &&
                            info.getSourceId().equals(newInfo.getSourceId()) &&
                            info.getFileSavePath().equals(newInfo.getFileSavePath())) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    continue;
                }
                //无重复数据，加入缓存中
                downloadInfos.add(info);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadInfos == null) {
            return new ArrayList<DownloadInfo>();
        }
        return downloadInfos;
    }

    /**
     * 获取已下载的音频信息
     *
     */
    public List getFinishedAudioInfos(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> downloadInfos = null;
        try {
            downloadInfos = dbManager.selector(DownloadInfo.class)
                    .where("type", "=", Type.AUDIO)
                    .and("albumId", "=", albumId).and("state", "=", DownloadState.FINISHED)
                    .orderBy("no").orderBy("date", true).findAll();
            if (downloadInfos == null) {
                return new ArrayList<DownloadInfo>();
            }
            List<DownloadInfo> tmpInfos = new ArrayList<>();
            //寻找合适的音频信息
            for (DownloadInfo info : downloadInfos) {
                // Unlike the video query, audio rows are always filtered by language.
                if (checkInvalidDownload(info, false)) {
                    continue;
                }
                if (DownloadUtil.isInfoLanguageMatch(info, language)) {
                    tmpInfos.add(info);
                }
            }
            // Same dedupe as the video version, but keyed on audioAlbumId, audioId and
            // fileSavePath.
            downloadInfos.clear();
            //去重判断
            for (DownloadInfo info : tmpInfos) {
                boolean isFind = false;
                for (DownloadInfo newInfo : downloadInfos) {
                    if (info.getAudioAlbumId() == newInfo.getAudioAlbumId() &&
                            info.getAudioId().equals(newInfo.getAudioId()) &&
                            info.getFileSavePath().equals(newInfo.getFileSavePath())) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    continue;
                }
                //无重复数据，加入缓存中
                downloadInfos.add(info);

            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadInfos == null) {
            return new ArrayList<DownloadInfo>();
        }
        return downloadInfos;
    }

    /**
     * 判断下载实体类是否失效
     *
     */
    private boolean isInvalidDownload(DownloadInfo info) {
        // With the state check on, only FINISHED records can be invalid, so a record that is
        // waiting, started or stopped is always kept.
        return checkInvalidDownload(info, true);
    }

    /**
     * 判断下载实体类是否失效
     *
     */
    private boolean checkInvalidDownload(DownloadInfo info, boolean isCheckState) {
        // The result is isFinished and the resource is absent. Source type 0 tests for the saved
        // file; other types ask their listener's isDownloading, and fall back to the file test
        // when no listener resolves. Example: a finished type 0 record with no file gives true and
        // false, so it returns true. An unfinished record checked with isCheckState true returns
        // false at once.
        if (isOfflineGame(info)) {
            return false;
        }
        boolean isFinished = (!isCheckState || info.getState() == DownloadState.FINISHED);
        int sourceType = DownloadUtil.getSourceType(info.getDownloadType());
        if (sourceType == 0) {
            return !(!isFinished || FileUtils.isFileExists(info.getFileSavePath()));
    }
        // getListenerByType switches the active listener, so even a read-only validity check can
        // change which listener later video calls reach. Video command paths call
        // ensureDownloadType afterwards for that reason.
        IDownloadVideoListener videoListener = getListenerByType(sourceType);
        if (videoListener != null) {
            return !(!isFinished || videoListener.isDownloading(info));
        }
        return !(!isFinished || FileUtils.isFileExists(info.getFileSavePath()));
    }
    /**
     * 判断下载资源是否丢失
     *
     */
    private boolean isMissingDownload(DownloadInfo info) {
        return checkMissingDownload(info, true);
    }


    /**
     * 判断下载资源是否丢失
     *
     */
    private boolean checkMissingDownload(DownloadInfo info, boolean isCheckState) {
        // Same as checkInvalidDownload except that the listener is asked canDownload instead of
        // isDownloading.
        if (isOfflineGame(info)) {
            return false;
        }
        boolean isFinished = (!isCheckState || info.getState() == DownloadState.FINISHED);
        int sourceType = DownloadUtil.getSourceType(info.getDownloadType());
        if (sourceType == 0) {
            return !(!isFinished || FileUtils.isFileExists(info.getFileSavePath()));
        }
        IDownloadVideoListener videoListener = getListenerByType(sourceType);
        if (videoListener != null) {
            return !(!isFinished || videoListener.canDownload(info));
        }
        return !(!isFinished || FileUtils.isFileExists(info.getFileSavePath()));
    }

    /**
     * 在已有的列表中寻找相同的下载信息
     *
     */
    private DownloadInfo findInList(DownloadInfo info, List<DownloadInfo> infos) {
        // Matches with equals() and returns the list's own instance, which may be a different
        // object from the argument.
        for (DownloadInfo newInfo : infos) {
            if (newInfo.equals(info)) {
                return newInfo;
            }
        }
        return null;
    }

    /**
     * 当下载信息是已完成情况下，根据下载信息，更新专辑信息
     *
     */
    public void updateAlbumForFinished(DownloadInfo info) {
        // Only finished records that belong to an album, with a non-zero albumId, change album
        // totals.
        if (info == null || info.getAlbumId() == 0 || DownloadState.FINISHED != info.getState()) {
            return;
        }
        DownloadAlbumBean albumBean = null;
        // Only video and audio look for an existing album. Any other type always starts a new
        // bean, though the callers here skip APK and game first.
        switch (info.getType()) {
            case VIDEO:
                albumBean = getVideoDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                break;
            case AUDIO:
                albumBean = getAudioDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                break;
        }
        // A new bean copies its album metadata from the record. Its counters may start at any
        // value, because the clamps below count anything that is not positive as 0.
        if (albumBean == null) {
            albumBean = new DownloadAlbumBean();
            albumBean.setAlbumType(info.getAlbumType());
            albumBean.setAlbumId(info.getAlbumId());
            albumBean.setAlbumName(info.getAlbumName());
            albumBean.setAlbumImage(info.getAlbumImage());
            albumBean.setAlbumDescribe(info.getAlbumDescribe());
            albumBean.setAlbumSource(info.getAlbumSource());
            albumBean.setAlbumPriceInfo(info.getAlbumPriceInfo()); //付费信息
            albumBean.setAlbumSubTitle(info.getAlbumSubTitle());  //专辑副标题
            albumBean.setPrice(info.getPrice()); //价格
            albumBean.setVipPrice(info.getVipPrice()); //vip价格
            albumBean.setLanguage(info.getLanguage());
            albumBean.setSysTag(info.getSysTag());
        }
        // The language is overwritten on every call: the record's language in multi-language mode,
        // otherwise "zh", which matches the first-row lookup in getVideoDownloadAlbumBean.
        if (config.getAlbumMultiLanguage()) {
            albumBean.setLanguage(info.getLanguage());
        } else {
            albumBean.setLanguage("zh");
        }
        // Totals are incremented, not recomputed. Example: a stored count of 3 and size of 1000
        // plus a 250-byte record become 4 and 1250, and calling this twice for the same record
        // adds it twice. refreshAlbumInfo rebuilds the totals from finished rows.
        albumBean.setAlbumNumber((albumBean.getAlbumNumber() > 0 ? albumBean
                .getAlbumNumber() : 0) + 1);
        albumBean.setAlbumFileLength((albumBean.getAlbumFileLength() > 0 ? albumBean
                .getAlbumFileLength() : 0)
                + info.getFileLength());
        albumBean.setUpdateTime(System.currentTimeMillis());

        try {
            // The bean is saved before the price is cleared because the clear methods load their
            // own copy from the database and save it. If this save came afterwards, it would write
            // the old price back.
            dbManager.saveOrUpdate(albumBean);

            //若专辑之前下载的信息中包含收费，但是此次下载信息没有收费，那么更新专辑相关付费情况
            if (0d < albumBean.getPrice() && 0d >= info.getPrice()) {
                clearAlbumPrice(info.getAlbumId(), info.getLanguage());
            }
            //VIP收费信息
            if (0d < albumBean.getVipPrice() && 0d >= info.getVipPrice()) {
                clearAlbumVipPrice(info.getAlbumId(), info.getLanguage());
            }

            // Any album type other than VIDEO is reported as audio (1).
            int isAudioAlbum = (Type.VIDEO != albumBean.getAlbumType()) ? 1 : 0;
            AlbumEvent event = new AlbumEvent(1,
                    isAudioAlbum,
                    albumBean.getAlbumId(),
                    albumBean.getLanguage());
            EventBus.getDefault().post(event);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下载信息到对应的内存集合中
     *
     */
    public void saveDownloadInfoByType(DownloadInfo info) {
        // Routes by getAlbumType rather than getType, so callers must set albumType; saveAlbumInfo
        // copies it from the type.
        if (info == null) {
            return;
        }
        try {
            // Every save refreshes date, and date is the second sort key in the finished-record
            // queries.
            info.setDate(System.currentTimeMillis());
            switch (info.getAlbumType()) {
                case VIDEO: {
                    // A new record is added to the typed list and to allInfos and inserted. For a
                    // known record, deepCopy(info) is called on the matching entries in videoInfos
                    // and in allInfos, and the argument is written with saveOrUpdate.
                    DownloadInfo newInfo = findInList(info, videoInfos);
                    if (newInfo == null) {
                        videoInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    break;
                }
                // APK and game records are only written to the database; the in-memory lists are
                // not touched.
                case APK:
                    updateInfoInDb(info);
                    break;
                case GAME:
                    updateInfoInDb(info);
                    break;
                case AUDIO: {
                    DownloadInfo newInfo = findInList(info, audioInfos);
                    if (newInfo == null) {
                        audioInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    break;
                }
            }
            // APK and game records have no album totals, and updateAlbumForFinished itself ignores
            // records that are not finished.
            if (info.getAlbumType() == Type.APK || info.getAlbumType() == Type.GAME) {
                return;
            }
            updateAlbumForFinished(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下载信息到对应的内存集合中，并发送下载事件
     *
     */
    public void updateInfoByType(DownloadInfo info) {
        // Stores records the same way as saveDownloadInfoByType, but posts a DownloadEvent and
        // does no album bookkeeping. A DbException skips the event.
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());
            switch (info.getAlbumType()) {
                case VIDEO: {
                    DownloadInfo newInfo = findInList(info, videoInfos);
                    if (newInfo == null) {
                        videoInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    break;
                }
                case APK:
                case GAME:
                    updateInfoInDb(info);
                    break;
                case AUDIO: {
                    DownloadInfo newInfo = findInList(info, audioInfos);
                    if (newInfo == null) {
                        audioInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    break;
                }
            }
            EventBus.getDefault().post(new DownloadEvent(info));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据视频标识符获取有效的下载实体类；
     * 若只找到失效的实体类，则把最后找到的失效实体类移除并返回null
     *
     */
    public DownloadInfo findAndRemoveVideo(String id, String language, String definition) {
        // The id is compared with getMgVideoId, not with sourceId or another identifier.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        // Holds the last invalid match seen, which becomes the removal candidate.
        DownloadInfo bestInfo = null;
        for (DownloadInfo info : videoInfos) {
            if (info == null || !id.equals(info.getMgVideoId()) || !DownloadUtil.isInfoLanguageMatch
                    (info, language)) {
                continue;
            }
            // When a definition is given, entries with a different definition are skipped
            // entirely: they are neither returned nor removed.
            if (!TextUtils.isEmpty(definition)) {
                if (!definition.equals(info.getVideoDefinition())) {
                    continue;
                }
                if (!isInvalidDownload(info)) {
                    return info;
                }
            } else if (!isInvalidDownload(info)) {
                return info;
            }
            bestInfo = info;
        }

        // Only the last invalid match is removed on each call. With invalid matches A then B, B
        // goes now and A stays for a later call. Both lists drop the record even if the database
        // delete fails, and setRemoved marks it for code that still holds it.
        if (bestInfo != null) {
            try {
                videoInfos.remove(bestInfo);
                allInfos.remove(bestInfo);
                bestInfo.setRemoved(true);
                dbManager.delete(bestInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void parseVideoTask(String sourceId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        // If no valid record has this sourceId, the type is neither set nor switched, and the call
        // goes to whichever listener the validity checks left active.
        DownloadInfo info = getDownloadInfoBySourceId(sourceId, language);
        //设置下载类型，若意外被清除，那么重新设置并保存
        setDownloadTypeAndSave(info);
        ensureDownloadType(info);
        videoListener.parseVideoDownloadTask(sourceId, language);
    }

    @Override
    public void parseVideoDownloadTask(String sourceId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        // Same steps as parseVideoTask: look the record up, fill in and persist its download type,
        // switch to its listener, then delegate.
        DownloadInfo info = getDownloadInfoBySourceId(sourceId, language);
        //设置下载类型，若意外被清除，那么重新设置并保存
        setDownloadTypeAndSave(info);
        ensureDownloadType(info);
        videoListener.parseVideoDownloadTask(sourceId, language);
    }

    /**
     * 设置下载类型，若意外被清除，那么重新设置并保存
     *
     */
    private void setDownloadTypeAndSave(DownloadInfo info) {
        // Acts only when downloadType is null. A non-empty getMgVideoId wins, then a non-empty
        // getYoukuId, and otherwise the native type. The type is persisted with saveOrUpdate; if
        // that fails the in-memory value is still kept.
        if (info == null) {
            return ;
        }
        if (info.getDownloadType()==null){
            if (!TextUtils.isEmpty(info.getMgVideoId())) {
                info.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(info.getYoukuId())) {
                info.setDownloadType("youku");
            }else {
                info.setDownloadType("native");
            }
            try {
                updateInfoInDb(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    }
    /**
     * 在集合中查询下载实体类信息
     *
     */
    @Override
    public DownloadInfo getDownloadInfoByAudioId(String audioId, String language) {
        // Returns the first audio record with this id and language that passes the validity check,
        // or null for an empty id or no match.
        if (TextUtils.isEmpty(audioId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : audioInfos) {
            if (audioId.equals(info.getAudioId()) && DownloadUtil.isInfoLanguageMatch(info, language)
                    && !isInvalidDownload(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 在集合中查询下载实体类信息
     *
     */
    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId, String language) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }

        // Searches only videoInfos. Invalid matches are skipped and the loop goes on, so a later
        // valid record with the same sourceId and language can still be returned.
        for (DownloadInfo info : videoInfos) {
            if (info == null || !sourceId.equals(info.getSourceId()) || !DownloadUtil
                    .isInfoLanguageMatch(info, language)) {
                continue;
            }
            if (!isInvalidDownload(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 在集合中获取已下载信息集合
     *
     */
    @Override
    public List getHasDownloadInfoList() {
        // Reads the database rather than memory and returns finished rows of every type, with no
        // validity filter and no dedupe. It returns an immutable empty list when there is no
        // database or the query throws.
        try {
            DbManager dbManager = this.dbManager;
            if (dbManager != null) {
                return dbManager.selector(DownloadInfo.class)
                        .where("state", "=", DownloadState.FINISHED).findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    /**
     * 在集合中获取下载信息集合
     *
     */
    @Override
    public List getDownloadInfoList(Type type, String language) {
        // A null or unlisted type leaves allList as an empty LinkedList, so the result is empty.
        // The returned list is new, but it holds the same record objects.
        List<DownloadInfo> infoList = new LinkedList<DownloadInfo>();
        List<DownloadInfo> allList = new LinkedList<DownloadInfo>();
        if (type == Type.VIDEO) {
            allList = videoInfos;
        } else if (type == Type.APK) {
            allList = apkInfos;
        } else if (type == Type.AUDIO) {
            allList = audioInfos;
        } else if (type == Type.GAME) {
            allList = gameInfos;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : allList) {
            // This overload uses DownloadUtil.isLanguageMatch, which also receives the type,
            // unlike the single-record matchers used elsewhere.
            if (!DownloadUtil.isLanguageMatch(info.getLanguage(), language, type)) {
                continue;
            }
            if (isInvalidDownload(info)) {
                continue;
            }
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * 按类型获取有效的下载信息集合
     *
     */
    public List getValidDownloadInfoList(Type type) {
        // Same type selection as getDownloadInfoList(Type, String), but with no language filter.
        List<DownloadInfo> infoList = new LinkedList<DownloadInfo>();
        List<DownloadInfo> allList = new LinkedList<DownloadInfo>();
        if (type == Type.VIDEO) {
            allList = videoInfos;
        } else if (type == Type.APK) {
            allList = apkInfos;
        } else if (type == Type.AUDIO) {
            allList = audioInfos;
        } else if (type == Type.GAME) {
            allList = gameInfos;
        }
        for (DownloadInfo info : allList) {
            if (isInvalidDownload(info)) {
                continue;
            }
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * 在集合中获取所有下载信息集合
     *
     */
    @Override
    public List getDownloadInfoList() {
        // allInfos is null only before init, so null here means the presenter is not initialised.
        if (allInfos == null) {
            return null;
        }
        List<DownloadInfo> infoList = new LinkedList<DownloadInfo>();
        for (DownloadInfo info : allInfos) {
            if (isInvalidDownload(info)) {
                continue;
            }
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * 根据apk包名查询apk下载实体
     *
     */
    public DownloadInfo findApkByPackageName(String packageName) {
        // Returns the first record by package name, with no validity or state check.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadInfo info : apkInfos) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 根据游戏标识找出对应的DownloadInfo
     *
     */

    public DownloadInfo findGameById(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        for (DownloadInfo info : gameInfos) {
            if (gameId.equals(info.getGameId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 设置游戏的解压路径
     *
     */
    public boolean updateGameExtractPath(String extractPath, String gameId) {
        // Changes only the cached game record and does not write it to the database. It returns
        // true when a record with this game id was found.
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(extractPath)) {
            for (DownloadInfo info : gameInfos) {
                if (gameId.equals(info.getGameId())) {
                    info.setGameExtractPath(extractPath);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 优酷专辑下载列表保存方法
     *
     */

    public void addYoukuAlbumTask(
            DownloadAlbumBean bean, String albumId, String youkuId, String youkuAlbumId,
            String albumName, String albumImage, int albumNumber, String albumSource,
            String movieName, long movieFileLength, int no, DownloadState state, int airTime,
            String language, String albumDescribe, int price) {
        // Forces listener type 3 for this call, and type 3 stays active afterwards.
        switchPlayerType(3);

        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        videoListener.saveVideoDownloadAlbum(
                bean, albumId, youkuId, youkuAlbumId, albumName, albumImage, albumNumber,
                albumSource, movieName, movieFileLength, no, state, airTime, language,
                albumDescribe, price);
    }

    /**
     * MG专辑下载列表保存方法
     *
     */

    public void addMgAlbumTask(
            DownloadAlbumBean bean, String albumId, String videoId, String albumName, String
            albumImage, String albumSource, String cdnAppKey, int albumNumber,
            String albumDescribe, long movieFileLength, int no, DownloadState state, int airTime,
            int price, String language, String refBookId, int needPay) {
        // Forces listener type 2, which stays active for later video calls.
        switchPlayerType(2);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        videoListener.updateVideoDownloadAlbum(
                bean, albumId, videoId, albumName, albumImage, albumSource, cdnAppKey, albumNumber,
                albumDescribe, movieFileLength, no, state, airTime, price, language, refBookId,
                needPay);
    }

    /**
     * 从指定动作添加原生视频下载
     *
     */
    @Override
    public void addVideoDownloadFromAction(
            DownloadAlbumBean bean, String albumId, String albumName, String videoId,
            String videoName, String videoImage, int playTime, String videoUrl,
            String albumSource, long fileLength, int no, int vipState, DownloadState state,
            int airTime, String language, int price, String refBookId, String definition,
            int needPay) {
        // Forces listener type 1 before handing the request over.
        switchPlayerType(1);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        videoListener.addVideoDownloadFromAction(
                bean, albumId, albumName, videoId, videoName, videoImage, playTime, videoUrl,
                albumSource, fileLength, no, vipState, state, airTime, language, price,
                refBookId, definition, needPay);
    }

    /**
     * 保存视频专辑下载信息
     *
     */

    public void saveAlbumInfo(DownloadInfo info, int albumId, int no) {
        // Only finished records are accepted. albumType is copied from type so that
        // saveDownloadInfoByType routes the record by what the file is; saving then also bumps the
        // album totals.
        if (info == null || DownloadState.FINISHED != info.getState()) {
            return;
        }
        info.setAlbumType(info.getType());
        info.setAlbumId(albumId);
        info.setNo(no);
        saveDownloadInfoByType(info);
    }

    /**
     * 清除专辑的付费信息
     *
     */
    public void clearAlbumPrice(int albumId, String language) {
        // The album is resolved through the video album lookup and only videoInfos are walked.
        // Each matching record is persisted and gets its own DownloadEvent before the album price
        // is cleared. An exception stops the work partway and keeps the changes already made.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            DownloadAlbumBean albumBean = getVideoDownloadAlbumBean(albumId, language);
            if (albumBean == null) {
                return;
            }
            for (DownloadInfo info : videoInfos) {
                if (albumBean.getAlbumId() != info.getAlbumId()) {
                    continue;
                }
                info.setPrice(0d);
                updateInfoInDb(info);
                EventBus.getDefault().post(new DownloadEvent(info));
            }
            albumBean.setPrice(0d);
            dbManager.saveOrUpdate(albumBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除专辑的VIP付费信息
     *
     */
    public void clearAlbumVipPrice(int albumId, String language) {
        try {
            // language is not normalised here; getVideoDownloadAlbumBean turns an empty value into
            // "" itself.
            DownloadAlbumBean albumBean = getVideoDownloadAlbumBean(albumId, language);
            if (albumBean == null) {
                return;
            }
            for (DownloadInfo info : videoInfos) {
                if (albumBean.getAlbumId() == info.getAlbumId()) {
                    info.setVipPrice(0d);
                    updateInfoInDb(info);
                    EventBus.getDefault().post(new DownloadEvent(info));
                }
            }
            albumBean.setVipPrice(0d);
            dbManager.saveOrUpdate(albumBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据已下载的文件重新统计专辑的数量和大小
     *
     */
    public void refreshAlbumInfo() {
        try {
            List<DownloadAlbumBean> videoAlbumBeans = getVideoDownloadAlbumBeanList();
            if (videoAlbumBeans == null) {
                return;
            }
            for (DownloadAlbumBean albumBean : videoAlbumBeans) {
                // Video totals are recomputed with an empty language, while the audio loop below
                // passes each album's own language.
                List<DownloadInfo> infos = getFinishedVideoInfos(albumBean.getAlbumId(), "");
                // Lengths are summed as long, so large totals do not wrap around.
                long fileLength = 0;
                for (DownloadInfo info : infos) {
                    fileLength = fileLength + info.getFileLength();
                }
                // An album whose finished records add up to 0 bytes is left as it is, neither
                // zeroed nor deleted. Example: files of 100, 200 and 300 bytes give a count of 3
                // and a size of 600.
                if (fileLength != 0) {
                    albumBean.setAlbumNumber(infos.size());
                    albumBean.setAlbumFileLength(fileLength);
                    dbManager.saveOrUpdate(albumBean);
                }
            }
            List<DownloadAlbumBean> audioAlbumBeans = getAudioAlbumBeanList();
            if (audioAlbumBeans == null) {
                return;
            }
            for (DownloadAlbumBean albumBean : audioAlbumBeans) {
                List<DownloadInfo> infos = getFinishedAudioInfos(albumBean.getAlbumId(), albumBean.getLanguage());
                long fileLength = 0;
                for (DownloadInfo info : infos) {
                    fileLength = fileLength + info.getFileLength();
                }
                if (fileLength != 0) {
                    albumBean.setAlbumNumber(infos.size());
                    albumBean.setAlbumFileLength(fileLength);
                    dbManager.saveOrUpdate(albumBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停所有下载列表
     *
     */
    public void pauseAllTasks() {
        // Pauses in the common service first, then every cached video listener. Type 1 is made
        // active before it pauses, so it is the active listener afterwards if it exists.
        commonService.pauseAllVideos();
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            switchPlayerType(1);
            nativeSdkListener.pauseAll();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.pauseAll();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.pauseAll();
        }
    }

    public void clearCommonData() {
        // Delegates to commonService.stopAllAudioDownloads.
        commonService.stopAllAudioDownloads();
    }

    /**
     * 删除某一个专辑下载记录
     *
     */
    @Override
    public void deleteDownloadAlbumBean(String albumId, String language) {
        try {
            // albumId is matched as a string. The language clause is added only when language is
            // non-empty, so an empty language deletes the rows of every language.
            WhereBuilder builder = WhereBuilder.b("albumId", "=", albumId);
            if (!TextUtils.isEmpty(language)) {
                builder.and("language", "=", language);
            }
            dbManager.delete(DownloadAlbumBean.class, builder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadAlbumBean(DownloadAlbumBean bean) {
        if (bean == null) {
            return;
        }
        try {
            dbManager.saveOrUpdate(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停所有下载
     *
     */
    public void pauseAllDownloads() {
        // Same as pauseAllTasks except that the common service gets pauseAllDownloads.
        commonService.pauseAllDownloads();
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            switchPlayerType(1);
            nativeSdkListener.pauseAll();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.pauseAll();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.pauseAll();
        }
    }

    /**
     * 停止所有视频SDK的下载
     *
     */
    public void stopAllVideoDownloads() {
        // Pauses every cached video listener without switching the active one and without touching
        // the common service.
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            nativeSdkListener.pauseAll();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.pauseAll();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.pauseAll();
        }
    }

    /**
     * 释放原生和MG下载
     *
     */
    public void stopNativeAndMgListeners() {
        // Calls release on types 1 and 2 only. The cache keeps the released instances, and later
        // switches reuse them.
        nativeSdkListener = listenerCache.get(1);
        if (null != nativeSdkListener) {
            nativeSdkListener.release();
        }
        mgSdkListener = listenerCache.get(2);
        if (null != mgSdkListener) {
            mgSdkListener.release();
        }
    }

    /**
     * 删除下载实体类
     *
     */
    public void deleteDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        // Videos go through ensureDownloadType without the persisting step used by other video
        // paths, so a type filled in here is not saved. Other listed types go to the common
        // service, and any unlisted type is ignored.
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == Type.VIDEO) {
            ensureDownloadType(downloadInfo);
            videoListener.deleteDownloadInfo(downloadInfo);
        } else if (downloadInfo.getType() == Type.APK || downloadInfo.getType() == Type.AUDIO
                || downloadInfo.getType() == Type.GAME) {
            commonService.deleteDownloadInfo(downloadInfo);
        }
    }

    /**
     * 销毁MG和优酷下载监听
     *
     */
    public void destroyListeners() {
        // Calls onDestroy on types 2 and 3. The cache is not cleared, so a later switch returns
        // the same destroyed instances.
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.onDestroy();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.onDestroy();
        }
    }

    public boolean isGameDownloaded(GameBean gameBean) {
        return commonService.isGameDownloaded(gameBean);
    }

    /**
     * 将所有的listener停止
     *
     */
    @Override
    public void stopAllInterrupt() {
        // The common service stops first, then each cached listener. Only type 1 is made active on
        // the way.
        commonService.stopAllInterrupt();
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            switchPlayerType(1);
            nativeSdkListener.stopAllInterrupt();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.stopAllInterrupt();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.stopAllInterrupt();
        }
    }

    /**
     * Resumes every video task of the registered SDK listeners.
     */
    public void resumeAllVideoDownload() {
        // Tries listener types 1 to 3 in turn, skipping any that were never built, and does not
        // change the active listener.
        for (int type = 1; type <= 3; type++) {
            IDownloadVideoListener listener = listenerCache.get(type);
            if (listener != null) {
                listener.startAllVideoDownloads();
            }
        }
    }

    /**
     * Resumes the video tasks an interruption stopped.
     */
    public void resumeAllVideoInterrupt() {
        for (int type = 1; type <= 3; type++) {
            IDownloadVideoListener listener = listenerCache.get(type);
            if (listener != null) {
                listener.refreshDownloadList();
            }
        }
    }

    /**
     * Stops the running audio tasks as an interruption, so they resume later.
     */
    public void stopAllAudioInterrupt() {
        // Delegates to commonService.resetDownloadState.
        commonService.resetDownloadState();
    }

    /**
     * 将所有视频的listener停止
     *
     */
    @Override
    public void stopAllVideoInterrupt() {
        // Tells each cached listener to stop its video tasks, without switching the active one.
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            nativeSdkListener.stopAllVideoInterrupt();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.stopAllVideoInterrupt();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.stopAllVideoInterrupt();
        }
    }

    /**
     * 更新下载状态
     *
     */
    public void updateDownloadState(DownloadInfo info, boolean removeDownloaded) {
        // Videos get their download type filled in and persisted, their listener made active, then
        // a pause with the given flag. APK, audio and game records go to the common service, and
        // any other type is ignored.
        if (info == null) {
            return;
        }
        if (info.getType() == Type.VIDEO) {
            setDownloadTypeAndSave(info);
            ensureDownloadType(info);
            videoListener.setDownloadPaused(info, removeDownloaded);
        } else if (info.getType() == Type.APK || info.getType() == Type.AUDIO
                || info.getType() == Type.GAME) {
            commonService.setDownloadPaused(info, removeDownloaded);
        }
    }

    /**
     * 移除下载
     *
     */
    @Override
    public void removeDownload(DownloadInfo info) {
        // Removing is a pause with removeDownloaded set to true; what is then removed is up to the
        // listener or the common service.
        updateDownloadState(info, true);
    }

    /**
     * 根据已完成的下载信息减少专辑下载数据
     *
     */
    public void removeAlbumFileInfo(DownloadInfo info) {
        // Same guard as updateAlbumForFinished: only finished records inside an album are
        // subtracted.
        if (info == null || info.getAlbumId() == 0 || DownloadState.FINISHED != info.getState()) {
            return;
        }
        try {
            DownloadAlbumBean albumBean = null;
            switch (info.getType()) {
                case VIDEO:
                    albumBean = getVideoDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                    break;
                case AUDIO:
                    albumBean = getAudioDownloadAlbumBean(info.getAlbumId(), info.getLanguage());
                    break;
            }
            if (albumBean == null) {
                return;
            }

            // The count never goes below 0, and reaching 0 deletes the album row. Example: count 1
            // becomes 0 and the row is deleted; count 5, size 1000 and a 1200-byte record give 4
            // and 0.
            int count = (albumBean.getAlbumNumber() - 1) <= 0 ? 0 : albumBean.getAlbumNumber() - 1;

            if (count == 0) {
                dbManager.delete(albumBean);
            } else {
                albumBean.setAlbumNumber(count);

                long fileLength = (albumBean.getAlbumFileLength() -
                        info.getFileLength()) > 0 ? albumBean.getAlbumFileLength() - info.getFileLength() : 0;

                albumBean.setAlbumFileLength(fileLength);
                albumBean.setUpdateTime(System.currentTimeMillis());
                dbManager.saveOrUpdate(albumBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新下载
     *
     */
    @Override
    public void resumeDownload(final DownloadInfo info) {
        // Videos follow the same type, switch and delegate steps as updateDownloadState. Other
        // listed types go to the common service.
        if (info == null) {
            return;
        }
        if (info.getType() == Type.VIDEO) {
            setDownloadTypeAndSave(info);
            ensureDownloadType(info);
            videoListener.resumeDownload(info);
        } else if (info.getType() == Type.APK || info.getType() == Type.AUDIO
                || info.getType() == Type.GAME) {
            commonService.resumeDownload(info);
        }
    }

    /**
     * 停止下载
     *
     */
    @Override
    public void stopDownload(DownloadInfo info) throws DbException {
        // Same routing as resumeDownload, but it stops the task; DbException comes from the
        // delegates and is passed to the caller.
        if (info == null) {
            return;
        }
        if (info.getType() == Type.VIDEO) {
            setDownloadTypeAndSave(info);
            ensureDownloadType(info);
            videoListener.stopDownload(info);
        } else if (info.getType() == Type.APK || info.getType() == Type.AUDIO
                || info.getType() == Type.GAME) {
            commonService.stopDownload(info);
        }
    }

    /**
     * 确保下载类型已设置，并切换到对应的下载SDK
     */
    private void ensureDownloadType(DownloadInfo info) {
        // Fills in a missing type with the same priority as setDownloadTypeAndSave but does not
        // persist it. Each known type string selects listener 1, 2 or 3, and an unknown string
        // falls back to type 1.
        if (info == null) {
            return;
        }
        if (info.getDownloadType() == null) {
            if (!TextUtils.isEmpty(info.getMgVideoId())) {
                info.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(info.getYoukuId())) {
                info.setDownloadType("youku");
            } else {
                info.setDownloadType("native");
            }
        }
        switch (info.getDownloadType()) {
            case "native":
                switchPlayerType(1);
                break;
        case "mg":
                switchPlayerType(2);
                break;
            case "youku":
                switchPlayerType(3);
                break;
                default:
                    switchPlayerType(1);
        }
    }

    /**
     * 根据数据类型获取下载监听器
     *
     */
    public IDownloadVideoListener getListenerByType(int sourceType) {
        // Switches the active listener as a side effect and returns it. For a type outside 1 to 3
        // the switch does nothing, so the current active listener is returned.
        switchPlayerType(sourceType);
        return videoListener;
    }

    /**
     * 保存下载实体
     *
     */
    @Override
    public void saveDownloadInfo(DownloadInfo info) {
        // Same as the two-argument version with no error message on the event.
        saveDownloadInfo(info, null);
    }

    /**
     * 更新下载实体到数据库
     *
     */
    @Override
    public void saveDownloadInfo2(DownloadInfo info) {
        // Writes only to the database, leaving the in-memory lists as they are, then posts a
        // DownloadEvent and updates album totals. A type outside the four cases is not written,
        // but the event is still posted.
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());
            switch (info.getAlbumType()) {
                case VIDEO:
                case APK:
                case AUDIO:
                case GAME:
                    updateInfoInDb(info);
                    break;
            }
            DownloadEvent event = new DownloadEvent(info);
            EventBus.getDefault().post(event);
            if (info.getAlbumType() == Type.APK || info.getAlbumType() == Type.GAME) {
                return;
            }
            updateAlbumForFinished(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存下载实体
     *
     */
    @Override
    public void saveDownloadInfo(DownloadInfo info, String errorMessage) {
        // Does the same list and database work as saveDownloadInfoByType, plus events. The
        // DownloadEvent is posted before the album update, so subscribers see it before any
        // AlbumEvent.
        if (info == null) {
            return;
        }
        try {
            info.setDate(System.currentTimeMillis());
            switch (info.getAlbumType()) {
                case VIDEO: {
                    DownloadInfo newInfo = findInList(info, videoInfos);
                    if (newInfo == null) {
                        videoInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    break;
                }
                case APK:
                    updateInfoInDb(info);
                    break;
            case GAME:
                updateInfoInDb(info);
                break;
                case AUDIO:
                    DownloadInfo newInfo = findInList(info, audioInfos);
                    if (newInfo == null) {
                        audioInfos.add(info);
                        allInfos.add(info);
                        saveInfoToDb(info);
                    } else {
                        newInfo.deepCopy(info);
                        newInfo = findInList(info, allInfos);
                        if (newInfo != null) {
                            newInfo.deepCopy(info);
                        }
                        updateInfoInDb(info);
                    }
                    // A finished audio record also posts an AudioDownloadEvent with its id and
                    // title, before the general DownloadEvent.
                    if (info.getState() == DownloadState.FINISHED) {
                        AudioDownloadEvent event = new AudioDownloadEvent();
                        event.setAudioId(info.getAudioId());
                        event.setAudioTitle(info.getAudioName());
                        EventBus.getDefault().post(event);
                    }
                    break;
            }
            DownloadEvent event = new DownloadEvent(info);
            // errorMessage travels on the event; it is null when the one-argument overload is
            // used.
            event.setMessage(errorMessage);
            EventBus.getDefault().post(event);

            if (info.getAlbumType() == Type.APK || info.getAlbumType() == Type.GAME) {
                return;
            }
            updateAlbumForFinished(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载
     *
     */
    @Override
    public void updateDownloadInfo(DownloadInfo info) {
        // Records that are not finished are ignored; finished ones go through updateInfoByType,
        // which posts an event but leaves album totals alone.
        if (info == null || DownloadState.FINISHED != info.getState()) {
            return;
        }
        updateInfoByType(info);
    }

    @Override
    public boolean canDownloadWithCellular() {
        // Returns false when there is no config or no config switcher, so downloading over
        // cellular is off by default.
        DownloadConfig downloadConfig = this.config;
        if (downloadConfig != null && downloadConfig.getConfigSwitcher() != null) {
            return this.config.getConfigSwitcher().canDownloadWithCellular();
        }
        return false;
    }

    /**
     * The methods from here to removeCommonTask forward one to one to commonService, and the
     * result is whatever the named service method returns. For example, isCommonTaskRunning
     * returns isAudioDownloading(url).
     */
    public boolean isCommonTaskRunning(String url) {
        return commonService.isAudioDownloading(url);
    }

    public boolean addCommonDownloadTask(String sourceId, String parentUrl, String filePath, String
            videoName, String apkPackageName, String audioKey) {
        return commonService.addAudioDownload(sourceId, parentUrl, filePath, videoName, apkPackageName,
                audioKey);
    }

    /**
     * 获取下载任务数量
     *
     */
    public int getCommonTaskCount() {
        // Total task count as the common service reports it; getCommonDownloadingCount below
        // reports only the active ones.
        return commonService.getDownloadCount();
    }

    public int getCommonDownloadingCount() {
        return commonService.getDownloadingCount();
    }

    public boolean isCommonTaskActive(String url) {
        return commonService.isVideoDownloading(url);
    }

    public boolean isCommonTaskExist(String url) {
        return commonService.hasDownloadTask(url);
    }

    public void removeCommonTask(String url) {
        commonService.removeAudioDownload(url);
    }

    public void addCommonTaskDetailed(
            int type, String parentUrl, String appIconPath, String appId, String apkName, String
            apkPackageName, String apkUrl, String apkPath, String apkSign, String apkExtra, int apkSize, String
            audioUrl, String audioPath, int audioSize, String audioKey, long createTime,
            String gameToken, String apiToken, long fileSize, int code, DownloadState status,
            int age, String language) {
        // An empty language becomes "" and every argument is passed on unchanged to
        // addVideoDownloadTask.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        commonService.addVideoDownloadTask(type, parentUrl, appIconPath, appId, apkName, apkPackageName,
                apkUrl, apkPath, apkSign, apkExtra, apkSize, audioUrl, audioPath, audioSize, audioKey,
                createTime, gameToken, apiToken, fileSize, code, status, age, language);
    }

    public boolean addCommonAlbumTask(
            DownloadAlbumBean bean, String albumId, String appId, String parent,
            int type, String apkName,String apkPackageName, int age, String iconPath,
            String upPath, String audioUrl, String audioKey, long fileSize, String status,
            String language) {
        // Same normalisation, then the service's addAlbumDownload decides the result.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return commonService.addAlbumDownload(bean, albumId, appId, parent, type, apkName,apkPackageName,
                age, iconPath, upPath, audioUrl, audioKey, fileSize, status, language);
    }

    public void resumeCommonTasks() {
        // Delegates to commonService.startAllVideos.
        commonService.startAllVideos();
    }

    public void clearCommonResources() {
        commonService.refreshDownloadList();
    }

    public void stopCommonTasks() {
        // Delegates to commonService.startAllDownloads.
        commonService.startAllDownloads();
    }

    /**
     * 保存所有参数
     *
     */
    public void saveAllInfos() throws DbException {
        // Saves video, APK, audio and game records, in that order. A DbException from one list
        // skips the lists after it and reaches the caller.
        saveVideoInfos();
        saveApkInfos();
        saveAudioInfos();
        saveGameInfos();
    }

    public void saveVideoInfos() throws DbException {
        // The field is read once into a local before the null check; it is null before init, and
        // then nothing is saved.
        DbManager dbManager = this.dbManager;
        if (dbManager != null) {
            dbManager.saveOrUpdate(videoInfos);
        }
    }

    public void saveGameInfos() throws DbException {
        DbManager dbManager = this.dbManager;
        if (dbManager != null) {
            dbManager.saveOrUpdate(gameInfos);
        }
    }

    public void saveApkInfos() throws DbException {
        DbManager dbManager = this.dbManager;
        if (dbManager != null) {
            dbManager.saveOrUpdate(apkInfos);
        }
    }

    public void saveAudioInfos() throws DbException {
        DbManager dbManager = this.dbManager;
        if (dbManager != null) {
            dbManager.saveOrUpdate(audioInfos);
        }
    }

    /**
     * 查询优酷视频
     *
     */
    public DownloadInfo findYoukuInfo(String videoId, String language) {
        // Switches to listener type 3, which stays active, and returns whatever that listener
        // finds.
        switchPlayerType(3);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return videoListener.getVideoDownloadInfo(videoId, language);
    }

    /**
     * 查询视频下载信息，找不到有效的实体类时返回null
     *
     */
    public DownloadInfo findVideoInfo(String videoId, String language) {
        // Calls findAndRemoveVideo without a definition, so a lookup can also delete an invalid
        // matching record.
        return findAndRemoveVideo(videoId, language, null);
    }


    /**
     * 开启下载任务
     *
     */
    public void startDownload(final DownloadInfo downloadInfo) throws DbException {
        // Videos get their type filled in, persisted and switched to, then go to the listener's
        // saveDownloadInfo. APK, audio and game records go to the common service, and other types
        // are ignored.
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == Type.VIDEO) {
            //设置下载类型，若意外被清除，那么重新设置并保存
            setDownloadTypeAndSave(downloadInfo);
            ensureDownloadType(downloadInfo);
            videoListener.saveDownloadInfo(downloadInfo);
        } else if (downloadInfo.getType() == Type.APK || downloadInfo.getType() == Type.AUDIO
                || downloadInfo.getType() == Type.GAME) {
            commonService.saveDownloadInfo(downloadInfo);
        }
    }

    public void cancelCommonTask(String url) {
        // The wrappers from here to resumeAllCommon each forward to the commonService method they
        // call; cancelCommonTask, for example, calls removeGameDownload(url).
        commonService.removeGameDownload(url);
    }

    public void clearCommonCache() {
        commonService.clearDownloadCache();
    }

    public void clearCommonTasks() {
        commonService.clearCompletedDownloads();
    }

    public void cancelCommonTasks() {
        commonService.cancelAllDownloads();
    }

    public void clearCommonQueue() {
        commonService.pauseAllDownloads();
    }

    public void resetCommonTasks() {
        commonService.initDownloadService();
    }

    public void refreshCommonTasks() {
        commonService.resumeAllDownloads();
    }

    public void refreshCommonTask(String albumId, String parent) {
        // An empty parent becomes "" before it is passed to stopAudioDownload.
        if (TextUtils.isEmpty(parent)) {
            parent = "";
        }
        commonService.stopAudioDownload(albumId, parent);
    }

    public void restoreCommonTasks() {
        commonService.startAllGameDownloads();
    }

    public void updateCommonTask(
            String appId, String language) {
        // language is normalised the same way as in the other wrappers.
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        commonService.updateAudioDownloadInfo(appId, language);
    }

    public void pauseCommonService(){
        commonService.releaseDownloadResources();
    }

    public void resumeAllCommon() {
        commonService.clearAllDownloads();
    }

    /**
     * Pauses every cached listener, then empties videoInfos only; allInfos and the database keep
     * the records. Count listeners are then told that VIDEO changed.
     */
    public void clearVideoDownloads() {
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            switchPlayerType(1);
            nativeSdkListener.pauseAll();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.pauseAll();
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.pauseAll();
        }
        videoInfos.clear();
        notifyCountChanged(Type.VIDEO);
    }

    public void notifyCountChanged(Type type) {
        // Listeners are called one after another on the caller's thread, in the order they were
        // added.
        List<DownloadCountChangeListener> listeners = this.countChangeListeners;
        if (listeners != null) {
            for (DownloadCountChangeListener countChangeListener : listeners) {
                countChangeListener.onDownloadCountChanged(type);
            }
        }
    }

    /**
     * 切换到MG下载
     *
     */
    public void switchToMgPlayer() {
        switchPlayerType(2);
    }

    /**
     * 切换到优酷下载
     *
     */
    public void switchToYoukuPlayer() {
        switchPlayerType(3);
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            // Unlike the save methods, this does not call deepCopy on the cached entry: a known
            // record is only written to the database from the argument. Then a DownloadEvent is
            // posted, with no album update.
            DownloadInfo newInfo = findInList(downloadInfo, videoInfos);
            if (newInfo == null) {
                videoInfos.add(downloadInfo);
                allInfos.add(downloadInfo);
                saveInfoToDb(downloadInfo);
            } else {
                updateInfoInDb(downloadInfo);
            }
            DownloadEvent event = new DownloadEvent(downloadInfo);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAudioDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            // contains() relies on equals(), like findInList. A known record is only written to
            // the database, and the cached object is left unchanged.
            if (!audioInfos.contains(downloadInfo)) {
                audioInfos.add(downloadInfo);
                allInfos.add(downloadInfo);
                saveInfoToDb(downloadInfo);
            } else {
                updateInfoInDb(downloadInfo);
            }
            DownloadEvent event = new DownloadEvent(downloadInfo);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCountChangeListener(DownloadCountChangeListener listener) {
        List<DownloadCountChangeListener> listeners = this.countChangeListeners;
        // A listener that equals() finds already in the list is not added again.
        if (listeners != null && !listeners.contains(listener)) {
            countChangeListeners.add(listener);
        }
    }

    public void removeCountChangeListener(DownloadCountChangeListener listener) {
        List<DownloadCountChangeListener> listeners = this.countChangeListeners;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void removeAllGameDownload() {
        commonService.removeAllGameDownload();
    }

    /**
     * Sizes of the in-memory lists, invalid records included.
     */
    public int getApkCount() {
        return apkInfos.size();
    }

    public int getGameCount() {
        return gameInfos.size();
    }

    /**
     * 统计处于开始或暂停状态的任务数量
     *
     */
    public int getStartedTaskNum() {
        int count = 0;
        // Counts over a copy of allInfos, so changes made by other threads during the loop do not
        // affect the count.
        for (DownloadInfo info : new ArrayList<>(allInfos)) {
            // && binds tighter than ||, so the record is skipped when it is null or its state is
            // neither STARTED nor STOPPED. Paused tasks are counted as well as running ones.
            if (info == null || info.getState() != DownloadState.STARTED && info.getState() != DownloadState.STOPPED) {
                continue;
            }
            count++;
        }
        Log.i("DownloadNet", "getStartedTaskNum = " + count);
        return count;
    }

    /**
     * 统计正在下载或等待中的优酷视频数量
     *
     */
    public int getYoukuDownloadingTaskNumber() {
        int count = 0;
        try {
            // size() and get() each read the list as it is at that moment, so a concurrent removal
            // can make get throw. The catch then returns 0 instead of a partial count.
            for (int i = 0; i < videoInfos.size(); i++) {
                if (videoInfos.get(i).getYoukuId() != null && (videoInfos.get(i).getState()
                        == DownloadState.STARTED || videoInfos.get(i).getState() == DownloadState.WAITING)) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Youku", "getYoukuDownloaingTaskNumber = " + e.getMessage());
            return 0;
        }
    }

    public boolean isDownloadInvalid(DownloadInfo info) {
        return isInvalidDownload(info);
    }

    public boolean isDownloadMissing(DownloadInfo info) {
        return isMissingDownload(info);
    }

    @Override
    public void errorAllDownload(DownloadInfo info) {
        // Tells every cached listener about the failure without switching the active one, then
        // tells the common service.
        if (info == null) {
            return;
        }
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            nativeSdkListener.errorAllDownload(info);
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.errorAllDownload(info);
        }
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.errorAllDownload(info);
        }
        commonService.errorAllDownload(info);
    }

    public boolean isAudioDownloaded(String audioId) {
        return commonService.isAudioDownloaded(audioId);
    }

    public boolean isVideoTaskSupported(String videoId, String sourceId, String videoName, String
            videoUrl, String hlsKey, int sourceType, String language, int vipState, String
            youkuId) {
        return false;
    }

    /**
     * 释放优酷下载监听
     *
     */
    public void releaseYoukuListener() {
        // Releases only listener type 3; the cached instance remains in listenerCache.
        youkuSdkListener = listenerCache.get(3);
        if (youkuSdkListener != null) {
            youkuSdkListener.release();
        }
    }

    /**
     * 添加视频下载任务
     *
     */
    public boolean addVideoDownloadTask(DownloadAlbumBean bean, String albumId, String albumName,
                                        String localVideoUrl, String videoId, String videoName, int
                                                playTime, String videoImage, int isVipPlay,
                                        int sourceType, int vipFreePlay, int price, String
                                                language, String videoSource) {
        L.errorFormat("VideoSdk", " addVideoDownloadTask start ");
        // sourceType selects the listener but is not passed on to it. A value outside 1 to 3
        // leaves the current active listener to answer.
        switchPlayerType(sourceType);
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return videoListener.canAddVideoDownload(bean, albumId, albumName, localVideoUrl, videoId,
                videoName, playTime, videoImage, isVipPlay, vipFreePlay, price, language, videoSource);
    }

    /**
     * 暂停原生和MG下载
     *
     */
    public void pauseNativeAndMgListeners() {
        // Pauses types 1 and 2 only, without switching and without touching type 3 or the common
        // service.
        nativeSdkListener = listenerCache.get(1);
        if (nativeSdkListener != null) {
            nativeSdkListener.pauseAll();
        }
        mgSdkListener = listenerCache.get(2);
        if (mgSdkListener != null) {
            mgSdkListener.pauseAll();
        }
    }

    public void deleteAlbum(DownloadAlbumBean albumBean, int id) {
        // Deletes the album together with its finished downloads.
        deleteAlbumFiles(albumBean, id, true);
    }

    public void deleteAlbumFiles(DownloadAlbumBean albumBean, int id, boolean withFile) {
        if (albumBean != null) {
            // With withFile set, finished records of the album's type and language are each passed
            // to removeDownload; any album type other than video or audio finds no records. The
            // album row is deleted whether or not withFile is set.
            if (withFile) {
                List<DownloadInfo> downloadInfoList = new ArrayList<>();
                switch (albumBean.getAlbumType()) {
                    case VIDEO:
                        downloadInfoList = getFinishedVideoInfos(albumBean.getAlbumId(),
                                albumBean.getLanguage());
                        break;
                    case AUDIO:
                        downloadInfoList = getFinishedAudioInfos(albumBean.getAlbumId(),
                                albumBean.getLanguage());
                        break;
                }
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    removeDownload(downloadInfo);
                }
            }
            try {
                dbManager.delete(albumBean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public DbManager getDbManager() {
        // Null before init and after a failed database open.
        return dbManager;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * 下载文件类型与数据库整型字段之间的转换
     */
    private class FileTypeConverter implements ColumnConverter<Type> {
        @Override
        public ColumnDbType getColumnDbType() {
            // Type is stored as an INTEGER column through type.value() and read back with
            // Type.valueOf on the stored int. init registers this converter before the database is
            // opened.
            return ColumnDbType.INTEGER;
        }

        @Override
        public Object fieldValue2DbValue(Type type) {
            return type.value();
        }

        @Override
        public Type getFieldValue(Cursor cursor, int index) {
            return Type.valueOf(cursor.getInt(index));
        }
    }

}
