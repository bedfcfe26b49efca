package com.ralbetec.android.game.interfaces;

/**
 * Handed to the host with an offline download request (IDownloadHandleListener.result); the
 * host's answer goes back to the mini-program screen that asked, which is not in the tree.
 */
public interface IDownloadPermissionListener {
}
