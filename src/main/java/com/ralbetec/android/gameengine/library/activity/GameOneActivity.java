package com.ralbetec.android.gameengine.library.activity;

/**
 * The game screen of the game process package_game1; its parent check runs in the same process.
 */
public class GameOneActivity extends GameZeroActivity {

    @Override
    protected Class getParentCheckActivityClass() {
        return ParentCheckOneActivity.class;
    }

    @Override
    protected String getProcessName() {
        return "package_game1";
    }
}
