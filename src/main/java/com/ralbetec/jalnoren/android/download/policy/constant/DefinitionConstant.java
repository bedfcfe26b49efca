/*
 * Maps video quality levels to a numeric code, a recommended pixel height and a label. findEnum
 * turns a stored code back into a level, falling back to HIGH, and findTarget picks the level
 * nearest a given video height by scanning adjacent pairs in declaration order. The nested
 * DownloadType and DownloadPayType classes are empty.
 */
package com.ralbetec.jalnoren.android.download.policy.constant;

/**
 * @des 清晰度
 */
public class DefinitionConstant {
    /**
     * 清晰度枚举
     */
    public enum DefinitionEnum {
        /**
         * Declaration order must keep recommendPx non-decreasing, because findTarget compares each
         * constant with the one after it.
         */
        FLUENT(0, 270, "流畅"),
        STANDARD(1, 360, "标清"),
        HIGH(2, 540, "高清"),
        SUPER_HIGN(3, 720, "超清"),
        BLU_RAY(4, 1080, "蓝光"),
        PANORAMIC_SOUND(5, 2000, "全景声"),
        REISSUE(6, 2000, "复刻版"),
        HDR(7, 2000, "HDR"),
        /**
         * The codes skip 8, so findEnum(8) yields HIGH.
         */
        K4(9, 2000, "4K");

        private int value;
        private int recommendPx;
        private String introduce;


        DefinitionEnum(int value, int recommendPx, String introduce) {
            this.value = value;
            this.recommendPx = recommendPx;
            this.introduce = introduce;
        }

        public static DefinitionEnum findEnum(int value) {
            for (DefinitionEnum enums : values()) {
                if (enums.value == value) {
                    return enums;
                }
            }
            // Any code not matched, such as -1 or 8, falls back to HIGH rather than null.
            return HIGH;
        }

        /**
         * 取与视频高度最接近的相邻两档中的一档
         */
        public static DefinitionEnum findTarget(int videoHeight) {
            DefinitionEnum[] values = values();
            DefinitionEnum definitionEnum = FLUENT;
            for (int i = 1; i <= values.length - 1; i++) {
                DefinitionEnum pre = values()[i - 1];
                DefinitionEnum next = values()[i];
                // Example: 600 falls between HIGH (540) and SUPER_HIGN (720); 60 is less than 120,
                // so HIGH wins.
                if ((pre.recommendPx <= videoHeight) && (videoHeight < next.recommendPx)) {
                    int disPre = videoHeight - pre.recommendPx;
                    int disNext = next.recommendPx - videoHeight;
                    // A tie keeps the lower level: 630 is 90 from both 540 and 720 and gives HIGH;
                    // 1541 to 1999 give PANORAMIC_SOUND.
                    if (disPre > disNext) {
                        return next;
                    } else {
                        return pre;
                    }
                }
            }
            // Pairs among the 2000 entries never match, so 2000 and above land here and give K4;
            // REISSUE and HDR are never returned.
            if (videoHeight >= values[values.length - 1].recommendPx) {
                return values[values.length - 1];
            }
            // Heights below 270 match no pair and return FLUENT.
            return definitionEnum;
        }

        public int getRecommendPx() {
            return recommendPx;
        }

        /**
         * Changes the constant itself, shared by every user of the enum, so later findTarget
         * results shift too.
         */
        public void setRecommendPx(int recommendPx) {
            this.recommendPx = recommendPx;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class DownloadType {
    }

    public static class DownloadPayType {
    }

}
