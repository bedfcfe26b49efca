/*
 * Turns the transfer events of one DownloadInfo into saved states. onStarted marks it WAITING and
 * checks free space, onLoading marks it STARTED with progress and speed, and onError and
 * onCancelled mark it STOPPED or ERROR. onSuccess encrypts audio or video on an IO thread before
 * marking it FINISHED. Every handler returns early once the record is marked removed, and every
 * state change is saved through DownloadManager. The lowSpace flag links onStarted to onCancelled,
 * so a download that started short of space ends as ERROR when cancelled.
 */
package com.ralbetec.jalnoren.android.download.callback;

import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.x;

public class ManagerCallBack extends DownloadCallback {

    //每次更新进程所花的系统时间
    long elapsedMillis = 0;
    //上一次发送更新进度的系统时间
    long lastUpdateMillis = 0;
    private final DownloadInfo downloadInfo;
    /**
     * Set in onStarted from the free-space check and read in onCancelled; it belongs to this
     * callback alone.
     */
    private boolean lowSpace = false;
    private final IVideoFileEncrypt fileEncrypt;
    public ManagerCallBack(DownloadInfo info) {
        downloadInfo=info;
        fileEncrypt = DownloadManager.getVideoFileEncrypt();
    }

    private void encryptFile(File file) {
        if(file==null || fileEncrypt==null) return;
        L.debugFormat("downloadTAG"," encryptFile start ");
        // Only the bare name is kept; FileUtils.rename gets it for the .temp file once encryption
        // succeeds, and no rename is attempted on failure.
        String originalPath=file.getName();
        File tempFile = new File(file.getPath() + ".temp");
        if (!tempFile.exists()) {
            // A failed createNewFile is only logged, and encryption is still attempted against the
            // temp path.
            try {
                boolean isSuccess=tempFile.createNewFile();
                L.debugFormat("downloadTAG"," isSuccess = " +isSuccess);
            } catch (IOException e) {
                L.debugFormat("downloadTAG","onSuccess original = " + e.getMessage());
            }
        }
        boolean isSuccess=fileEncrypt.encryptFile(file,tempFile);
        if(isSuccess){
            FileUtils.rename(tempFile,originalPath);
        }
        L.errorFormat("downloadTAG","onSuccess original = " + originalPath+" isSuccess = "+ isSuccess);
    }

    private boolean shouldEncrypt(File file,DownloadInfo.Type downInfoType) {
         if(fileEncrypt == null) return false;
         // An already-encrypted file qualifies before the type flags are checked, so it passes
         // even when both config switches are off.
         if(fileEncrypt.isEncrypted(file)) return true;
         if (downInfoType == DownloadInfo.Type.VIDEO && DownloadConfig.getInstance().isVideoEncrypt()) {
             return true;
         } else
             return downInfoType == DownloadInfo.Type.AUDIO && DownloadConfig.getInstance().isAudioEncrypt();
    }

    private boolean isInfoRemoved(DownloadInfo downloadInfo){
        return downloadInfo.isRemoved();
    }

    @Override
    public void onStarted() {
        L.debugFormat("Log_download"," start "+ downloadInfo.getVideoName());
        if(isInfoRemoved(downloadInfo)) return;
        lastUpdateMillis=System.currentTimeMillis();
        downloadInfo.setSpeed(0);
        // Only WAITING here; STARTED is set by the first onLoading call that reports an active
        // transfer.
        downloadInfo.setState(DownloadState.WAITING);
        // Example: 209,715,200 / 1024 / 1024 = 200, which still counts as low because the test is
        // <= 200.
        long availSize = SDCardUtils.getSDAvailSize() / 1024 / 1024; //可用空间 M为单位
        if (availSize <= 200) {
            DownloadManager.errorAllDownload2(downloadInfo);
            lowSpace = true;
        } else {
            lowSpace = false;
        }
        DownloadManager.saveDownloadInfo2(downloadInfo);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        L.debugFormat("Log_download","onFailure = " + downloadInfo.getVideoName()+ " message = "+ex.getMessage());
        if(isInfoRemoved(downloadInfo)) return;
        // Locks on the class, so error and cancel handling across all ManagerCallBack instances
        // runs one at a time.
        synchronized (ManagerCallBack.class){
            downloadInfo.setSpeed(0);
            // When getNetworkCategory returns "0" or cellular downloads are allowed, the failure
            // becomes STOPPED and non-APK records get needResumeDown; otherwise the state is
            // ERROR.
            if ("0".equals(NetworkUtils.getNetworkCategory(x.app())) || DownloadManager.canDownloadWithCellular2()) {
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
            String msg=ex.getMessage();
            DownloadManager.saveDownloadInfoWithMessage(downloadInfo,msg);//对异常信息进行了存储
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        if(isInfoRemoved(downloadInfo)) return;
        // Calls with isDownloading false are dropped, so neither progress nor speed changes for
        // them.
        if(!isDownloading) return;
        L.debugFormat("Log_download","onLoading "+ downloadInfo.getVideoName());
        long lastProgress=downloadInfo.getProgress();
        downloadInfo.setState(DownloadState.STARTED);
        downloadInfo.setFileLength(total);
        downloadInfo.setProgress(current);//当前下载了的大小
        // Elapsed time runs from the previous onLoading call, or from onStarted for the first one,
        // and span is the progress gained over the stored value.
        elapsedMillis = System.currentTimeMillis() - lastUpdateMillis;
        lastUpdateMillis = System.currentTimeMillis();
        long span=downloadInfo.getProgress()-lastProgress;
        long speed = 0;
        // A negative span or a zero interval leaves speed at 0.
        if(span>=0 && 0!=elapsedMillis){//避免除数为 0
            // Example: 5,000 bytes over 200 ms gives (5000 * 1000) / 200 = 25,000 per second.
            speed = Math.abs((span * 1000) / elapsedMillis); // 每秒多少字节，乘 1000 转化成秒
        }
        downloadInfo.setSpeed(speed);
        L.debugFormat("onLoading","progress = " + downloadInfo.getProgress() + " state = " + downloadInfo.getState() + " speed = " +speed);
        DownloadManager.saveDownloadProgress(downloadInfo);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        L.debugFormat("Log_download","onCancelled " + downloadInfo.getVideoName());

        if(isInfoRemoved(downloadInfo)) return;
        synchronized (ManagerCallBack.class){
            downloadInfo.setSpeed(0);
            Log.i("DownloadNet","ManagerCallBack onCancelled Paused" + downloadInfo.getState());
            if(lowSpace){
                downloadInfo.setState(DownloadState.ERROR);
            }else{
                downloadInfo.setState(DownloadState.STOPPED);
            }
            DownloadManager.saveDownloadProgress(downloadInfo);
        }
    }

    @Override
    public void onSuccess(File result) {

        L.debugFormat("download","onSuccess");
        if(isInfoRemoved(downloadInfo)) return;
        //单独启动线程去处理加密
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try{
                    // 视频音频进行加密
                    if(downloadInfo.getAlbumType() == DownloadInfo.Type.VIDEO || downloadInfo.getAlbumType() == DownloadInfo.Type.AUDIO) {
                        if(shouldEncrypt(result,downloadInfo.getAlbumType()))
                        {
                            encryptFile(result);
                        }
                    }
                }catch (Exception e){
                    L.debugFormat("downloadTAG","Exception = " + e.getMessage());
                    // The onSuccess below does not read the Boolean, so FINISHED is set the same
                    // way whichever value is returned.
                    return Boolean.FALSE;
                }

                return Boolean.TRUE;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Checked again because the record can be marked removed while encryption runs.
                if(isInfoRemoved(downloadInfo)) return;
                downloadInfo.setSpeed(0);
                downloadInfo.setState(DownloadState.FINISHED);
                DownloadManager.saveDownloadInfo2(downloadInfo);
            }
        });
    }

}
