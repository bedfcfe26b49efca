/*
 * Fetches remote config through a callback type that declares no methods.
 */
package com.jalnoren.color.plugins.interfaces;

/**
 * Desc 远程配置
 */
public interface IFireBaseRemoteConfig {

    void fetchRemoteConfig(FirebaseRemoteConfigCallback callback);

    interface FirebaseRemoteConfigCallback {
    }
}
