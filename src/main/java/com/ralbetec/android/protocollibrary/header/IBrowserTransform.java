/*
 * Contract for a browser host that receives transform beans and performs permission requests.
 * Forwarding permission results is optional and does nothing by default.
 */
package com.ralbetec.android.protocollibrary.header;

import com.ralbetec.android.util.PermissionUtils;

public interface IBrowserTransform {
    public void dispatchBrowserTransform(BrowserTransformBean bean);
    public void requestPermissions(final String[] permissions, final PermissionUtils.SimpleCallback simpleCallback);
    default void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults){

    }

}
