package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A module provider that receives every activity result of the module's activities.
 */
public interface IARouteActivityResult extends IARouteBaseProvider {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
