/*
 * Static entry points that look up the Play Games provider by route path, cache it, and forward
 * sign-in and leaderboard requests to it. Each call does nothing when the provider or the activity
 * is null.
 */
package com.jalnoren.service.coloring.api.playgames;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

public class GooglePlayGamesPao {

    public static void signIn(Activity activity) {
        IGooglePlayGames games = getGames();
        if (games != null && activity != null) games.signIn(activity);
    }

    public static void showLeaderboards(Activity activity, boolean showErrorDialog) {
        IGooglePlayGames games = getGames();
        if (games != null && activity != null) games.showLeaderboards(activity, showErrorDialog);
    }

    private static IGooglePlayGames games;
    private static IGooglePlayGames getGames() {
        // A null lookup result is not kept, so the next call repeats the lookup.
        if (games != null) return games;
        return games = (IGooglePlayGames) ARouteModuleManager.getInstance().getProvider("/Color_GooglePlayGames/GooglePlayGames");
    }
}
