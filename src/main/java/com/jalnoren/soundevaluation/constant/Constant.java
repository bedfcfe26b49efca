/*
 * Static paths shared across classes; the SoundEvaluation constructor sets recordPath.
 */
package com.jalnoren.soundevaluation.constant;

public class Constant {
    public static String recordPath;

    public static String basePath;

}
