/*
 * Base for purchase callbacks that keeps a finished flag; markFinished sets it, nothing resets it,
 * and isFinished reports it.
 */
package com.ralbetec.android.google.abs;

import com.ralbetec.android.google.interfaces.IBuyResultCallback;

public abstract class AbsBuyResultAdapter implements IBuyResultCallback {
    private boolean finished = false;

    @Override
    public void markFinished() {
        this.finished = true;
    }
    @Override
    public boolean isFinished() {
        return finished;
    }
}
