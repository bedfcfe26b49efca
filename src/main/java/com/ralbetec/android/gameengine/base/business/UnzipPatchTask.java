/*
 * Extracts a patch archive into a directory off the main thread and reports the result to a
 * callback. doInBackground returns a status message, and the archive is deleted only after
 * extraction returns without throwing.
 */
package com.ralbetec.android.gameengine.base.business;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.ZipUtils;

public class UnzipPatchTask extends AsyncTask<Void,Void,String> {
    private final String logTag = "子包游戏--GamePatchFileManager";
    private String patchPath;
    private String unzipDir;
    private UnzipPatchCallback callback;
    private GamePatchFileInfoBean patchInfo;
    public interface  UnzipPatchCallback{
        void onSuccess();
        void onFail(String msg);
    }

    /**
     * unzipPath is the archive file to extract, and unzipDir is the output directory.
     */
    public UnzipPatchTask(GamePatchFileInfoBean patchInfo,String unzipPath, String unzipDir, UnzipPatchCallback callback) {
        this.patchPath = unzipPath;
        this.patchInfo = patchInfo;
        this.unzipDir = unzipDir;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        if(TextUtils.isEmpty(patchPath)){
            return "补丁文件路径异常";
        }
        if (FileUtils.isFileExists(patchPath)) {
            try {
                ZipUtils.unzipFile(patchPath,unzipDir);
                FileUtils.delete(patchPath);//解压成功后删除
                return "解压成功";
            }catch (Throwable throwable){
                L.d(logTag, "解压失败"+ throwable.toString());
                return "补丁解压失败";
            }
        } else{
            return "补丁文件不存在";
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        if(callback!=null){
            // Success is matched by the exact string, so that literal must stay equal to the one
            // returned in doInBackground; any other message goes to onFail.
            if(("解压成功").equals(msg)){
                callback.onSuccess();
            }else{
                callback.onFail(msg);
            }
        }

    }
}
