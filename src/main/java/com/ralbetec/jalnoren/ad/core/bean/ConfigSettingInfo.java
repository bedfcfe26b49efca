package com.ralbetec.jalnoren.ad.core.bean;

/**
 * One entry of the placement config's settings list (configInfos); kept as the config sends it,
 * nothing reads its fields yet.
 */
public class ConfigSettingInfo {
}
