/*
 * Carries one pack identifier, with an optional category, under the server's field names. The
 * one-argument constructor leaves PackageCategory at 0.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

/**
 * One pack asked for in PackRequestParam's PackageResultList.
 */
public class PackRequestItem {
    public String PackageIdent;
    public int PackageCategory;

    public PackRequestItem(String packageIdent) {
        PackageIdent = packageIdent;
    }

    public PackRequestItem(String packageIdent, int packageCategory) {
        PackageIdent = packageIdent;
        PackageCategory = packageCategory;
    }
}
