/*
 * Route-provider contract whose single call asks for a rating prompt over an activity.
 */
package com.jalnoren.service.coloring.api.rate;

import android.app.Activity;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public interface IGoogleRate extends IARouteBaseProvider {
    void showRate(Activity activity);
}
