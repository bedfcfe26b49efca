package com.ralbetec.jalnoren.ad.core;

/**
 * The ad sources a placement unit can name. The index is the advertiser id the placement config
 * gives each unit (999 is the house ads, 888 the self-media ads, see VipDataCheckProcess).
 */
public enum AdProviderType {
    ADMOB(1, "Admob", false),
    UNITYLEVELPLAY(2, "UnityLevelPlay", false),
    CSJ(3, "Csj", false),
    GROMORE(4, "GroMore", false),
    XIAOMI(5, "Xiaomi", false),
    OPPO(6, "Oppo", false),
    HUAWEI(7, "Huawei", false),
    BAIDU(8, "Baidu", false),
    JD(9, "Jd", false),
    // API sources answer with their price in the response, so they can take part in PriceC2S.
    JDAPI(10, "JdApi", true),
    MANGGUO(11, "Mangguo", true),
    WEMEDIA(888, "WeMedia", false),
    OWN(999, "Own", false);

    private final int index;
    private final String name;
    private final boolean priceC2S;

    AdProviderType(int index, String name, boolean priceC2S) {
        this.index = index;
        this.name = name;
        this.priceC2S = priceC2S;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * @return null when no type has this index
     */
    public static AdProviderType valueOfIndex(int index) {
        for (AdProviderType type : values()) {
            if (type.index == index) {
                return type;
            }
        }
        return null;
    }

    public static boolean supportPriceC2SMode(AdProviderType type) {
        return type != null && type.priceC2S;
    }
}
