/*
 * Contract for a module's start-up, given its info and an optional result listener.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface IModuleInit {

    void init(IModuleInfo config, IInitResultListener resultListener) throws Exception;

}
