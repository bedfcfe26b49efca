/*
 * Interface with no methods, implemented by FirebaseMessageWrapper.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces;

public interface IFirebaseMessage {
}
