/*
 * Base callback whose handleError normalizes a server ErrorEntity, asks for re-login when the code
 * matches TOKEN_EXPIRE, forwards the result to onError, and returns it.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * desc   : 基础空回调
 */
public interface OnBaseCallback {

    /**
     * Receives the normalized code and message, with the entity's detail field passed as data.
     */
    void onError(String errorCode, String errorDesc, Object data);

    default ErrorEntity handleError(ErrorEntity errorEntity, OnReLoginCallback onReLoginCallback) {
        if (errorEntity == null) {
            // A null input is replaced by a new entity with code Unknown and the default message.
            errorEntity = new ErrorEntity("Unknown", "未知错误");
        } else {
            String innerErrorCode = errorEntity.code;
            String errorDesc = "未知错误";
            // The message is preferred over detail. For example, an empty message with detail
            // "timeout" yields "timeout", and if both are empty the default is kept.
            if (!TextUtils.isEmpty(errorEntity.message)) {
                errorDesc = errorEntity.message;
            } else if (!TextUtils.isEmpty(errorEntity.detail)) {
                errorDesc = errorEntity.detail;
            }
            // The passed entity is changed in place, and that same object is returned.
            errorEntity.code = innerErrorCode;
            errorEntity.message = errorDesc;
        }
        // The re-login hook runs before onError, and only when a non-null OnReLoginCallback is
        // supplied.
        if (ApiErrorType.TOKEN_EXPIRE.equals(errorEntity.code)) {
            if (onReLoginCallback != null) {
                onReLoginCallback.onReLoginRequired(errorEntity.message);
            }
        }
        onError(errorEntity.code, errorEntity.message, errorEntity.detail);
        return errorEntity;
    }

}
