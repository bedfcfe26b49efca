/*
 * Palette color entry with name, color, gradient and asset path strings, compared by value across
 * all four.
 */
package com.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class PaletteColorBean {

    public String name;
    public String color;
    public String gradient;
    public String assetsPath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to this class. Null fields match only
        // null, and hashCode uses the same four fields.
        if (!(o instanceof PaletteColorBean)) return false;
        PaletteColorBean that = (PaletteColorBean) o;
        return Objects.equals(name, that.name) && Objects.equals(color, that.color) && Objects.equals(gradient, that.gradient) && Objects.equals(assetsPath, that.assetsPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, color, gradient, assetsPath);
    }
}
