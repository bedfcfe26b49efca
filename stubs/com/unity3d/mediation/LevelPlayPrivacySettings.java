// Stand-in for com.unity3d.mediation.LevelPlayPrivacySettings, which the served LevelPlay
// mediation-sdk lacks: passes the flags to the served SDK as its documented metadata keys.
package com.unity3d.mediation;

import com.ironsource.mediationsdk.IronSource;

public final class LevelPlayPrivacySettings {
    private LevelPlayPrivacySettings() {
    }

    public static void setCCPA(boolean doNotSell) {
        IronSource.setMetaData("do_not_sell", String.valueOf(doNotSell));
    }

    public static void setCOPPA(boolean childDirected) {
        IronSource.setMetaData("is_child_directed", String.valueOf(childDirected));
    }
}
