/*
 * Gson model whose only field is read from the package_name JSON key.
 */
package com.jalnoren.color.bean;

import com.google.gson.annotations.SerializedName;

public class AppInfoBean {

    @SerializedName("package_name")
    private String packageName;
}
