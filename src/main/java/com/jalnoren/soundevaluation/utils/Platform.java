/*
 * Checks when the class loads whether two engine classes are on the classpath, and keeps the
 * results in public static flags.
 */
package com.jalnoren.soundevaluation.utils;

public class Platform {

  public static boolean singEngineAvailable;
  public static boolean chivoxEngineAvailable;

  static {

    singEngineAvailable = isClassAvailable("com.xs.SingEngine");
    chivoxEngineAvailable = isClassAvailable("com.chivox.AIEngine");
  }

  /**
   * Only ClassNotFoundException maps to false. Class.forName also initializes the class it finds.
   */
  private static boolean isClassAvailable(String className) {
    boolean isAvailable;
    try {
      Class.forName(className);
      isAvailable = true;
    } catch (ClassNotFoundException e) {
      isAvailable = false;
    }
    return isAvailable;
  }
}
