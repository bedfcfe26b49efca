/*
 * One M3U8 download listener serves many tasks. putDownloadInfo registers each DownloadInfo under
 * its task URL, and each handled event looks that record up and saves a new state through
 * DownloadManager. Prepare marks WAITING and checks free space. Progress marks STARTED with
 * progress, length, save path and the task's own speed. Pause and error mark STOPPED or ERROR, and
 * success marks FINISHED with no encryption step. Per-item and pending events are ignored.
 */
package com.ralbetec.jalnoren.android.download.callback;

import android.util.ArrayMap;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import jaygoo.library.m3u8downloader.OnM3U8DownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;

import org.xutils.x;

/**
 * Infos are found through m3U8Task.getUrl(), which must equal the key given to putDownloadInfo. A task
 * with no entry is ignored by every handler.
 */
public class ManagerM3u8CallBack extends OnM3U8DownloadListener {
  /**
   * One flag shared by all tasks on this listener: it is written in onDownloadPrepare() and read in onDownloadPause().
   */
  private boolean lowSpace = false;
  /**
   * Keyed by task URL; calling putDownloadInfo again with the same URL replaces the earlier
   * record.
   */
  private final ArrayMap<String, DownloadInfo> infoByKey = new ArrayMap<>();

  private boolean isInfoRemoved(DownloadInfo downloadInfo){
    return downloadInfo.isRemoved();
  }


  @Override public void onDownloadError(M3U8Task m3U8Task, Throwable throwable) {
    DownloadInfo downloadInfo = infoByKey.get(m3U8Task.getUrl());
    if(downloadInfo == null) return;
    if(isInfoRemoved(downloadInfo)) return;
    L.debugFormat("Log_download","onFailure = " + downloadInfo.getVideoName()+ " message = "+throwable);
    // Locks on the class as ManagerCallBack does, but here only a "0" network category turns a
    // failure into STOPPED; the cellular setting is not consulted.
    synchronized (ManagerM3u8CallBack.class){
      downloadInfo.setSpeed(0);
      if ("0".equals(NetworkUtils.getNetworkCategory(x.app()))) {
        if(downloadInfo.getType()!= DownloadInfo.Type.APK)
        {
          downloadInfo.setNeedResumeDown(true);
        }
        L.debugFormat("Log_download","onFailure set state stopped");
        downloadInfo.setState(DownloadState.STOPPED);
      }else {
        L.debugFormat("Log_download","onFailure set state error");
        downloadInfo.setState(DownloadState.ERROR);
      }
      // Unlike ManagerCallBack, no exception message is stored.
      DownloadManager.saveDownloadInfo2(downloadInfo);
    }
  }

  /**
   * Per-segment events are not used; progress is taken from the whole task in onDownloadProgress.
   */
  @Override public void onDownloadItem(M3U8Task m3U8Task, long itemFileSize, int totalTs, int curTs) {

  }

  @Override public void onDownloadPause(M3U8Task m3U8Task) {
    // Here the lookup happens inside the lock, unlike in the other handlers.
    synchronized (ManagerM3u8CallBack.class){
      DownloadInfo downloadInfo = infoByKey.get(m3U8Task.getUrl());
      if(downloadInfo == null) return;
      if(isInfoRemoved(downloadInfo)) return;

      downloadInfo.setSpeed(0);
      // Because the flag is shared, it reflects whichever task last passed through
      // onDownloadPrepare.
      if(lowSpace){
        downloadInfo.setState(DownloadState.ERROR);
      }else{
        downloadInfo.setState(DownloadState.STOPPED);
      }
      DownloadManager.saveDownloadProgress(downloadInfo);}
  }

  @Override public void onDownloadPending(M3U8Task m3U8Task) {

  }

  @Override public void onDownloadPrepare(M3U8Task m3U8Task) {
    DownloadInfo downloadInfo = infoByKey.get(m3U8Task.getUrl());
    if(downloadInfo == null) return;
    if(isInfoRemoved(downloadInfo)) return;

    downloadInfo.setSpeed(0);
    downloadInfo.setState(DownloadState.WAITING);
    long availSize = SDCardUtils.getSDAvailSize() / 1024 / 1024; //可用空间 M为单位
    // Same 200 MB threshold as ManagerCallBack.onStarted; the result overwrites the flag for every
    // task on this listener.
    if (availSize <= 200) {
      DownloadManager.errorAllDownload2(downloadInfo);
      lowSpace = true;
    } else {
      lowSpace = false;
    }
    DownloadManager.saveDownloadInfo2(downloadInfo);
  }

  @Override public void onDownloadProgress(M3U8Task m3U8Task) {
    DownloadInfo downloadInfo = infoByKey.get(m3U8Task.getUrl());
    if(downloadInfo == null) return;
    if(isInfoRemoved(downloadInfo)) return;

    L.debugFormat("Log_download","onLoading "+ downloadInfo.getVideoName());
    downloadInfo.setState(DownloadState.STARTED);
    // Example: getProgress() = 0.25 with a file length of 4,000 gives progress 1,000; with a length of 0 it
    // gives 25.
    if (0 != downloadInfo.getFileLength()) {
      downloadInfo.setProgress((long) (m3U8Task.getProgress() * downloadInfo.getFileLength()));
    } else {
      downloadInfo.setProgress((long) (m3U8Task.getProgress() * 100));
    }
    L.errorFormat("Log_download", "taskProgress " + m3U8Task.getProgress() + " onDownloadProgress " + downloadInfo.getProgress());

    // A non-null getM3U8() replaces the length and save path and recomputes progress against that
    // length, overriding the value just computed.
    if(null !=m3U8Task.getM3U8()){
      // Example: progress 0.5 with getFileSize() 8,000 stores length 8,000 and progress 4,000.
      downloadInfo.setFileLength(m3U8Task.getM3U8().getFileSize());
      downloadInfo.setFileSavePath(m3U8Task.getM3U8().getM3u8FilePath());
      downloadInfo.setProgress((long) (m3U8Task.getProgress() * m3U8Task.getM3U8().getFileSize()));
      L.errorFormat("Log_download", " onDownloadProgress length = " + m3U8Task.getProgress() * m3U8Task.getM3U8().getFileSize());
    }

    // Speed comes from the task rather than being computed from elapsed time.
    downloadInfo.setSpeed(m3U8Task.getSpeed());
    L.errorFormat("onLoading","progress = " + (long) (m3U8Task.getProgress() * 100) + " state = " + downloadInfo.getState() + " speed = " +m3U8Task.getSpeed());
    DownloadManager.saveDownloadProgress(downloadInfo);
  }

  /**
   * Unlike ManagerCallBack.onSuccess, FINISHED is saved right away on the callback's own thread.
   */
  @Override public void onDownloadSuccess(M3U8Task m3U8Task) {
    DownloadInfo downloadInfo = infoByKey.get(m3U8Task.getUrl());
    if(downloadInfo == null) return;
    if(isInfoRemoved(downloadInfo)) return;

    downloadInfo.setSpeed(0);
    downloadInfo.setState(DownloadState.FINISHED);
    DownloadManager.saveDownloadInfo2(downloadInfo);
  }

  public void putDownloadInfo(String url,DownloadInfo info){
      // Register the record before the task starts reporting, or its early events find no record.
      infoByKey.put(url,info);
  }
}
