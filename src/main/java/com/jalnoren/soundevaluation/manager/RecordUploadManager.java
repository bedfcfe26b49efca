/*
 * Keeps a JSON file of upload records. On start it reads the file and, when on Wi-Fi, retries the
 * records one at a time on a pool thread. The records list is shared with RecordSaveListener
 * through package access. The file is rewritten after each successful upload, so it tracks the
 * remaining queue. Uploads post the file, uid and subject as multipart fields and report back
 * through UploadListen.
 */
package com.jalnoren.soundevaluation.manager;

import android.content.Context;

import com.jalnoren.soundevaluation.constant.RecordUploadBean;
import com.jalnoren.soundevaluation.utils.CollectionUtil;
import com.jalnoren.soundevaluation.utils.FileUtil;
import com.jalnoren.soundevaluation.utils.L;
import com.jalnoren.soundevaluation.utils.NetUtil;
import com.jalnoren.soundevaluation.utils.OkHttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Describe：录音文件上传管理，上传失败的录音记录在wifi环境下重新上传
 */

public class RecordUploadManager {
    private static volatile RecordUploadManager instance;

    public interface UploadListen {
        void onSuccess(String path, String uid, String subject);

        void onFailure(String path, String uid, String subject);
    }

    /**
     * The head of the list is the next record to send; the list is null until start runs.
     */
    List<RecordUploadBean> records;
    String uploadDir = "";
    String fileName = "record_list.txt";

    private RecordUploadManager() {
    }

    public static RecordUploadManager getInstance() {
        if (instance == null) {
            synchronized (RecordUploadManager.class) {
                if (instance == null) {
                    instance = new RecordUploadManager();
                }
            }
        }
        return instance;
    }

    
    /**
     * Each step sends only the head record, and the next step starts only from its success
     * callback, so uploads run strictly one after another. On failure nothing is removed or
     * written and the chain stops, so the record is tried again on the next start.
     */
    private void uploadNext() {
        if (CollectionUtil.isEmpty(records)) {
            return;
        }
        RecordUploadBean bean = records.get(0);
        // A null entry is dropped and the next entry is tried at once.
        if (bean == null) {
            records.remove(0);
            uploadNext();
            return;
        }
        uploadFile(bean.filePath, bean.uid, bean.subject, new UploadListen() {
            @Override
            public void onSuccess(String path, String uid, String subject) {
                // The record is removed before the rewrite, so the saved file no longer lists it.
                records.remove(0);
                FileUtil.writeFile(new Gson().toJson(records), uploadDir, fileName);
                uploadNext();
            }

            @Override
            public void onFailure(String path, String uid, String subject) {

            }
        });

    }

    private void uploadFile(String filePath, String uid, String subject, UploadListen listen) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("file", new File(filePath));
        params.put("path", uid);
        params.put("project", subject);

        OkHttpManager.getInstance().postMultipart("https://aupload.example/chinese", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.info("上传录音文件失败：" + (e != null ? e.toString() : "") + "   \n文件路径：" + filePath);
                if (listen != null) {
                    listen.onFailure(filePath, uid, subject);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response counts as success only with an HTTP 2xx code; any other code reports
                // failure in the same way as an IOException.
                boolean ok = response != null && response.isSuccessful();
                L.info((ok ? "上传录音文件成功: " : "上传录音文件失败：") + (response != null && response.body() != null ? response.body().string() : "") + "  \n文件路径：" + filePath);
                if (listen != null) {
                    if (ok) {
                        listen.onSuccess(filePath, uid, subject);
                    } else {
                        listen.onFailure(filePath, uid, subject);
                    }
                }
            }
        });

    }

    public void start(Context context) {
        uploadDir = context.getExternalCacheDir().getAbsolutePath();
        // This is the same concatenation writeFile uses, so reads and writes name the same file. A
        // missing file reads as an empty string.
        String content = FileUtil.readFile(uploadDir + fileName);
        L.debug("上传失败的录音信息：" + content);
        Gson gson = new Gson();
        records = gson.fromJson(content, new TypeToken<List<RecordUploadBean>>() {
        }.getType());
        // Gson returns null for empty content, so an absent or empty file becomes an empty list
        // here.
        if (records == null) {
            records = new ArrayList<>();
        }
        if (CollectionUtil.isEmpty(records)) {
            return;
        }
        if (NetUtil.isWifi(context)) {
            L.info("当前是wifi环境，开始上传录音");
            ThreadManager.getInstance().execute(() -> uploadPending());
            return;
        }
        L.info("当前不是wifi环境");

    }

    private void uploadPending() {
        uploadNext();
    }

}
