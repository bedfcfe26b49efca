package com.ralbetec.android.game.interfaces;

/**
 * The host's custom report hook, registered through BBGame.setCustomReportListener and read by the
 * mini-program screens (getCustomReportListener); the screens that call it are not in the tree.
 */
public interface ICustomReportListener {
}
