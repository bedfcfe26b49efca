package support;

import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteApp;

/**
 * The text a lite-app service gives as its info: its service name and whether it serves an
 * overseas app.
 */
public class LiteAppInfo {

    public static String describe(IOwnLiteApp app) {
        return app.getServiceName() + " overseas=" + app.isOverseaApp();
    }
}
