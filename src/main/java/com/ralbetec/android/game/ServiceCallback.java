/*
 * Holds the host's service implementations in private fields with getters and no setters, so only
 * the nested Builder writes them. A getter returns whatever was registered, or null when nothing
 * was. A Builder needs create() before any regist call, because those calls write into the
 * instance that create() makes. build() then hands out that same instance, not a copy.
 */
package com.ralbetec.android.game;

import com.ralbetec.android.game.adapter.account.IAccountServiceSend;
import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSend;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSend;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.jalnoren.jianmu.Logger;

/**
 * The host's implementations of the mini-program services (video, navigation, payment, analytics,
 * device, account, business, voice evaluation, logging), built once by the host with the Builder
 * and read by the game screen's ServiceManager. A service the host leaves out stays null and the
 * engine falls back to its default.
 */
public class ServiceCallback {

    private Logger logger;
    private IVideoBusinessProcess videoBusinessProcess;
    private IPaymentServiceSend paymentServiceSend;
    private IAnalaysisService analaysisService;
    private IAccountServiceSend accountServiceSend;
    private IBaseBusinessService baseBusinessService;
    private INavigationServiceSend navigationServiceSend;
    private IVoiceEvaluation voiceEvaluation;
    private IDeviceServiceSend deviceServiceSend;

    public Logger getLogger() {
        return logger;
    }

    public IVideoBusinessProcess getVideoBusinessProcess() {
        return videoBusinessProcess;
    }

    public IPaymentServiceSend getPaymentServiceSend() {
        return paymentServiceSend;
    }

    public IAnalaysisService getAnalaysisService() {
        return analaysisService;
    }

    public IAccountServiceSend getAccountServiceSend() {
        return accountServiceSend;
    }

    /**
     * Named after the interface rather than the field; the matching Builder call is
     * registIBaseBusinessService.
     */
    public IBaseBusinessService getIBaseBusinessService() {
        return baseBusinessService;
    }

    public INavigationServiceSend getNavigationServiceSend() {
        return navigationServiceSend;
    }

    public IVoiceEvaluation getVoiceEvaluation() {
        return voiceEvaluation;
    }

    public IDeviceServiceSend getDeviceServiceSend() {
        return deviceServiceSend;
    }

    public static class Builder {
        /**
         * Null until create() runs, so any regist call before that throws NullPointerException and
         * build() returns null.
         */
        private ServiceCallback serviceCallback;

        public Builder create() {
            serviceCallback = new ServiceCallback();
            return this;
        }

        /**
         * Each regist call replaces any earlier value for its service, and a null argument clears
         * it.
         */
        public Builder registLogger(Logger logger) {
            serviceCallback.logger = logger;
            return this;
        }

        public Builder registIVideoBusinessProcess(IVideoBusinessProcess videoBusinessProcess) {
            serviceCallback.videoBusinessProcess = videoBusinessProcess;
            return this;
        }

        public Builder registIPaymentServiceSend(IPaymentServiceSend paymentServiceSend) {
            serviceCallback.paymentServiceSend = paymentServiceSend;
            return this;
        }

        public Builder registIAnalaysisService(IAnalaysisService analaysisService) {
            serviceCallback.analaysisService = analaysisService;
            return this;
        }

        public Builder registIAccountServiceSend(IAccountServiceSend accountServiceSend) {
            serviceCallback.accountServiceSend = accountServiceSend;
            return this;
        }

        public Builder registIBaseBusinessService(IBaseBusinessService baseBusinessService) {
            serviceCallback.baseBusinessService = baseBusinessService;
            return this;
        }

        public Builder registINavigationServiceSend(INavigationServiceSend navigationServiceSend) {
            serviceCallback.navigationServiceSend = navigationServiceSend;
            return this;
        }

        public Builder registVoiceEvaluation(IVoiceEvaluation voiceEvaluation) {
            serviceCallback.voiceEvaluation = voiceEvaluation;
            return this;
        }

        /**
         * Named registIDeviceService, though it stores the IDeviceServiceSend that
         * getDeviceServiceSend returns.
         */
        public Builder registIDeviceService(IDeviceServiceSend deviceServiceSend) {
            serviceCallback.deviceServiceSend = deviceServiceSend;
            return this;
        }

        /**
         * Returns the live instance: regist calls on the same Builder after build() still change
         * it, while a second create() starts a fresh one and leaves the first alone.
         */
        public ServiceCallback build() {
            return serviceCallback;
        }
    }
}
