package com.ralbetec.android.game.interfaces;

/**
 * The host's mini-program state hook, registered through BBGame.setGameStateListener and read by
 * the mini-program screens (getGameStateListener); the screens that call it are not in the tree.
 */
public interface IGameStateListener {
}
