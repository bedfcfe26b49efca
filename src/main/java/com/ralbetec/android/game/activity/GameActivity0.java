package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game0 (landscape); the manifest gives it the process ":game0".
 */
public class GameActivity0 extends GameActivity {
}
