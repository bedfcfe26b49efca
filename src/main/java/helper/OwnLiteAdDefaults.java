package helper;

import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteAd;

/**
 * The description a mini-program ad service gives: its service name.
 */
public class OwnLiteAdDefaults {

    public static String getDescription(IOwnLiteAd ad) {
        return ad.getServiceName();
    }
}
