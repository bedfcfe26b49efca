/*
 * Wraps user-center callbacks in adapters that implement the account-center callback interfaces.
 * Each factory method builds one private adapter, which passes its success results to the matching
 * method on the user-center callback. Every failure path goes through Base.reportError, which
 * forwards only the first error an adapter sees, to handleError along with the relogin callback. A
 * null user-center callback makes success and error calls do nothing.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.List;

/**
 * Turns the user center's callbacks into the account center's ones. Each failure reaches the
 * user center callback once, through OnBaseCallback.handleError (which also asks for a new login
 * when the session has ended); a null callback is fine.
 */
public final class CallbackConverter {

    /**
     * Not instantiable; only the static factories are used.
     */
    private CallbackConverter() {
    }

    /**
     * The parts every account center callback shares: loading and toasts are the caller's own
     * business and are dropped here; errors are passed on once.
     */
    private abstract static class Base implements ICallBack {
        private final OnBaseCallback callback;
        private final OnReLoginCallback reLoginCallback;
        /**
         * Set by the first forwarded error and never cleared, so each adapter instance reports at
         * most one failure. A later request needs a new adapter for its errors to be heard.
         */
        private boolean errorReported;

        Base(OnBaseCallback callback, OnReLoginCallback reLoginCallback) {
            this.callback = callback;
            this.reLoginCallback = reLoginCallback;
        }

        /**
         * The flag is set before handleError runs, so an error raised during handleError is
         * dropped. With a null callback the flag stays false and nothing is reported.
         */
        final void reportError(ErrorEntity error) {
            if (errorReported || callback == null) {
                return;
            }
            errorReported = true;
            callback.handleError(error, reLoginCallback);
        }

        @Override
        public void onError(ErrorEntity error) {
            reportError(error);
        }

        @Override
        public void onErrorDetail(ErrorEntity error) {
            reportError(error);
        }

        @Override
        public void reLogin() {
            // Turns a relogin request into a TOKEN_EXPIRE error, so handleError's own relogin
            // handling covers it. This also uses up the adapter's single error report.
            reportError(new ErrorEntity(ApiErrorType.TOKEN_EXPIRE, ""));
        }

        @Override
        public void showToast(String msg) {
        }

        /**
         * Left empty, because each subclass passes its success result through its own typed
         * method.
         */
        @Override
        public void onSuccess2() {
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoadingDialog() {
        }

        @Override
        public void onFinish() {
        }
    }

    public static ILoginCallBack toLoginCallBack(final OnLoginCallback callback, OnReLoginCallback reLoginCallback) {
        return new LoginBase(callback, reLoginCallback);
    }

    /**
     * Keeps a typed reference to the same object given to Base, so success goes to onLoginSuccess
     * while errors go through Base.
     */
    private static class LoginBase extends Base implements ILoginCallBack {
        private final OnLoginCallback callback;

        LoginBase(OnLoginCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess(UserBean userBean) {
            if (callback != null) {
                callback.onLoginSuccess(userBean);
            }
        }

        /**
         * Each login failure becomes an ErrorEntity with a fixed code. For example,
         * onAccountNotFound("no such user") reports code "Email_Not_Registered" with message "no
         * such user".
         */
        @Override
        public void onLoginFailed() {
            reportError(new ErrorEntity("LoginFailed", ""));
        }

        @Override
        public void onAccountNotFound(String errorMsg) {
            reportError(new ErrorEntity("Email_Not_Registered", errorMsg));
        }

        @Override
        public void onApplyDeleteFailed(String errorMsg) {
            reportError(new ErrorEntity("ApplyDelete", errorMsg));
        }

        @Override
        public void onServiceDeleting(String errorMsg) {
            reportError(new ErrorEntity("ServiceDeleting", errorMsg));
        }
    }

    public static IRefreshCallBack toRefreshCallBack(final OnLoginCallback callback, OnReLoginCallback reLoginCallback) {
        return new RefreshBase(callback, reLoginCallback);
    }

    private static class RefreshBase extends Base implements IRefreshCallBack {
        private final OnLoginCallback callback;

        RefreshBase(OnLoginCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        @Override
        public void onRefreshSuccess(UserBean userBean) {
            // A successful refresh is reported as a login success, so the user-center callback
            // receives the same call for both.
            if (callback != null) {
                callback.onLoginSuccess(userBean);
            }
        }
    }

    public static ILogoutCallBack toLogoutCallBack(final OnCommonCallback callback, OnReLoginCallback reLoginCallback) {
        return new LogoutBase(callback, reLoginCallback);
    }

    private static class LogoutBase extends Base implements ILogoutCallBack {
        private final OnCommonCallback callback;

        LogoutBase(OnCommonCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        @Override
        public void onLogoutSuccess() {
            if (callback != null) {
                // Logout success maps to the common onSuccess, which carries no data.
                callback.onSuccess();
            }
        }

        @Override
        public void onLogoutFailure() {
            reportError(new ErrorEntity("LogoutFailed", ""));
        }
    }

    public static ICreateOrderCallBack toCreateOrderCallback(final OnVipCreateOrderCallback callback, OnReLoginCallback reLoginCallback) {
        return new CreateOrderBase(callback, reLoginCallback);
    }

    private static class CreateOrderBase extends Base implements ICreateOrderCallBack {
        private final OnVipCreateOrderCallback callback;

        CreateOrderBase(OnVipCreateOrderCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        @Override
        public void onCreateOrderSuccess(OrderBean orderBean) {
            if (callback != null) {
                callback.onOrderCreated(orderBean);
            }
        }

        @Override
        public void onCreateOrderResult(String code, String result) {
            // The server's code and result are passed unchanged as the error's code and message.
            reportError(new ErrorEntity(code, result));
        }

        @Override
        public void onCreateOrderFailure(String msg) {
            reportError(new ErrorEntity("CreateOrderFailure", msg));
        }
    }

    public static ISearchOrderStatusCallback toSearchOrderStatusCallback(final OnVipOrderStatusCallback callback, OnReLoginCallback reLoginCallback) {
        return new SearchOrderStatusBase(callback, reLoginCallback);
    }

    private static class SearchOrderStatusBase extends Base implements ISearchOrderStatusCallback {
        private final OnVipOrderStatusCallback callback;

        SearchOrderStatusBase(OnVipOrderStatusCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        /**
         * Left empty, because only the final status result reaches the user-center callback.
         */
        @Override
        public void onSearchOrderStatus(String tradeNo, String merchantNo, int apiSource) {
        }

        @Override
        public void onSearchOrderStatusResult(OrderStatusBean orderStatusBean, int apiSource) {
            if (callback != null) {
                // apiSource is passed through unchanged with the status.
                callback.onOrderStatusLoaded(orderStatusBean, apiSource);
            }
        }
    }

    public static IPayChannelCallback toPayChannelCallback(final OnVipPackagePayChannelListCallback callback, OnReLoginCallback reLoginCallback) {
        return new PayChannelBase(callback, reLoginCallback);
    }

    private static class PayChannelBase extends Base implements IPayChannelCallback {
        private final OnVipPackagePayChannelListCallback callback;

        PayChannelBase(OnVipPackagePayChannelListCallback callback, OnReLoginCallback reLoginCallback) {
            super(callback, reLoginCallback);
            this.callback = callback;
        }

        /**
         * The raw list goes through as is; its element type is not checked here.
         */
        @Override
        public void onPayChannels(List list) {
            if (callback != null) {
                callback.onPayChannelListLoaded(list);
            }
        }
    }
}
