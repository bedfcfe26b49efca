/*
 * Lazily creates the single PackApiService for pack requests, using double-checked locking on a
 * volatile field so only the first caller builds it.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.network.BBNetwork;

public class PackApiManager {


    private volatile static PackApiService apiService;

    public static PackApiService getApiService(){
        if(apiService==null){
            synchronized (PackApiManager.class){
                if(apiService==null){
                    // The encrypting factory, keyed to PackHeader, is added to the shared
                    // BBNetwork before the service is created, so methods whose @Headers name
                    // PackHeader get encrypted bodies.
                    BBNetwork.getDefault().addConverterFactory(DefaultGsonConverterFactory
                    .createWithDefaultGson(PackHeader.class));
                    apiService = BBNetwork.getDefault().create(PackApiService.class);
                }
            }
        }
        return apiService;
    }

}
