/*
 * Describes one stored preference: the file it lives in, its key and its default value.
 */
package com.jalnoren.color.utils.sp;

public interface ISpKey {
    Object getDefaultValue();

    String getFileName();

    String getKey();
}
