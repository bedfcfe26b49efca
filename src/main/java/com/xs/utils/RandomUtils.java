/*
 * Produces a random rate with two decimals for MuteUtils. It truncates a value drawn from [0.10,
 * 0.25) and falls back to 0.1 if formatting or parsing fails.
 */
package com.xs.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RandomUtils {

    /**
     * 随机小数区间:2位小数长度
     */
    public static double getRandomRate() {
        double randomDouble = 0.1;
        // Math.random is in [0, 1), so randomTemp is in [0.1, 0.25).
        double randomTemp = Math.random() * 0.15 + 0.1;
        try {
            // With RoundingMode.DOWN, 0.2379 formats as ".23", which parses to 0.23. In a locale
            // whose decimal separator is a comma, parseDouble throws and the result stays 0.1.
            DecimalFormat df = new DecimalFormat("#.00");
            df.setRoundingMode(RoundingMode.DOWN);
            String value = df.format(randomTemp);
            //直接截取
            randomDouble =Double.parseDouble(value);
        } catch (Exception e) {
            LocalLog.logDebug("RandomUtils","random parse failed,randomTemp: "+ randomTemp);
            e.printStackTrace();
        }

        LocalLog.logDebug("RandomUtils","random for mute: "+ randomDouble);

        return randomDouble;
    }
}
