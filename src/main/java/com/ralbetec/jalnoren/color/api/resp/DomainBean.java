/*
 * Gson-mapped pair of domain and country strings. Only domain has a getter, and toString prints
 * both.
 */
package com.ralbetec.jalnoren.color.api.resp;

import com.google.gson.annotations.SerializedName;

public class DomainBean {

    /**
     * Gson reads the key "Domain" or the alternate "domain", and writes "Domain".
     */
    @SerializedName(value = "Domain", alternate = "domain")
    private String domain;
    @SerializedName(value = "Country")
    private String country;

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "DomainBean{" +
                "domain='" + domain + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

}
