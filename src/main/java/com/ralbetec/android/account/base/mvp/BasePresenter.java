/*
 * Presenter base bound to an Android lifecycle owner. It registers itself as a lifecycle observer,
 * keeps the owner weakly, and on destroy releases every tracked request and then unregisters
 * itself. Requests go through request, which records the observer and subscribes it after
 * composing the observable with the ioToMain transformer. The callback helpers drive the loading
 * dialog and error delivery, and each one does nothing for a null callback. The remaining
 * lifecycle hooks only log.
 */
package com.ralbetec.android.account.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.interfaces.IPresenter;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.IDisposableRelease;
import com.ralbetec.jalnoren.network.Transformer;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BasePresenter implements IPresenter {

    /**
     * Holds the observers of requests started through request. releaseAll casts every entry to
     * IDisposableRelease, so each entry must implement it.
     */
    private final List observers = new ArrayList();
    /**
     * Held weakly, so the presenter does not by itself keep the owner reachable. It stays null
     * when the constructor gets a null owner, and then no lifecycle callbacks are registered.
     */
    private WeakReference ownerRef;

    public BasePresenter(LifecycleOwner owner) {
        if (owner != null) {
            this.ownerRef = new WeakReference(owner);
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * 网络请求结束之前的操作
     */
    public void onRequestComplete(ICallBack callBack) {
        // The loading dialog is hidden before success is signalled, so the dialog is already gone
        // when onSuccess2 runs.
        if (callBack != null) {
            hideLoading(callBack);
            callBack.onSuccess2();
        }
    }

    public void handleError(ErrorEntity error, ICallBack callBack) {
        if (callBack != null && error != null) {
            callBack.onError(error);
        }
    }

    protected void hideLoading(ICallBack callBack) {
        if (callBack != null) {
            callBack.hideLoadingDialog();
        }
    }

    protected void showLoading(ICallBack callBack) {
        if (callBack != null) {
            callBack.showLoadingDialog();
        }
    }

    /**
     * 取消请求
     */
    public void releaseAll() {
        if (observers != null) {
            Iterator iterator = this.observers.iterator();

            // Removing through the iterator during the loop avoids a
            // ConcurrentModificationException and leaves the list empty for later requests.
            while(iterator.hasNext()) {
                IDisposableRelease observer = (IDisposableRelease)iterator.next();
                observer.release();
                iterator.remove();
            }
        }

    }

    protected void request(Observable observable, BaseSimpleObserver observer) {
        // The observer is tracked before it subscribes, so releaseAll can reach it. Only
        // releaseAll removes entries.
        this.observers.add(observer);
        observable.compose(Transformer.ioToMain()).subscribe(observer);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        L.d("BasePresenter", "BasePresenter: onCreate");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        L.d("BasePresenter","BasePresenter: onDestroy");
        this.releaseAll();
        // The owner may already have been collected, and in that case unregistering is skipped.
        if (this.ownerRef != null && this.ownerRef.get() != null) {
            ((LifecycleOwner)this.ownerRef.get()).getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        L.d("BasePresenter","BasePresenter: onLifecycleChanged event=" + event.name());
    }

    @Override
    public void onPause() {
        L.d("BasePresenter","BasePresenter: onPause");
    }

    @Override
    public void onResume() {
        L.d("BasePresenter","BasePresenter: onResume");
    }

    @Override
    public void onStart() {
        L.d("BasePresenter","BasePresenter: onStart");
    }

    @Override
    public void onStop() {
        L.d("BasePresenter","BasePresenter: onStop");
    }

}
