package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game2 (portrait); the manifest gives it the process ":game2".
 */
public class GamePortActivity2 extends GameActivity {
}
