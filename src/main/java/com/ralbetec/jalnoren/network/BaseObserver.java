/*
 * Turns RxJava callbacks for BaseResponse-wrapped results into business callbacks: onData for a
 * successful response, the ErrorEntity overload of onError for failures, and onAfter when the
 * stream completes or fails. A throwable is sorted into code 1000 for connectivity failures, 1002
 * for NoDataException or 1001 for anything else. Each code carries a readable description from
 * parseErrorMessage. A business failure in onNext reports an ErrorEntity without calling onAfter.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.ralbetec.jalnoren.network.exception.NoDataException;

import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.CompositeException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends BaseSimpleObserver<BaseResponse<T>> implements IErrorHandler  {



    /**
     * @param e
     * @return 获取错误消息
     */
    private String getErrorMessage(Throwable e) {
        // An HttpException yields the raw error body text, and a missing body or an IOException
        // while reading yields null. Any other throwable goes through handleErrorMsg.
        try {
            if (e instanceof HttpException) {
                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                if (responseBody != null){
                    return responseBody.string();
                }
            } else {
                //除了HttpException 其它的错误交给handleErrorMsg处理
                return handleErrorMsg(e);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 自行重写错误 描述信息，根据业务返回修改message 也是可以的
     *
     * @param error
     * @return
     */
    protected String handleErrorMsg(Throwable error) {
        // Subclasses may override this to map a throwable to their own text. The default can
        // return null when the throwable has no message.
        return error.getMessage();
    }


    /**
     * 错误捕捉与生成
     *
     * @param e
     * @return
     */
    private String parseErrorMessage(Throwable e) {
        // Starts from the throwable's own message, and a matching type then replaces it.
        // ConnectException is tested before its superclass SocketException so that it keeps its
        // own label.
        String ERROR_MSG = "未知错误";

        if (!TextUtils.isEmpty(e.getMessage())) {
            ERROR_MSG = e.getMessage();
        }

        if (e instanceof UnknownHostException) {
            ERROR_MSG = "网络错误（包括无网络）";
        } else if (e instanceof HttpException) {
            ERROR_MSG = "请求失败（包括链接不存在）";
        } else if (e instanceof JSONException ||
                e instanceof JsonParseException ||
                e instanceof MalformedJsonException) {
            ERROR_MSG = "解析错误";
        } else if (e instanceof ConnectException) {
            ERROR_MSG = "连接失败";
        } else if (e instanceof TimeoutException) {
            ERROR_MSG = "请求超时";
        } else if (e instanceof SocketTimeoutException) {
            ERROR_MSG = "连接超时";
        } else if (e instanceof SocketException) {
            ERROR_MSG = "连接断开";
        } else if (e instanceof EOFException) {
            ERROR_MSG = "解析异常";
        } else if (e instanceof SSLException) {
            ERROR_MSG = "证书错误";
        }
        // Maps RxJava's message for a mapper that returned null to the no-data label. This applies
        // only when no type branch above replaced the message.
        if ("The mapper function returned a null value.".equals(ERROR_MSG)) {
            ERROR_MSG = "无数据";
        }
        return ERROR_MSG;
    }



    public abstract void onData(BaseResponse response);

    public abstract void onAfter();

    @Override
    public void onComplete() {
        onAfter();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ErrorEntity result = null;
        String ERROR_MSG = parseErrorMessage(e);

        // Timeouts, refused connections and unknown hosts all count as no network (code 1000),
        // with the parsed description kept as the third field.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException) {
            result = new ErrorEntity("1000", "网络未连接，请检查网络设置", ERROR_MSG);
        } else {
            // A CompositeException is unwrapped to its first cause and handled by a recursive
            // call, which makes the single onAfter call; returning here prevents a second one. An
            // empty composite falls through to code 1001.
            if (e instanceof CompositeException) {
                CompositeException realE = (CompositeException) e;
                if (realE.getExceptions().size() > 0) {
                    onError(realE.getExceptions().get(0));
                    return;
                }
            }
            if (e instanceof NoDataException) {
                result = new ErrorEntity("1002", "data is null", ERROR_MSG);
            } else {
                result = new ErrorEntity("1001", getErrorMessage(e), ERROR_MSG);
            }
        }
        onError(result);
        onAfter();
    }

    @Override
    public void onNext(@NonNull BaseResponse<T> response) {
        if (response.isSuccess()) {
            onData(response);
        } else {
            // A non-success code becomes an ErrorEntity carrying the server's code and message.
            onError(new ErrorEntity(response.getCode(), response.getErrorMessage(), "业务错误"));
        }
    }
}
