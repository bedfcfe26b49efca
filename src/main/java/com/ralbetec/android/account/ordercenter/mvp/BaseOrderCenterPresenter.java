/*
 * Runs order requests that subclasses build as Observables, passing them to BasePresenter.request
 * with an AccountCenterBaseObserver whose onAfter, onData and onError route to handleAfter, the
 * typed callback and handleError. Order creation shows loading itself; a status search does not,
 * so the caller runs prepareSearch first for loading to show. searchCount is instance state shared
 * by every status search on this presenter.
 */
package com.ralbetec.android.account.ordercenter.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

/**
 * 订单中心Presenter基类: runs the order requests the models build and reports them to the callbacks.
 */
public class BaseOrderCenterPresenter extends BasePresenter {

    /**
     * Status requests sent since the last search started; passed on with each result.
     */
    protected int searchCount;

    public BaseOrderCenterPresenter(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * After a request, successful or not: the loading ends and the callback hears it is finished.
     */
    public void handleAfter(ICallBack callBack) {
        if (callBack != null) {
            hideLoading(callBack);
            callBack.onFinish();
        }
    }

    /**
     * requestSearchOrderStatus shows no loading, so this is the step that shows it before a
     * search.
     */
    protected void prepareSearch(ICallBack callBack) {
        showLoading(callBack);
    }

    protected void requestCreateOrder(Observable observable, final ICreateOrderCallBack callBack) {
        showLoading(callBack);
        request(observable, new AccountCenterBaseObserver<OrderBean>() {
            @Override
            public void onAfter() {
                handleAfter(callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                // Without a callback the answer is dropped; onAfter still calls handleAfter, which
                // does nothing for null.
                if (callBack == null) {
                    return;
                }
                // A response with null data is not treated as a failure here: the server's code
                // and message go to onCreateOrderResult instead of the success path.
                OrderBean orderBean = (OrderBean) response.getData();
                if (orderBean != null) {
                    callBack.onCreateOrderSuccess(orderBean);
                } else {
                    callBack.onCreateOrderResult(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                handleError(entity, callBack);
            }
        });
    }

    protected void requestSearchOrderStatus(String tradeNo, String merchantNo, Observable observable,
                                            final ISearchOrderStatusCallback callBack) {
        // Counted before the request so the callback can report which attempt is starting; for
        // example, the third search reports 3 both here and with its result.
        searchCount++;
        // Captured in a final local because searchCount may move on before the answer returns: if
        // search 2 starts while search 1 is pending, search 1's result still carries 1.
        final int count = searchCount;
        if (callBack != null) {
            callBack.onSearchOrderStatus(tradeNo, merchantNo, count);
        }
        request(observable, new AccountCenterBaseObserver<OrderStatusBean>() {
            @Override
            public void onAfter() {
                handleAfter(callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                // An answer with null data gives no result callback, only whatever onAfter
                // triggers.
                if (callBack != null && response.getData() != null) {
                    callBack.onSearchOrderStatusResult((OrderStatusBean) response.getData(), count);
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                handleError(entity, callBack);
            }
        });
    }
}
