package com.ralbetec.android.develop.util;

import com.ralbetec.android.develop.ifs.DeveloperExtraOption;

/**
 * <p>
 * 描述：开发者选项中需要额外交互的配置实现子类
 * <P>
 */
public class DeveloperExtraOptionImpl implements DeveloperExtraOption {

}
