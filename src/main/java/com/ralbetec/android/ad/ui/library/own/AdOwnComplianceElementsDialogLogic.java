package com.ralbetec.android.ad.ui.library.own;

import com.ralbetec.jalnoren.ad.core.AdConfig;

/**
 * The app's view of the compliance elements (developer, version, privacy, permissions) shown
 * before an advertised app is downloaded; one shared instance handed to the ad core's AdConfig.
 */
public class AdOwnComplianceElementsDialogLogic implements AdConfig.IDownloadComplianceDialogView {
    private static final AdOwnComplianceElementsDialogLogic INSTANCE = new AdOwnComplianceElementsDialogLogic();

    private AdOwnComplianceElementsDialogLogic() {
    }

    public static AdOwnComplianceElementsDialogLogic get() {
        return INSTANCE;
    }
}
