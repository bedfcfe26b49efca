package com.ralbetec.android.develop.ifs;

/**
 * <p>
 * 描述：开发者选项中需要额外交互的配置
 * <P>
 */
public interface DeveloperExtraOption {

}
