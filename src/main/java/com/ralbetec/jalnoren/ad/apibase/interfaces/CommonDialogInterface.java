package com.ralbetec.jalnoren.ad.apibase.interfaces;

/**
 * The answer hook of a dialog an ad opens (the mini-program's VIP ad dialog); the hosts of this
 * app show no such dialog.
 */
public interface CommonDialogInterface {
}
