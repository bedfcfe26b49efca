package com.ralbetec.android.collection.base.event;

/**
 * 收藏列表刷新Event
 */
public class CollectionListRefreshEvent {

}
