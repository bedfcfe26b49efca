/*
 * Route-provider contract to load a form for an activity, ask whether it can be shown, and attempt
 * showing it.
 */
package com.jalnoren.service.coloring.api.verify;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IUmp extends IARouteBaseProvider {
    void loadForm(Activity activity);

    boolean canShowForm();

    boolean tryShowForm(Activity activity);
}
