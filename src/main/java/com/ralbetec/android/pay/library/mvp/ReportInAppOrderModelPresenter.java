/*
 * Sends an in-app order receipt to the server, retries on failure and reports the final result
 * through IReportInAppOrderCallback. reportInAppOrder resets the retry count and builds the
 * request Observable once. postCourseInAppOrderToServer subscribes to it after a delay. On a
 * non-success response or a retryable error, it calls itself with the same Observable, so the
 * request goes out again. Because retryTime is an instance field, one presenter should run only
 * one report at a time.
 */
package com.ralbetec.android.pay.library.mvp;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.pay.library.bean.ReportInAppOrderBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ReportInAppOrderModelPresenter implements IReportInAppOrderModel {

    /**
     * Number of retries after the first attempt, so at most four requests go out. They wait 1 s,
     * then 2 s, 2 s and 2 s.
     */
    protected static final int MAX_RETRY = 3;
    /**
     * Retries already made for the current report. Zero selects the shorter first delay.
     */
    protected int retryTime;
    private ReportInAppOrderModel reportInAppOrderModel = new ReportInAppOrderModel();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private void postCourseInAppOrderToServer(Observable observable, ReportInAppOrderBean payOrder, IReportInAppOrderCallback statusCallback) {
        // The final observeOn means the observer receives its events on an RxJava io thread, not
        // the main thread.
        observable
                .delay(retryTime == 0 ? 1000 : 2000, TimeUnit.MILLISECONDS)
                .compose(Transformer.ioToMain())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onData(BaseResponse response) {
                        // A response that arrives but is not marked success gets the same
                        // treatment as a retryable error: resend while retries remain, otherwise
                        // call submitFail(false).
                        if (response.isSuccess()) {
                            if (statusCallback != null) {
                                statusCallback.submitSuccess(payOrder);
                            }
                        } else {
                            // Trace: failures at retryTime 0, 1 and 2 each increment the count and
                            // resend. The fourth failure sees 3, which is not below MAX_RETRY, so
                            // it reports failure.
                            if (retryTime < MAX_RETRY) {
                                retryTime++;
                                postCourseInAppOrderToServer(observable, payOrder, statusCallback);
                            } else {
                                if (statusCallback != null) {
                                    statusCallback.submitFail(false, payOrder);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        if (errorEntity != null) {
                            // A Login error ends the report at once with isDid false, and no
                            // further request is sent.
                            if ("Login".equals(errorEntity.code)) {
                                if (statusCallback != null) {
                                    statusCallback.submitFail(false, payOrder);
                                }
                                return;
                            }
                            // These listed codes stop the report without retrying. They pass isDid
                            // true, the only path that does, so the caller can tell them apart
                            // from other failures.
                            if ("NoProductPID".equals(errorEntity.code) || "NoTrade".equals(errorEntity.code)
                                    || "Verify_Fail".equals(errorEntity.code) || "ProductPIDFail".equals(errorEntity.code)
                                    || "PurchaseStateFail".equals(errorEntity.code) ||
                                    "PackageNameFail".equals(errorEntity.code) || "ProductTypeFail".equals(errorEntity.code)) {
                                if (statusCallback != null) {
                                    statusCallback.submitFail(true, payOrder);
                                }
                                return;
                            }

                        }

                        // A null error or any unlisted code falls through to the same retry rule
                        // as a non-success response.
                        if (retryTime < MAX_RETRY) {
                            retryTime++;
                            postCourseInAppOrderToServer(observable, payOrder, statusCallback);
                        } else {
                            if (statusCallback != null) {
                                statusCallback.submitFail(false, payOrder);
                            }
                        }
                    }

                    @Override
                    public void onAfter() {

                    }
                });
    }

    @Override
    public void reportInAppOrder(boolean isDevelop, ReportInAppOrderBean payOrder, IReportInAppOrderCallback statusCallback) {
        // Resetting here gives each new report its full three retries and the 1 s first delay.
        retryTime = 0;
        // payOrder must be non-null, since its getters are read here. statusCallback may be null,
        // because every call on it is guarded.
        Observable<BaseResponse> observable = reportInAppOrderModel.reportInAppOrder(isDevelop
                , payOrder.getTradeNo()
                , payOrder.getMerchantNo()
                , payOrder.getReceiptData()
                , payOrder.getPackageName()
                , payOrder.getProductPID()
                , payOrder.getProductType()
                , payOrder.getChannelID()
                , payOrder.getSign()
        );

        this.postCourseInAppOrderToServer(observable, payOrder, statusCallback);
    }
}
