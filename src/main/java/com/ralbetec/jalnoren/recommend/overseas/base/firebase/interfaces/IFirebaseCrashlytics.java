/*
 * Interface with no methods, implemented by FirebaseCrashlyticsWrapper.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces;

public interface IFirebaseCrashlytics {
}
