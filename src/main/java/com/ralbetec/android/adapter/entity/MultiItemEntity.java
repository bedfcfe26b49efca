package com.ralbetec.android.adapter.entity;

/**
 * An item of a list that shows items of several kinds: the adapter picks the item's layout by
 * its type.
 */
public interface MultiItemEntity {

    int getItemType();
}
