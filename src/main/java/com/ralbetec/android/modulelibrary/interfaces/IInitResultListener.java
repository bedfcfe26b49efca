/*
 * Callback receiving a success flag and a message about a module's initialisation.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface IInitResultListener {

    void onResult(boolean initResult, String message);

}
