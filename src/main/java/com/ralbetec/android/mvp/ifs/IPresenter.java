/*
 * As a DefaultLifecycleObserver a presenter can observe a lifecycle; attach and detach bind its
 * view.
 */
package com.ralbetec.android.mvp.ifs;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * MVP中的Presenter，随宿主生命周期
 */
public interface IPresenter<V extends IBaseView> extends DefaultLifecycleObserver {
    void attachView(V view);

    void detachView();
}
