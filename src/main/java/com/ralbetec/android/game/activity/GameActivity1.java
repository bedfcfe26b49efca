package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game1 (landscape); the manifest gives it the process ":game1".
 */
public class GameActivity1 extends GameActivity {
}
