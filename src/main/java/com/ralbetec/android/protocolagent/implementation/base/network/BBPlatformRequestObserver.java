/*
 * Routes the result of a platform HTTP request to one of three destinations, chosen by which
 * setters were called before subscribing. A success is written to a file when filePath is set.
 * Otherwise it goes to GameCallbackManager when callbackId2 is set, and to OldGameCallbackManager
 * in all other cases. Failures skip the file and use the same choice between the two managers.
 * Callbacks are posted with Utils.runOnUiThread, and file writes run on a ThreadUtils CPU task.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.gameengine.base.GameCallbackManager;
import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import retrofit2.Response;

public class BBPlatformRequestObserver extends BBResponseObserver<String>{

    /**
     * When non-empty, a successful body is only saved to this path; neither callback manager is
     * told.
     */
    private String filePath;

    private String callbackType;

    private String jsonKey;

    /**
     * Set through setOldCallbackId; used only by the OldGameCallbackManager path together with
     * callbackType and jsonKey.
     */
    private String callbackId;

    /**
     * Set through setCallbackId; a non-empty value selects the GameCallbackManager path for both
     * success and failure.
     */
    private String callbackId2;

    private String callbackName;


    @Override
    public void onFailure(Response response,Throwable e) {
        super.onFailure(response,e);
        if (!TextUtils.isEmpty(callbackId2)){
            // Stays empty if building the JSON throws, so the callback still fires, with an empty
            // string. If e.getMessage() is null, JSONObject.put drops the key, giving
            // {"resultCode":"-1"}.
            String result="";
            try {
                JSONObject resultObject=new JSONObject();
                resultObject.put("resultCode","-1");
                resultObject.put("message",e.getMessage());
                result=resultObject.toString();
            }catch (Exception exception){
                exception.printStackTrace();
            }
            dispatchCallback(result,callbackName,callbackId2);
        }else {
            // Gson skips null fields by default, so this serializes to something like
            // {"status":"-1","info":"timeout"}; data is never included.
            BBResponse bbResponse=new BBResponse();
            bbResponse.setStatus("-1");
            bbResponse.setInfo(e.getMessage());
            String bbResponseStr=new Gson().toJson(bbResponse);
            dispatchOldCallback(bbResponseStr, callbackType, callbackId, jsonKey);
        }

    }

    @Override
    public void onSuccess3(final String data) {
        super.onSuccess3(data);

        // Checks run in order: file first, then the new callback, then the old callback. A request
        // with both filePath and callbackId2 set only writes the file.
        if (!TextUtils.isEmpty(filePath)) {
            saveToFile(data);
        }else if (!TextUtils.isEmpty(callbackId2)){
            dispatchCallback(data,callbackName,callbackId2);
        }
        else {
            dispatchOldCallback(data,callbackType,callbackId,jsonKey);
        }
    }


    /**
     * 保存至文件
     */
    private void saveToFile(final String content) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The Boolean returned by the background task is ignored by the empty onSuccess, so a
        // failed write is only visible in the printed stack trace.
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                boolean isCreate = false;
                try {
                    if (FileUtils.isFileExists(filePath)) {
                        FileUtils.delete(filePath);
                    }
                    // Content is written only when creation reports success; otherwise nothing is
                    // written and false is returned.
                    isCreate = FileUtils.createOrExistsFile(filePath);
                    if (isCreate) {
                        try (FileOutputStream fos = new FileOutputStream(filePath)) {
                            fos.write(content.getBytes(StandardCharsets.UTF_8));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return isCreate;
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    private void dispatchOldCallback(final String data,final String callbackType,final String callbackId,final String jsonKey) {

        // Both values are required; if either is empty, nothing is dispatched.
        if (TextUtils.isEmpty(callbackType)||TextUtils.isEmpty(callbackId)){
            return;
        }

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For type "2", data must be a JSON object. For example, data {"a":1} with jsonKey
                // "result" is sent as {"result":{"a":1}}.
                if (TextUtils.equals(callbackType,"2") && jsonKey != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject dataJson = new JSONObject(data);
                        jsonObject.put(jsonKey, dataJson);
                        OldGameCallbackManager.sendKeyedCallback(callbackId, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure is passed to onFailure. When callbackId2 is empty,
                        // onFailure calls this method again with a BBResponse JSON object, which
                        // parses, so the retry does not repeat.
                        BBPlatformRequestObserver.this.onFailure(null,e);
                    }
                }
                else if (TextUtils.equals(callbackType,"1")){
                    // Type "1" sends data unchanged, named by jsonKey, and needs a non-empty
                    // jsonKey. Any other callbackType value sends nothing.
                    if (!TextUtils.isEmpty(jsonKey)){
                        OldGameCallbackManager.sendNamedCallback(callbackId, jsonKey, data);
                    }
                }
            }
        });

    }

    private void dispatchCallback(final String data,final String callbackName,final String callbackId){
        if (TextUtils.isEmpty(callbackId)){
            return;
        }

        Utils.runOnUiThread(()->{
            // Falls back to "CommonCallback" when no callback name was set.
            String tempCallbackName=TextUtils.isEmpty(callbackName)?"CommonCallback":callbackName;
            GameCallbackManager.sendDefaultCallback(tempCallbackName,callbackId,data);
        });
    }

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    /**
     * Stored in callbackId, which is read only by the OldGameCallbackManager path.
     */
    public void setOldCallbackId(String oldCallbackId) {
        this.callbackId = oldCallbackId;
    }

    /**
     * Stored in callbackId2; setting it changes both the success and the failure path to
     * GameCallbackManager.
     */
    public void setCallbackId(String callbackId2) {
        this.callbackId2 = callbackId2;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCallbackType(String callbackType) {
        this.callbackType = callbackType;
    }
}
