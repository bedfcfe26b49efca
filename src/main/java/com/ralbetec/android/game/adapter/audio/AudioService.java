/*
 * Bridges audio calls to AudioServiceImpl, which it builds from a resource folder and the
 * ServiceChannel and to which every IAudioService method and lifecycle hook is forwarded
 * unchanged. onMethodCall parses each call's JSON, takes the audio id through getAudioId, calls
 * the matching method and replies; createSync instead replies the new instance's id. Failed
 * parsing gets a PARAM reply, creation failures get ERROR and are also passed to BBGame's upBugly,
 * and method names matching no branch get no reply.
 */
package com.ralbetec.android.game.adapter.audio;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.io.IOException;

import org.json.JSONObject;

public class AudioService implements MethodCallHandler, IAudioService {

    /**
     * Holds all playback state; this class keeps none of its own.
     */
    private AudioServiceImpl audioServiceImpl;

    public AudioService(String destFolder, ServiceChannel serviceChannel) {
        // The impl is created once here from destFolder and serviceChannel and never replaced;
        // setDestFolder only changes its folder.
        audioServiceImpl = new AudioServiceImpl(destFolder, serviceChannel);
    }

    public void onResume() {
        audioServiceImpl.onResume();
    }

    public void onPause() {
        audioServiceImpl.onPause();
    }

    /**
     * 设置资源目录
     */
    public void setDestFolder(String newDestFolder) {
        audioServiceImpl.setDestFolder(newDestFolder);
    }

    @Override
    public void play(String audioId) {
        // Each IAudioService method forwards straight to the impl; onMethodCall calls these rather
        // than the impl directly.
        audioServiceImpl.play(audioId);
    }

    @Override
    public void pause(String audioId) {
        audioServiceImpl.pause(audioId);
    }

    @Override
    public void stop(String audioId) {
        audioServiceImpl.stop(audioId);
    }

    @Override
    public void setLoop(String audioId,boolean loop) {
        audioServiceImpl.setLoop(audioId,loop);
    }

    @Override
    public void setVolume(String audioId,double volume) {
        audioServiceImpl.setVolume(audioId,volume);
    }

    @Override
    public String createSync(GameAudioBean gameAudioBean) throws IOException, InvokeFailException {
        return audioServiceImpl.createSync(gameAudioBean);
    }

    @Override
    public void seek(String audioId,long position) {
        audioServiceImpl.seek(audioId,position);
    }

    @Override
    public long getDuration(String audioId) {
        return audioServiceImpl.getDuration(audioId);
    }

    @Override
    public long getCurrentTime(String audioId) {
        return audioServiceImpl.getCurrentTime(audioId);
    }

    @Override
    public void destroy(String audioId) {
        audioServiceImpl.destroy(audioId);
    }

    @Override
    public void onDestroy() {
        audioServiceImpl.onDestory();
    }

    /**
     * getString throws when "id" is missing or the JSON is invalid. In that case this replies
     * PARAM with errorString and returns "". An "id" present but empty is returned as "" with the
     * same PARAM reply.
     */
    private String getAudioId(String paramInfo,InvokeResult invokeResult,String errorString){
        String audioId="";
        try {
            JSONObject jsonObject=new JSONObject(paramInfo);
            audioId=jsonObject.getString("id");
            if (TextUtils.isEmpty(audioId) && invokeResult != null){
                invokeResult.reply("PARAM", errorString, null);
            }
        } catch (Exception e){
            e.printStackTrace();
            if (invokeResult != null){
                invokeResult.reply("PARAM", errorString, null);
            }
        }
        return audioId;
    }

    @Override
    public void onMethodCall(String methodName, String paramInfo, InvokeResult invokeResult) {
        try {
            if (methodName.equals("createSync")) {
                // Gson fills GameAudioBean straight from the call's JSON; this branch handles its
                // own exceptions instead of relying on getAudioId.
                GameAudioBean gameAudioBean = GsonUtils.fromJson(paramInfo, GameAudioBean.class);
                if (gameAudioBean == null && invokeResult != null) {
                    invokeResult.reply("PARAM", "创建音频实例参数获取失败", null);
                    return;
                }
                try {
                    // The id returned here is replied as the result; later calls identify the
                    // instance by sending it back under "id".
                    String audioId = createSync(gameAudioBean);
                    if (invokeResult != null) {
                        invokeResult.replyResult(audioId);
                    }
                } catch (InvokeFailException e) {
                    //失败，上报bugly
                    BBGame.getInstance().upBugly(e);
                    // InvokeFailException and IOException both reply ERROR with the same message;
                    // the detail is the exception message, prefixed with "IO异常 " for IO failures.
                    if (invokeResult != null) {
                        invokeResult.reply("ERROR", "创建音频实例ID失败", e.getMessage());
                    }
                } catch (IOException e){
                    e.printStackTrace();
                    //失败，上报bugly
                    BBGame.getInstance().upBugly(e);
                    if (invokeResult != null) {
                        invokeResult.reply("ERROR", "创建音频实例ID失败", "IO异常 "+e.getMessage());
                    }
                }
            } else if (methodName.equals("getDuration")) {
                // Duration is replied as a decimal string, e.g. 3500 becomes "3500".
                String audioId=getAudioId(paramInfo,invokeResult,"获取音频时长参数获取失败");
                // getAudioId has already replied PARAM for a missing or empty id, so returning
                // here avoids a second reply.
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                long duration = getDuration(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(duration + "");
                }
            } else if (methodName.equals("getCurrentTime")) {
                //获取音频实时播放位置
                String audioId=getAudioId(paramInfo,invokeResult,"获取音频实时播放位置参数获取失败");
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                // Replied in the same string form as getDuration.
                long currentTime = getCurrentTime(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(currentTime + "");
                }
            } else if (methodName.equals("play")) {
                //音频播放
                String audioId=getAudioId(paramInfo,invokeResult,"音频播放参数获取失败");
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                // play, pause, stop and destroy share one shape: resolve the id, forward it, reply
                // success with no value.
                play(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            } else if (methodName.equals("pause")) {
                //音频暂停
                String audioId=getAudioId(paramInfo,invokeResult,"音频暂停参数获取失败");
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                pause(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            } else if (methodName.equals("stop")) {
                //音频终止
                String audioId=getAudioId(paramInfo,invokeResult,"音频终止参数获取失败");
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                stop(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            } else if (methodName.equals("destroy")) {
                //音频销毁
                String audioId=getAudioId(paramInfo,invokeResult,"音频销毁参数获取失败");
                if (TextUtils.isEmpty(audioId)){
                    return;
                }
                // Ends one instance by id, while onDestroy tears down the whole impl.
                destroy(audioId);
                if (invokeResult != null) {
                    invokeResult.replyResult(null);
                }
            } else if (methodName.equals("seek")) {
                //进度跳转
                try {
                    String audioId=getAudioId(paramInfo,invokeResult,"进度跳转参数获取失败");
                    if (TextUtils.isEmpty(audioId)){
                        return;
                    }
                    // getAudioId does not return its JSONObject, so the JSON is parsed again here
                    // for the extra field.
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    // getLong throws when "position" is missing or not numeric, landing in the
                    // catch below; e.g. {"id":"a1"} alone gets a single PARAM "进度跳转参数获取失败" reply,
                    // since getAudioId already succeeded.
                    long position=jsonObject.getLong("position");
                    seek(audioId,position);
                    if (invokeResult != null) {
                        invokeResult.replyResult(null);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (invokeResult != null) {
                        invokeResult.reply("PARAM", "进度跳转参数获取失败", null);
                    }
                }
            } else if (methodName.equals("setLoop")) {
                //修改循环开关
                try {
                    // Same two-step read as seek: a missing id stops after getAudioId's reply, and
                    // any other failure lands in this branch's catch.
                    String audioId=getAudioId(paramInfo,invokeResult,"修改循环模式参数获取失败");
                    if (TextUtils.isEmpty(audioId)){
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    // getBoolean throws when "loop" is absent or is neither a boolean nor the text
                    // true or false, which the catch turns into a PARAM reply.
                    boolean loop=jsonObject.getBoolean("loop");
                    setLoop(audioId,loop);
                    if (invokeResult != null) {
                        invokeResult.replyResult(null);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (invokeResult != null) {
                        invokeResult.reply("PARAM", "修改循环模式参数获取失败", null);
                    }
                }
            } else if (methodName.equals("setVolume")) {
                //修改音频音量
                try {
                    // An empty id gets "修改音频音量参数获取失败" from getAudioId, the same text the catch
                    // below uses, so callers see one message for both cases.
                    String audioId=getAudioId(paramInfo,invokeResult,"修改音频音量参数获取失败");
                    if (TextUtils.isEmpty(audioId)){
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(paramInfo);
                    // getDouble accepts any JSON number or numeric string; the value goes to
                    // setVolume as read.
                    double volume=jsonObject.getDouble("volume");
                    setVolume(audioId,volume);
                    if (invokeResult != null) {
                        invokeResult.replyResult(null);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (invokeResult != null) {
                        invokeResult.reply("PARAM", "修改音频音量参数获取失败", null);
                    }
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from any branch is printed and dropped here without a
            // reply.
            e.printStackTrace();
        }

    }

}
