package com.ralbetec.android.gameengine.library.activity;

/**
 * The game screen of the game process package_game2; its parent check runs in the same process.
 */
public class GameTwoActivity extends GameZeroActivity {

    @Override
    protected Class getParentCheckActivityClass() {
        return ParentCheckTwoActivity.class;
    }

    @Override
    protected String getProcessName() {
        return "package_game2";
    }
}
