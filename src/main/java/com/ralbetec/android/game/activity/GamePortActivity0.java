package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game0 (portrait); the manifest gives it the process ":game0".
 */
public class GamePortActivity0 extends GameActivity {
}
