package com.ralbetec.jalnoren.ad.self.internal.bean;

/**
 * adConfig of an Applet house ad: the mini program to open.
 */
public class AdOwnApplet {
    public String miniprogramID;
    public String miniprogramPath;
    public int miniprogramType;
}
