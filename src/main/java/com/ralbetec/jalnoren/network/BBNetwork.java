/*
 * Hands out one IBBNetwork per tag, created lazily and kept in a static concurrent map for the
 * life of the process. The reserved default tag gets an instance built on the shared singleton
 * clients. Any other tag gets an instance with its own HTTP client. getByTag refuses the default
 * tag, so getDefault is the only way to reach that instance.
 */
package com.ralbetec.jalnoren.network;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 按tag创建并缓存IBBNetwork实例，每个tag只对应一个实例
 */
public class BBNetwork {

    private static final String DEFAULT_TAG = "default_tag_none";
    //用来管理tag和实例，保证每个tag只有一个实例
    private static ConcurrentHashMap<String, BBNetworkImpl> sInstances = new ConcurrentHashMap<>();

    /**
     * Double-checked creation: the unlocked read serves the common case. The second read inside
     * the class lock stops two threads from both building an instance for the same new tag. Both
     * public callers pass a null base URL, so for other tags only the tag-only constructor is
     * reached from here.
     */
    private static IBBNetwork getOrCreateImpl(String tag,String sBaseUrl) {
        BBNetworkImpl impl = sInstances.get(tag);
        if (impl == null) {
            synchronized (BBNetwork.class) {
                impl = sInstances.get(tag);
                if (impl == null) {
                    if (DEFAULT_TAG.equals(tag)){
                        impl = new BBNetworkImpl();
                    }else {
                        if (sBaseUrl == null){
                            impl = new BBNetworkImpl(tag);
                        }else {
                            impl = new BBNetworkImpl(tag,sBaseUrl);
                        }
                    }
                    sInstances.put(tag, impl);
                }
            }
        }
        return impl;
    }

    /**
     * @return 获取OkHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        return HttpClient.getInstance().getOkHttpClient();
    }


    /**
     * @return 默认实例，tag为{@link #DEFAULT_TAG}
     */
    public static IBBNetwork getDefault() {
        return getOrCreateImpl(DEFAULT_TAG,null);
    }

    /**
     * @param tag 指定tag
     * @return tag为{@link #DEFAULT_TAG}时返回null，否则返回相对应的实例。
     */
    public static IBBNetwork getByTag(String tag) {
        return isDefaultTag(tag) ? null : getOrCreateImpl(tag,null);
    }

    /**
     * @param tag 当前tag是不是默认
     * @return true 默认tag
     */
    private static boolean isDefaultTag(String tag) {
        return DEFAULT_TAG.equals(tag);
    }
}
