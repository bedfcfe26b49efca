/*
 * Base for presenters: attachView wraps the view in a weak reference and detachView clears and
 * drops it. getView returns null before attach, after detach, or once the view has been collected,
 * so callers check it before use.
 */
package com.ralbetec.android.mvp;

import com.ralbetec.jalnoren.network.Transformer;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;

import java.lang.ref.WeakReference;

/**
 * Presenter基类，弱引用持有View，解绑后 getView() 为null
 */
public abstract class BasePresenter<V extends IBaseView> implements IPresenter<V> {
    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /** Runs the request on the io scheduler and delivers to the observer on the main thread. */
    @SuppressWarnings("unchecked")
    protected void subscribe(Observable observable, Observer observer) {
        // The raw types let any Observable and Observer pair pass through without generic checks.
        observable.compose(Transformer.ioToMain()).subscribe(observer);
    }
}
