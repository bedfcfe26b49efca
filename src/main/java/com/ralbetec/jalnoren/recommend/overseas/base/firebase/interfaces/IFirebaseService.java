/*
 * Interface with no methods, implemented by FirebaseServiceImpl alongside IProvider.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces;

public interface IFirebaseService {
}
