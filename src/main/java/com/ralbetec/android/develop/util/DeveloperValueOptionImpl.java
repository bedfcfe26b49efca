package com.ralbetec.android.develop.util;

import com.ralbetec.android.develop.ifs.DeveloperValueOption;

/**
 * <p>
 * 描述：开发者模式下，需要设置具体值的配置类实现子类
 * <P>
 */
public class DeveloperValueOptionImpl implements DeveloperValueOption {

}
