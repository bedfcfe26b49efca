/*
 * Sends a list of Google receipts plus the package name to the server through GoogleModel, either
 * to sync them or to check them, and turns the answer into a callback. Each method shows loading
 * with its callback and then runs the request. In the observer, data goes to the callback, errors
 * go to handleError, and the end of the request goes to handleAfter. The callback may be null, and
 * only onData checks it here.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.SyncTradeResultBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICheckGoogleOrderCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISyncGoogleOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.model.GoogleModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.List;

/**
 * Google Play 订单: sends the app's Google receipts to the server, to check them or to sync them.
 */
public class GoogleModelPresenter extends BaseOrderCenterPresenter {

    /**
     * One model serves both methods; it supplies the request objects they pass to request().
     */
    private final GoogleModel googleModel = new GoogleModel();

    public GoogleModelPresenter(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * 同步google订单
     */
    public void syncGoogleOrder(List<String> receipts, String packageName, final ISyncGoogleOrderCallBack callBack) {
        showLoading(callBack);
        request(googleModel.createSyncGoogleOrder(receipts, packageName), new AccountCenterBaseObserver<List<SyncTradeResultBean>>() {
            @Override
            public void onAfter() {
                handleAfter(callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                if (callBack != null) {
                    // The observer is typed as this list, so getData is cast to it; a response
                    // with no data hands the callback null.
                    callBack.onSyncGoogleOrder((List<SyncTradeResultBean>) response.getData());
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // Same error path as the check below: handleError gets the entity together with
                // the possibly null callback.
                handleError(entity, callBack);
            }
        });
    }

    /**
     * 确认google订单同步结果; the server's answer is a true/false flag.
     */
    public void checkGoogleOrder(List<String> receipts, String packageName, final ICheckGoogleOrderCallback callBack) {
        showLoading(callBack);
        request(googleModel.createCheckSyncGoogleOrder(receipts, packageName), new AccountCenterBaseObserver<Object>() {
            @Override
            public void onAfter() {
                handleAfter(callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                if (callBack != null) {
                    // Only a Boolean true counts: null data, false, or any non-Boolean value such
                    // as the string "true" gives false.
                    callBack.onCheckGoogleOrder(Boolean.TRUE.equals(response.getData()));
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                handleError(entity, callBack);
            }
        });
    }
}
