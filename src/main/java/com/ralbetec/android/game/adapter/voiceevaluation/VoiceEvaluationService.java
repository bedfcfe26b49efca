/*
 * Dispatches incoming method calls by name to the IVoiceEvaluation given to the constructor,
 * reading arguments from a JSON object string and answering through the supplied InvokeResult. For
 * startWordEval, a freshly generated request id is replied before text, language and that id are
 * handed to the evaluator. For stopWordEval, the stop is forwarded and a null result is replied.
 * When no evaluator was given, both calls reply with an error instead. Unknown method names just
 * finish the result, and onDestroy passes teardown on to the evaluator.
 */
package com.ralbetec.android.game.adapter.voiceevaluation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceEvaluationService implements MethodCallHandler, ServiceVersionGetter {

    private IVoiceEvaluation mIVoiceEvaluation;

    public VoiceEvaluationService(IVoiceEvaluation mIVoiceEvaluation) {
        this.mIVoiceEvaluation = mIVoiceEvaluation;
    }


    /**
     * Returns the key's value as a string, or an empty string when the arguments are not a valid
     * JSON object; optString also yields an empty string for a missing key, so callers cannot tell
     * an absent key from a blank one.
     */
    protected String getValue(String arguments, String key) {
        try {
            JSONObject paras = new JSONObject(arguments);
            return paras.optString(key);
        } catch (JSONException e) {
            L.error("onMethodCall: NavigationService解析参数失败:" + e.getMessage());

        }
        return "";
    }

    @Override
    public void onDestroy() {
        if (mIVoiceEvaluation != null)
            mIVoiceEvaluation.onDestroy();
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult invokeResult) {

        switch (method) {
            case "startWordEval":
                if (mIVoiceEvaluation != null) {
                    String text = getValue(arguments, "text");
                    String language = getValue(arguments, "language");
                    // The reply carrying the id is sent before startWordEval runs, so the caller
                    // already has the id even if starting the evaluation is slow or throws.
                    String requestId = UUID.randomUUID().toString();
                    invokeResult.replyResult("{ \"requestId\": \"" + requestId + "\" }");
                    mIVoiceEvaluation.startWordEval(text, language, requestId);
                } else {
                    invokeResult.reply("语音评测", "未初始化IVoiceEvaluation", "");
                }
                break;
            case "stopWordEval":
                if (mIVoiceEvaluation != null) {
                    mIVoiceEvaluation.stopWordEval();
                    invokeResult.replyResult(null);
                } else {
                    invokeResult.reply("语音评测", "未初始化IVoiceEvaluation", "");
                }
                break;
            default:
                // Any other method name ends the call without a result value or an error.
                invokeResult.finish();
                break;
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
