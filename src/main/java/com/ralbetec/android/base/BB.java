/*
 * Static shortcuts that look up the browser, device and privacy modules by fixed name and cast the
 * module itself, not its getIModuleImpl result, to the interface; an unregistered name gives null.
 */
package com.ralbetec.android.base;

import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.module.IDevice;
import com.ralbetec.android.base.module.IPrivacy;

public class BB extends BaseBB {

    public static IBrowser getBrowser(){
        return (IBrowser) BBModuleManager.getModule("browser");
    }

    public static IDevice getDevice(){
        return (IDevice) BBModuleManager.getModule("device");
    }

    public static IPrivacy getPrivacy(){
        return (IPrivacy) BBModuleManager.getModule("privacy");
    }

}
