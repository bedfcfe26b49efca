/*
 * Holds guide switches stored as ints that default to 1; a switch counts as enabled only when its
 * value is exactly 1, so 0 or 2 disable it.
 */
package com.jalnoren.color.app.inithelper.config;

public class GuideSwitchConfig extends BaseConfigBean {


    private int firstGuide = 1;

    private int secondGuide = 1;

    private int thirdGuide = 1;

    private int fourthGuide = 1;


    public boolean isSecondGuideEnable() {
        return secondGuide == 1;
    }

    public boolean isFirstGuideEnable() {
        return firstGuide == 1;
    }

    public boolean isFourthGuideEnable() {
        return fourthGuide == 1;
    }

}
