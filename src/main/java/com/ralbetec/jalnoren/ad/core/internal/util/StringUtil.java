package com.ralbetec.jalnoren.ad.core.internal.util;

/**
 * Text helpers of the ad core.
 */
public class StringUtil {

    /**
     * @return the object's JSON form for logs, "null" for null
     */
    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        try {
            return JsonUtil.toJson(object);
        } catch (Exception e) {
            return String.valueOf(object);
        }
    }

    /**
     * Shortens a text for a fixed-width label. A text holding Chinese characters keeps at most
     * chineseMaxLength characters; any other text keeps at most englishMaxWords words. A cut text
     * ends with "...".
     */
    public static String limitTextByMixedRule(String text, int chineseMaxLength, int englishMaxWords) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (containsChinese(text)) {
            if (text.length() <= chineseMaxLength) {
                return text;
            }
            return text.substring(0, chineseMaxLength) + "...";
        }
        String trimmed = text.trim();
        String[] words = trimmed.split("\\s+");
        if (words.length <= englishMaxWords) {
            return trimmed;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < englishMaxWords; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(words[i]);
        }
        return builder.append("...").toString();
    }

    private static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return true;
            }
        }
        return false;
    }
}
