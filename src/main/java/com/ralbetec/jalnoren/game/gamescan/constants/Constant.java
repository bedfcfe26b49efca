/*
 * Empty class in the game-scan constants package; it declares no members.
 */
package com.ralbetec.jalnoren.game.gamescan.constants;

public class Constant {
}
