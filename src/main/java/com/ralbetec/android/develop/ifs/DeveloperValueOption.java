package com.ralbetec.android.develop.ifs;

/**
 * <p>
 * 描述：开发者模式下，需要设置具体值的配置类
 * <P>
 */
public interface DeveloperValueOption {

}
