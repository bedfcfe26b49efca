/*
 * Declares an empty class with no fields or methods.
 */
package com.ralbetec.jalnoren.game.scanbase;

public class Constants {
}
