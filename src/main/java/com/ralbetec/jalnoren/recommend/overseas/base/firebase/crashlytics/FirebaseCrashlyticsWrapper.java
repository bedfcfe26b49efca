/*
 * Empty implementation of IFirebaseCrashlytics; it adds no behavior.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.crashlytics;

import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseCrashlytics;

public class FirebaseCrashlyticsWrapper implements IFirebaseCrashlytics {
}
