package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.AdProviderType;

/**
 * Turns the placement config's numbers into the core's types.
 */
public class ConvertUtil {

    /**
     * @return the provider whose index is the advertiser id, null for an unknown id
     */
    public static AdProviderType convertAdVertiserIdToAdProviderType(int adVertiserID) {
        return AdProviderType.valueOfIndex(adVertiserID);
    }

    /**
     * 由styleID规范为统一的hybridType: 1 native (the app renders the material itself), 0 the
     * source's own template. House and self-media ads are always rendered by the app; for other
     * sources styleID 1 asks for native and any other style means the template.
     */
    public static int convertStyleIdToHybridType(AdProviderType providerType, int format, int styleId) {
        if (providerType == AdProviderType.OWN || providerType == AdProviderType.WEMEDIA) {
            return 1;
        }
        return styleId == 1 ? 1 : 0;
    }
}
