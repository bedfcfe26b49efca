/*
 * Returns a Context localized for the host; set through IPackageApp.setLocaleConfiguration.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import android.content.Context;

public interface OnLocaleConfiguration {
    Context localizeContext(Context context);
}
