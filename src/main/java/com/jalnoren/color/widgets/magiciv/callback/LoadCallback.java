package com.jalnoren.color.widgets.magiciv.callback;

/**
 * The outcome of loading an animation into a MagicImageView, with the address it came from.
 */
public interface LoadCallback {

    void onSuccess(String url);

    void onFail(String url);
}
