/*
 * Holds one lazily created RequestService built from BBNetwork's default instance. The static
 * initializer registers the RxJava2 call adapter and PackageScalarsConvertFactory before any
 * service is created.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import com.ralbetec.jalnoren.network.BBNetwork;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RequestManager {

    private static volatile RequestService service;

    static {
        initNetwork();
    }

    /**
     * If creation throws IllegalStateException, the network setup is registered again and creation
     * is retried once. A second failure propagates to the caller.
     */
    public static Object createService(Class clazz) {
        Object result = null;
        try {
            result = BBNetwork.getDefault().create(clazz);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initNetwork();
            result = BBNetwork.getDefault().create(clazz);
        }
        return result;
    }



    /**
     * 获取 RequestService 的实现
     * @return 具体实现
     */
    public static RequestService getService() {
        // Double-checked locking: the volatile field makes a fully created service visible to
        // other threads, and the lock ensures only one thread calls createService.
        if (service == null) {
            synchronized (RequestService.class) {
                if (service == null) {
                    service = (RequestService) createService(RequestService.class);
                }
            }
        }
        return service;
    }


    private static void initNetwork(){
        BBNetwork.getDefault().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(PackageScalarsConvertFactory.create());
    }
}
