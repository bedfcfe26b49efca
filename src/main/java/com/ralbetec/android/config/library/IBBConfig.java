package com.ralbetec.android.config.library;

import com.ralbetec.android.config.library.interfaces.IConfigCallback;

/**
 * The config module's outward face: request the config, read the last one.
 *
 * @param <T> the form the config is handed out in
 */
public interface IBBConfig<T> {

    void request(IConfigCallback<T> listener);

    T getConfig();
}
