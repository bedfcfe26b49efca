/*
 * Lifecycle observer that, when its owner is destroyed, releases the AccountImpl login presenter
 * and then unregisters itself so it acts only once. accountImpl must be set before registration.
 */
package com.ralbetec.android.business2.usercenter.account;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

class PresenterLifecycleObserver implements LifecycleEventObserver {
    AccountImpl accountImpl;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            accountImpl.releasePresenter(source);
            source.getLifecycle().removeObserver(this);
        }
    }
}
