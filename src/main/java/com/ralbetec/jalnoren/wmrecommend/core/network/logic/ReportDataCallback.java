/*
 * Handles the result of a report request: business success passes the result data to the
 * IRequestCallback, and every failure is reported as a "code_message" string. On each path it ends
 * by clearing the shared ReportState.reporting flag so a new report can start.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.logic;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ReportDataResultBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ResultDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IRequestCallback;
import com.ralbetec.jalnoren.wmrecommend.core.network.NetworkImpl;
import com.ralbetec.jalnoren.wmrecommend.core.network.base.BaseRequestCallback;

import java.io.IOException;

import retrofit2.Response;

/**
 * 上报回调.
 *
 */

public final class ReportDataCallback extends BaseRequestCallback<ReportDataResultBean> {
    /**
     * Shared singleton, so clearing the flag here is seen by whatever code checks
     * ReportState.INSTANCE.
     */
    public final ReportState state;
    public final IRequestCallback callback;

    public ReportDataCallback(IRequestCallback callback) {
        this.state = ReportState.INSTANCE;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response<ReportDataResultBean> response) {
        // Requires both an HTTP 2xx status and a parsed body before looking at the server's own
        // success flag.
        if (response.isSuccessful() && response.body() != null) {
            if (response.body().isSuccess()) {
                ResultDataBean data = response.body().getData();
                // The short info log appears only in debug with non-null data, while the JSON log
                // below always runs.
                if (NetworkImpl.getInstance().getConfig().isDebug() && data != null) {
                    WMRLog.i("WMR_请求", "上报成功");
                }
                WMRLog.json("WMR_请求", "上报成功:", response.body());
                // The data may be null here and is still passed to success.
                callback.success(response.body().getData());
            } else {
                // Server-level failure, e.g. result code 500 with message "error" gives
                // "500_error".
                callback.fail(response.body().getResultCode() + "_" + response.body().getResultMessage());
            }
        } else {
            String errorMessage;
            try {
                // The error body is preferred; otherwise the body is serialised, and since it is
                // null here Gson yields "null", so a 2xx reply with no body produces "200_null".
                errorMessage = response.errorBody() != null
                        ? response.errorBody().string()
                        : WMRGsonUtil.getGson().toJson(response.body());
            } catch (IOException e) {
                // Reading the error body can throw, in which case the exception message stands in
                // as the text.
                errorMessage = e.getMessage();
            }
            callback.fail(response.code() + "_" + errorMessage);
        }
        // Runs on every response branch so a finished report never leaves the flag set.
        state.reporting = false;

    }

    @Override
    public void onFail(int code, String message) {
        WMRLog.i("WMR_请求", "onFail:" + code + "_" + message);
        // Transport-level failures use the same "code_message" format as HTTP errors.
        callback.fail(code + "_" + message);
        state.reporting = false;
    }
}
