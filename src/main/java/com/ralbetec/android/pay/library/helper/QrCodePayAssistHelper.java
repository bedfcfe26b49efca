/*
 * Static facade over the module ModuleManager holds under "PAY_QRCODE", forwarding subscription,
 * aggregate subscription and one-off payments plus status queries and interruption. Each method
 * fetches the module again and does nothing, or returns false, when it is missing or does not
 * implement IQrCodePay. Results reach callers only through the IQrCodePayResultListener they pass
 * in.
 */
package com.ralbetec.android.pay.library.helper;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IQrCodePay;
import com.ralbetec.android.pay.library.interfaces.IQrCodePayResultListener;

public class QrCodePayAssistHelper {

    /**
     * Forwards to payForSubscription with autoRenew set to true.
     */
    public static void payForSubscription(String qrCodePayChannelId, int totalAmount, String channelSign, int channelType,
                             String description,
                             IQrCodePayResultListener listener) {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_QRCODE");
        if (module != null && module instanceof IQrCodePay) {
            ((IQrCodePay) module).payForSubscription(qrCodePayChannelId,totalAmount,channelSign,channelType,true,description,listener);
        }
    }

    /**
     * Uses the same target method as payForSubscription but with autoRenew false, passing orderId
     * in the sign position and aggregatePriceType as signType.
     */
    public static void payForAggregateSubscription(String aggregateLoginChannelId, int totalAmount, String orderId, int aggregatePriceType,
                                      String description,IQrCodePayResultListener listener) {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_QRCODE");
        if (module != null && module instanceof IQrCodePay) {
            ((IQrCodePay) module).payForSubscription(aggregateLoginChannelId,totalAmount,orderId,aggregatePriceType,false,description,listener);
        }
    }

    /**
     * Unlike the two subscription methods, this forwards to IQrCodePay.pay and also hands over
     * extData.
     */
    public static void pay(String orderId, int totalAmount, String channelSign, int channelType,
                             String description, String extData,
                             IQrCodePayResultListener listener) {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_QRCODE");
        if (module != null && module instanceof IQrCodePay) {
            ((IQrCodePay) module).pay(orderId,totalAmount,channelSign,channelType,description,extData,listener);
        }
    }


    /**
     * Returns false when no QR code module is registered.
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_QRCODE");
        if (module != null && module instanceof IQrCodePay) {
            return ((IQrCodePay) module).isPayingCurrentStatus();
        }
        return false;
    }

    /**
     * Does nothing when the module is missing.
     */
    public static void interruptPay(){
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_QRCODE");
        if (module != null && module instanceof IQrCodePay) {
            ((IQrCodePay) module).interruptPay();
        }
    }
}
