/*
 * Keeps the Disposable handed over at subscription so that release can cancel the stream later.
 * onComplete does nothing, which leaves onNext and onError to subclasses.
 */
package com.ralbetec.jalnoren.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 持有订阅的Observer，release时取消订阅
 */
public abstract class BaseSimpleObserver<T> implements Observer<T>, IDisposableRelease {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Cleared after disposal, so a second release does nothing.
        disposable = null;
    }
}
