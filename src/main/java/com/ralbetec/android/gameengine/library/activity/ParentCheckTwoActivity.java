package com.ralbetec.android.gameengine.library.activity;

/**
 * The parent-check screen of the game process package_game2 (declared in the manifest with that process).
 */
public class ParentCheckTwoActivity extends BaseParentCheckDialogContainerActivity {
}
