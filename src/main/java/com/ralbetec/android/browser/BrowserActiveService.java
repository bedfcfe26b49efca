/*
 * An empty service: onBind returns null, so binding clients receive no interface.
 */
package com.ralbetec.android.browser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BrowserActiveService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
