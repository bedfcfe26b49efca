/*
 * Declares two preference keys for the material color tabs, both kept in the preference file
 * "KidsSP_MaterialColorTab" with an empty ArrayList as default. Each constant wraps its key, file
 * and default in a SpKeyBean.
 */
package com.ralbetec.jalnoren.color.data.sp;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

import java.util.ArrayList;

public enum SpKeyMaterialColorFile implements ISpKey {
    MaterialColorTabList("MaterialColorTabList", new ArrayList()),
    MaterialColorTabDownList("MaterialColorTabDownList", new ArrayList());
    private final SpKeyBean<?> spKeyBean;

    SpKeyMaterialColorFile(String key, ArrayList defaultValue) {
        // The stored value type is taken from the default's class, so both keys are typed as
        // ArrayList.
        this.spKeyBean = new SpKeyBean(defaultValue.getClass(), getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return this.spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_MaterialColorTab";
    }

    @Override
    public String getKey() {
        return this.spKeyBean.getKey();
    }
}
