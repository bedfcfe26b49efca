/*
 * Wraps Google's User Messaging Platform consent SDK in a lazily created, process-wide singleton.
 * When UmpLocaleChecker accepts the device region, showConsentForm creates the shared
 * ConsentInformation on first use and asks UMP to refresh consent status, and the callbacks only
 * log the outcome. isConsentFormAvailable reads that shared object and returns true only when the
 * privacy options requirement is REQUIRED, so it returns false until showConsentForm has run at
 * least once. requestConsent opens UMP's privacy options form for the given activity.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.ump;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseUmp;

/**
 * Google UMP相关的功能类
 */
public class FirebaseUmpWrapper implements IFirebaseUmp {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile FirebaseUmpWrapper instance;
    /**
     * Stays null until showConsentForm passes the region check, and isConsentFormAvailable treats
     * null as not available.
     */
    private ConsentInformation consentInformation;


    private FirebaseUmpWrapper(){
    }

    private void log(String logStr){
        LogUtil2.infoFormat("FirebaseUmpWrapper", logStr);
    }

    public static FirebaseUmpWrapper getInstance() {
        if (instance == null) {
            synchronized (FirebaseUmpWrapper.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new FirebaseUmpWrapper();
                }
            }
        }
        return instance;
    }

    private void initUmp(){
        if(consentInformation == null){
            log("初始化UMP");
            // Uses the application context, so this object holds no reference to an activity.
            consentInformation = UserMessagingPlatform.getConsentInformation(BaseApp.Companion.getAppContext());
        }
    }

    private void onConsentInfoUpdateSuccess(){
        log("requestConsentInfoUpdate_Success");
        logConsentStatus();
    }

    private void onConsentInfoUpdateFailed(FormError formError){
        log("requestConsentInfoUpdate_Fail,errorCode ="+formError.getErrorCode()+",errorMessage ="+formError.getMessage());
    }

    private void logConsentStatus(){
        if(consentInformation != null){
            log("更新ump的值：" + consentInformation.getConsentStatus());
        }
    }

    /**
     * Shows the privacy options form directly, with no region check and no initUmp, and any error
     * passed to the dismissal listener is only logged.
     */
    @Override
    public void requestConsent(Activity activity) {
        if(activity == null){
            return;
        }
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                if(formError != null){
                    log("showPrivacyOptionsForm:Error,errorMessage ="+formError);
                }
            }
        });
    }

    @Override
    public boolean isConsentFormAvailable() {
        if(!UmpLocaleChecker.isSupportedRegion()){
            log("请求isPrivacySettingsButtonEnabled失败，当前国家不在支持的国家列表中");
            return false;
        }
        if(consentInformation != null){
            log("是否展示用户同意："+consentInformation.getPrivacyOptionsRequirementStatus());
            if(consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED){
                return true;
            }
        }
        return false;
    }

    @Override
    public void showConsentForm(Activity activity) {
        if(!UmpLocaleChecker.isSupportedRegion()){
            log("requestConsentInfoUpdate失败，当前国家不在支持的国家列表中");
            return;
        }
        initUmp();
        log("更新UMP的值");
        // Every request is tagged as under the age of consent.
        ConsentRequestParameters paramsObj = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(true).build();
        if(activity == null){
            return;
        }
        log("setTagForUnderAgeOfConsent:true");
        // The update is asynchronous and its callbacks only log, so the consent status may still
        // be stale right after this returns.
        consentInformation.requestConsentInfoUpdate(activity,
                paramsObj,
                () -> onConsentInfoUpdateSuccess(),
                formError -> onConsentInfoUpdateFailed(formError));

    }
}
