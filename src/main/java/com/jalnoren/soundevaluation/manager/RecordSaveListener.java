/*
 * Queues a failed upload for a later retry: each failure appends a record to the manager's shared
 * list and rewrites the whole list as JSON to the manager's record file.
 */
package com.jalnoren.soundevaluation.manager;

import com.jalnoren.soundevaluation.constant.RecordUploadBean;
import com.jalnoren.soundevaluation.utils.FileUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Describe：上传失败时把录音信息保存到待上传列表
 */

class RecordSaveListener implements RecordUploadManager.UploadListen {
    RecordUploadManager manager;


    @Override
    public void onSuccess(String path, String uid, String subject) {

    }

    @Override
    public void onFailure(String path, String uid, String subject) {
        // The manager's list is null until its start method has run.
        if (manager.records == null) {
            manager.records = new ArrayList<>();
        }
        manager.records.add(new RecordUploadBean(path, uid, subject));
        FileUtil.writeFile(new Gson().toJson(manager.records), manager.uploadDir, manager.fileName);
    }
}
