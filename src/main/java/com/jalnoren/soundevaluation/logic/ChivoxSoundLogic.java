package com.jalnoren.soundevaluation.logic;

/**
 * Describe：驰声评测Logic
 */
public class ChivoxSoundLogic implements ILogic {

}
