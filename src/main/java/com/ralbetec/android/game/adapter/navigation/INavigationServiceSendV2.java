package com.ralbetec.android.game.adapter.navigation;

/**
 * Version 2 of the host's navigation service: NavigationServiceFactory builds a
 * NavigationServiceV2 for it, which also opens another mini-program (navigateToMiniProgram).
 */
public abstract class INavigationServiceSendV2 extends INavigationServiceSend {

    @Override
    public int getVersion() {
        return 2;
    }
}
