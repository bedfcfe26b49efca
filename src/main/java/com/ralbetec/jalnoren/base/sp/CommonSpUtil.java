package com.ralbetec.jalnoren.base.sp;

public class CommonSpUtil extends BaseSpUtil{
    /**
     * Eager singleton over the store named Jalnoren_DefaultSp, using all default options.
     */
    private static CommonSpUtil instance = new CommonSpUtil();

    public static CommonSpUtil getInstance() {
        return instance;
    }

    @Override
    protected String getSpName() {
        return "Jalnoren_DefaultSp";
    }
}
