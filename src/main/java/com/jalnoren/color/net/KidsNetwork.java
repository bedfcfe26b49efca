package com.jalnoren.color.net;

import com.jalnoren.color.net.converter.BusinessGsonConverterFactory;
import com.jalnoren.color.net.interceptor.ErrorAnalysisInterceptor;
import com.jalnoren.color.net.interceptor.SpecialCacheHeaderInterceptor;
import com.ralbetec.jalnoren.network.BBNetwork;

/**
 * The colouring module's network: the app's default BBNetwork with the colouring converters
 * (AES bodies for the ColoringBusinessAesHeader requests), the api-cache sign interceptor and
 * the failed-request report interceptor, registered once on first use.
 */
public class KidsNetwork {

    private static volatile KidsNetwork instance;

    private KidsNetwork() {
        BBNetwork.getDefault()
                .addConverterFactory(BusinessGsonConverterFactory.create())
                .addInterceptor(new SpecialCacheHeaderInterceptor())
                .addInterceptor(new ErrorAnalysisInterceptor());
    }

    public static KidsNetwork getInstance() {
        if (instance == null) {
            synchronized (KidsNetwork.class) {
                if (instance == null) {
                    instance = new KidsNetwork();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return BBNetwork.getDefault().create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }
}
