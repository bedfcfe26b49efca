/*
 * Adapter that resolves string keys to classes from the com.qq.e ad library and supplies named
 * handlers, taking an adapter key it passes to u3ee. ﻛ reports the library's integration version
 * from SDKStatus. ﾒ turns a key into a Class by matching it against the constants declared here
 * and returns null when none match. ﾇ builds a fresh map from six other constants to handler
 * objects, each constructed with this adapter. The constants are resolved once at class
 * initialization and shared by both lookups.
 */
package com.ironsource.adqualitysdk.sdk.i;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.DialogActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoLandscapeADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;

import java.util.HashMap;

public final class i extends u3ee {
    /**
     * Resolved by StringFog.decrypt when the class initializes. The first twenty-six constants are
     * the keys ﾒ recognises, and the last six are the handler-map keys used in ﾇ.
     */
    public static final String סּ = StringFog.decrypt("", "");
    public static final String טּ = StringFog.decrypt("", "");
    public static final String ﬤ = StringFog.decrypt("", "");
    public static final String 爫 = StringFog.decrypt("", "");
    public static final String 乁 = StringFog.decrypt("", "");
    public static final String 丫 = StringFog.decrypt("", "");
    public static final String ヶ = StringFog.decrypt("", "");
    public static final String ヮ = StringFog.decrypt("", "");
    public static final String リ = StringFog.decrypt("", "");
    public static final String ト = StringFog.decrypt("", "");
    public static final String ゥ = StringFog.decrypt("", "");
    public static final String へ = StringFog.decrypt("", "");
    public static final String っ = StringFog.decrypt("", "");
    public static final String く = StringFog.decrypt("", "");
    public static final String Ↄ = StringFog.decrypt("", "");
    public static final String Ⅽ = StringFog.decrypt("", "");
    public static final String K = StringFog.decrypt("", "");
    public static final String Ύ = StringFog.decrypt("", "");
    public static final String Ὺ = StringFog.decrypt("", "");
    public static final String Ῡ = StringFog.decrypt("", "");
    public static final String Ῠ = StringFog.decrypt("", "");
    public static final String Ὑ = StringFog.decrypt("", "");
    public static final String Ṿ = StringFog.decrypt("", "");
    public static final String Ḽ = StringFog.decrypt("", "");
    public static final String Ḹ = StringFog.decrypt("", "");
    public static final String Ḟ = StringFog.decrypt("", "");
    public static final String ᵆ = StringFog.decrypt("", "");
    public static final String ᘥ = StringFog.decrypt("", "");
    public static final String ᗀ = StringFog.decrypt("", "");
    public static final String ᖺ = StringFog.decrypt("", "");
    public static final String ᖸ = StringFog.decrypt("", "");
    public static final String ᖭ = StringFog.decrypt("", "");

    /**
     * The key is passed straight to u3ee; nothing in this class reads it.
     */
    public i(String adapterKey) {
        super(adapterKey);
    }

    /**
     * The value comes from the linked library's SDKStatus on each call; nothing is cached here.
     */
    @Override
    public final String ﻛ() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public final Class ﾒ(String str) {
        // -1 marks no match and falls through to the default branch of the second switch, which
        // returns null.
        int index = -1;
        // The first stage picks a candidate by hash code and then confirms it with equals, since
        // different strings can share a hash. A hash match that fails equals leaves index at -1,
        // and a null argument throws NullPointerException here. For example, a string with hash
        // -1192770783 that equals ト sets index 9, and the second switch returns
        // RewardvideoLandscapeADActivity.class.
        switch (str.hashCode()) {
            // The inner break leaves the switch once index is set; the outer break, reached when
            // equals fails, leaves index unchanged.
            case -1950656211:
                if (str.equals(丫)) {
                    index = 5;
                    break;
                }
                break;
            case 1265986405:
                if (str.equals(ヶ)) {
                    index = 6;
                    break;
                }
                break;
            case 796884557:
                if (str.equals(ヮ)) {
                    index = 7;
                    break;
                }
                break;
            case -207731435:
                if (str.equals(リ)) {
                    index = 8;
                    break;
                }
                break;
            case -1192770783:
                if (str.equals(ト)) {
                    index = 9;
                    break;
                }
                break;
            case -311779863:
                if (str.equals(ゥ)) {
                    index = 10;
                    break;
                }
                break;
            case -287046183:
                if (str.equals(へ)) {
                    index = 11;
                    break;
                }
                break;
            case 1958130193:
                if (str.equals(っ)) {
                    index = 12;
                    break;
                }
                break;
            case 167349330:
                if (str.equals(טּ)) {
                    index = 1;
                    break;
                }
                break;
            case 814717722:
                if (str.equals(ﬤ)) {
                    index = 2;
                    break;
                }
                break;
            case -1040623465:
                if (str.equals(爫)) {
                    index = 3;
                    break;
                }
                break;
            case 2111488863:
                if (str.equals(乁)) {
                    index = 4;
                    break;
                }
                break;
            case 1874129984:
                if (str.equals(סּ)) {
                    index = 0;
                    break;
                }
                break;
            case -1537668511:
                if (str.equals(く)) {
                    index = 13;
                    break;
                }
                break;
            case 1773421109:
                if (str.equals(Ↄ)) {
                    index = 14;
                    break;
                }
                break;
            case 1305853839:
                if (str.equals(Ⅽ)) {
                    index = 15;
                    break;
                }
                break;
            // Index 22 is assigned out of order relative to its neighbours. Only the number
            // matters to the second switch, which maps 22 to RewardVideoAD.ADListenerAdapter.
            case -301299368:
                if (str.equals(K)) {
                    index = 22;
                    break;
                }
                break;
            case -570955421:
                if (str.equals(Ύ)) {
                    index = 16;
                    break;
                }
                break;
            case -358530385:
                if (str.equals(Ὺ)) {
                    index = 17;
                    break;
                }
                break;
            case -839956733:
                if (str.equals(Ῡ)) {
                    index = 18;
                    break;
                }
                break;
            case 555831221:
                if (str.equals(Ῠ)) {
                    index = 19;
                    break;
                }
                break;
            case -427681737:
                if (str.equals(Ὑ)) {
                    index = 20;
                    break;
                }
                break;
            case 937653587:
                if (str.equals(Ṿ)) {
                    index = 21;
                    break;
                }
                break;
            case 2003474:
                if (str.equals(Ḽ)) {
                    index = 23;
                    break;
                }
                break;
            case 1336889139:
                if (str.equals(Ḹ)) {
                    index = 24;
                    break;
                }
                break;
            case -1125491209:
                if (str.equals(Ḟ)) {
                    index = 25;
                    break;
                }
                break;
        }
        // The second stage maps the index to a class literal. Indices 1 through 12 come in pairs
        // that return the same activity class, so two different keys resolve to each of
        // ADActivity, DialogActivity, LandscapeADActivity, PortraitADActivity,
        // RewardvideoLandscapeADActivity and RewardvideoPortraitADActivity.
        switch (index) {
            case 0:
                return GDTAdSdk.class;
            case 1:
                return ADActivity.class;
            case 2:
                return ADActivity.class;
            case 3:
                return DialogActivity.class;
            case 4:
                return DialogActivity.class;
            case 5:
                return LandscapeADActivity.class;
            case 6:
                return LandscapeADActivity.class;
            case 7:
                return PortraitADActivity.class;
            case 8:
                return PortraitADActivity.class;
            case 9:
                return RewardvideoLandscapeADActivity.class;
            case 10:
                return RewardvideoLandscapeADActivity.class;
            case 11:
                return RewardvideoPortraitADActivity.class;
            case 12:
                return RewardvideoPortraitADActivity.class;
            // Index 0 and each index from 13 on return a class of their own, covering the SDK
            // entry, interstitial, reward video, banner, event, status, activity-delegate and
            // listener types.
            case 13:
                return UnifiedInterstitialAD.class;
            case 14:
                return UnifiedInterstitialADListener.class;
            case 15:
                return RewardVideoAD.class;
            case 16:
                return RewardVideoADListener.class;
            case 17:
                return LoadAdParams.class;
            case 18:
                return UnifiedBannerView.class;
            case 19:
                return UnifiedBannerADListener.class;
            case 20:
                return ADEvent.class;
            case 21:
                return APPStatus.class;
            case 22:
                return RewardVideoAD.ADListenerAdapter.class;
            case 23:
                return ACTD.class;
            case 24:
                return LiteAbstractAD.class;
            case 25:
                return ADListener.class;
            // This branch is reached for index -1, so callers must handle a null Class for any
            // unknown or unmatched key.
            default:
                return null;
        }
    }

    /**
     * Each call creates a new HashMap with new handler instances, so no map or handler is shared
     * between calls. Every handler is constructed with this adapter.
     */
    @Override
    public final HashMap ﾇ() {
        HashMap hashMap = new HashMap();
        // Each key maps to one handler. If two of these keys were equal, the later put would
        // replace the earlier handler and the map would hold fewer than six entries.
        hashMap.put(ᵆ, new c(this));
        hashMap.put(ᘥ, new d(this));
        hashMap.put(ᗀ, new e(this));
        hashMap.put(ᖺ, new f_2(this));
        hashMap.put(ᖸ, new g(this));
        hashMap.put(ᖭ, new h(this));
        return hashMap;
    }
}
