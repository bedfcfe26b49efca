/*
 * Exposes Google Play payment as a module named PAY_GOOGLE through a lazily created singleton.
 * init picks a BBGooglePlayImpl via initImpl and initialises it, and every IGooglePay call
 * afterwards is forwarded to that impl. Until init has created the impl, void calls do nothing,
 * boolean queries return false and getGoogleConfigBean returns null.
 */
package com.ralbetec.android.google;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.google.bean.GoogleConfigBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.GooglePayParams;
import com.ralbetec.android.pay.library.bean.GooglePurchase;
import com.ralbetec.android.pay.library.interfaces.IConnectCallback;
import com.ralbetec.android.pay.library.interfaces.IGooglePay;
import com.ralbetec.android.pay.library.interfaces.IPurchasesPayResultListener;

/**
 * desc   : google 支付
 */
public class BBGooglePlay extends BaseModule implements IGooglePay {

    /**
     * Both fields are static and volatile so the double-checked locking in getInstance publishes a
     * fully built object; mImpl belongs to the class, not to an instance.
     */
    private volatile static BBGooglePlay instance;
    private volatile static BBGooglePlayImpl mImpl;

    /**
     * Private, so getInstance is the only way to build one; the module context is read from
     * BBModuleManager at that moment.
     */
    private BBGooglePlay() {
        super(BBModuleManager.getContext());
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on the first call
     * still create only one instance.
     */
    protected static BBGooglePlay getInstance() {
        if (instance == null) {
            synchronized (BBGooglePlay.class) {
                if (instance == null) {
                    instance = new BBGooglePlay();
                }
            }
        }
        return instance;
    }

    @Override
    public String getModuleName() {
        return "PAY_GOOGLE";
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    /**
     * Returns any existing impl whatever the name. Otherwise it creates one only when the name is
     * null, empty or PAY_GOOGLE ignoring case: "pay_google" or "" yields a new impl, while any
     * other name leaves mImpl null.
     */
    private BBGooglePlayImpl initImpl(String moduleName) {
        if (mImpl != null) return mImpl;
        if (TextUtils.isEmpty(moduleName) || moduleName.equalsIgnoreCase("PAY_GOOGLE")) {
            mImpl = new BBGooglePlayImpl();
        }
        return mImpl;
    }

    /**
     * A null moduleInfo, or a name initImpl rejects, returns without calling the listener; a
     * repeated init reuses the existing impl and passes the new moduleInfo to its init again.
     */
    @Override
    public void init(IModuleInfo moduleInfo, IInitResultListener listener) throws Exception {
        if (moduleInfo != null) {
            mImpl = initImpl(moduleInfo.getModuleName());
            if (mImpl != null) {
                mImpl.init(moduleInfo, listener);
            }
        }
    }


    @Override
    public void release() {

    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    /**
     * This and the other forwarders below check mImpl on every call, since it stays null until
     * init creates it.
     */
    @Override
    public void connect(IConnectCallback connectCallback) {
        if (mImpl != null) {
            mImpl.connect(connectCallback);
        }
    }

    @Override
    public void disconnect() {
        if (mImpl != null) {
            mImpl.disconnect();
        }
    }

    @Override
    public void interruptPay() {
        if (mImpl != null) {
            mImpl.interruptPay();
        }
    }

    @Override
    public void queryPurchases() {
        if (mImpl != null) {
            mImpl.queryPurchases();
        }
    }

    @Override
    public void supplementTouristOrder(final GooglePurchase purchase,
                                       String touristAccountId,
                                       String orderId,
                                       String extParams,
                                       int payType) {
        if (mImpl != null) {
            mImpl.supplementTouristOrder(purchase, touristAccountId, orderId, extParams, payType);
        }
    }

    /**
     * false means either no support or no impl yet; the two cases are not told apart.
     */
    @Override
    public boolean areSubscriptionsSupported() {
        if (mImpl != null) {
            return mImpl.areSubscriptionsSupported();
        }
        return false;
    }

    @Override
    public void pay(Activity activity, GooglePayParams googlePayParams, IGooglePay.Interceptor interceptor, IPurchasesPayResultListener<GooglePurchase> listener) {
        if (mImpl != null) {
            mImpl.pay(activity, googlePayParams, interceptor, listener);
        }
    }

    @Override
    public void pay(Activity activity, GooglePayParams googlePayParams, IPurchasesPayResultListener<GooglePurchase> listener) {
        if (mImpl != null) {
            mImpl.pay(activity, googlePayParams, listener);
        }
    }

    @Override
    public boolean currentConnectStatus() {
        if (mImpl != null) {
            return mImpl.currentConnectStatus();
        }
        return false;
    }

    @Override
    public boolean isPayingCurrentStatus() {
        if (mImpl != null) {
            return mImpl.isPayingCurrentStatus();
        }
        return false;
    }

    /**
     * RestrictTo limits callers to this library; returns the impl's config, or null before init.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public GoogleConfigBean getGoogleConfigBean() {
        if (mImpl != null) {
            return mImpl.getConfig();
        }
        return null;
    }

}
