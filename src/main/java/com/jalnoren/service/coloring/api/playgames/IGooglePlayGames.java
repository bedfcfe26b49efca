/*
 * Route-provider contract with two activity-bound calls: sign-in, and showing leaderboards with an
 * error-dialog flag.
 */
package com.jalnoren.service.coloring.api.playgames;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IGooglePlayGames extends IARouteBaseProvider {
    void showLeaderboards(Activity activity, boolean showErrorDialog);
    void signIn(Activity activity);
}
