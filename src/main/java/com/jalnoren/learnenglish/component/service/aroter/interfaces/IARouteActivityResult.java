package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A module provider that hears the activity results the host's activities receive.
 */
public interface IARouteActivityResult extends IARouteBaseProvider {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
