package com.ralbetec.android.adapter.entity;

/**
 * An adapter item that tells which of the adapter's layouts shows it.
 */
public interface MultiItemEntity {

    int getItemType();
}
