/*
 * Splits each Retrofit Response into two hooks that subclasses override, both empty here.
 * onSuccess3 receives the body of a successful HTTP status, and onFailure receives everything
 * else. Errors are reported as Throwables whose message starts with a code. Callers of onFailure
 * can pass a null Response.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import com.ralbetec.jalnoren.network.BaseSimpleObserver;

import retrofit2.Response;

public class BBResponseObserver<T> extends BaseSimpleObserver<Response<T>> {


    @Override
    public void onNext(Response<T> response) {
        try {
            // A successful status with a null body is treated as a failure.
            if (response.isSuccessful() && response.body() != null) {
                onSuccess3(response.body());
            } else {
                // An HTTP 404, for example, becomes the message "404_resopnse error".
                String errorStr = response.code() + "_resopnse error";
                try {
                    onFailure(response, new Throwable(errorStr));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            // Catches exceptions thrown from onSuccess3, and from reading the response itself, and
            // reports them as "-995_" plus the exception's toString().
            try {
                onFailure(response, new Throwable("-995" + "_" + throwable.toString()));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求错误回调
     */
    public void onFailure(Response<T> response,Throwable throwable) {

    }

    /**
     * 请求成功回调
     */
    public void onSuccess3(T data) {

    }

    @Override
    public final void onError(Throwable e) {
        try {
            // Stream errors arrive with no Response, so onFailure gets null and a message such as
            // "-999_timeout". Because this method is final, subclasses see errors only through
            // onFailure.
            onFailure(null,new Throwable("-999" + "_" + e.getMessage()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
