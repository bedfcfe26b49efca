/*
 * Routes each network response to onData when it succeeded and to onError otherwise. A response
 * whose code is the cache marker counts as a success even when isSuccess reports false.
 */
package com.ralbetec.android.account.base.mvp;

import android.text.TextUtils;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public abstract class AccountCenterBaseObserver<T> extends BaseObserver<T> {

    @Override
    public void onNext(BaseResponse response) {
        boolean isSuccess = response.isSuccess() || "__Cache__".equals(response.getCode());
        if (isSuccess) {
            onData(response);
        } else {
            if (response.getData() != null) {
                // The data is serialized with Gson, and only an object or array result is passed
                // on as JSON. An empty result or a scalar one, such as a quoted string, falls back
                // to the raw toString of the data.
                String dataJson = GsonUtils.toJson(response.getData());
                if (TextUtils.isEmpty(dataJson)) {
                    onError(new ErrorEntity(response.getCode(), response.getErrorMessage(), response.getData().toString()));
                } else if (dataJson.startsWith("{") || dataJson.startsWith("[")) {
                    //data为JSON格式才进行转换
                    onError(new ErrorEntity(response.getCode(), response.getErrorMessage(), dataJson));
                } else {
                    onError(new ErrorEntity(response.getCode(), response.getErrorMessage(), response.getData().toString()));
                }
            } else {
                // With no data at all, the error detail is a fixed business-error label.
                onError(new ErrorEntity(response.getCode(), response.getErrorMessage(), "业务错误"));
            }
        }
    }

}
