package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game2 (landscape); the manifest gives it the process ":game2".
 */
public class GameActivity2 extends GameActivity {
}
