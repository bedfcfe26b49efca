/*
 * Declares another subclass of GameZeroService that adds no members of its own.
 */
package com.ralbetec.android.gameengine.library.service;

public class GameTwoService extends GameZeroService {
}
