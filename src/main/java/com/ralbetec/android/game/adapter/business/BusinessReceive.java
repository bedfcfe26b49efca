/*
 * Wraps one pending InvokeResult so that business code can answer it later. It replies with step
 * info or user info serialized to JSON by Gson, or with an empty reply.
 */
package com.ralbetec.android.game.adapter.business;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

public class BusinessReceive implements Serializable {

    /**
     * Set to null after the first reply, so each instance answers only once, and a second
     * sendResult call of any kind throws NullPointerException.
     */
    private InvokeResult resultCallback;

    public BusinessReceive(InvokeResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * The spID and learnSPID arguments fill the stage fields of StepInfoBean, so in the JSON they
     * appear as stageID and learnStageID.
     */
    public void sendResult(long packageID, long learnPackageID, long spID, long learnSPID, long courseID, long learnCourseID, long stepID, long learnStepID) {
        StepInfoBean result = new StepInfoBean(packageID,
                learnPackageID,
                spID,
                learnSPID,
                courseID,
                learnCourseID,
                stepID,
                learnStepID);

        resultCallback.replyResult(GsonUtils.toJson(result));
        resultCallback = null;
    }

    public void sendResult(int userID, String nickName, int isAutoNickName, int gender, String birthday, int currentScore) {
        UserInfoBean result = new UserInfoBean(userID,
                nickName,
                isAutoNickName,
                gender,
                birthday,
                currentScore);

        resultCallback.replyResult(GsonUtils.toJson(result));
        resultCallback = null;
    }

    public void sendResult() {
        resultCallback.replyResult(null);
        resultCallback = null;
    }
}
