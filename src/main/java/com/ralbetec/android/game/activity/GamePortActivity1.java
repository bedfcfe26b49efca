package com.ralbetec.android.game.activity;

/**
 * The mini-program screen of process slot game1 (portrait); the manifest gives it the process ":game1".
 */
public class GamePortActivity1 extends GameActivity {
}
