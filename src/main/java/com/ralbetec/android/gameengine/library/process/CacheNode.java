/*
 * A doubly linked list node holding a key and value as plain Objects; LRUCache rewires prev and
 * next to keep entries ordered from most to least recently put.
 */
package com.ralbetec.android.gameengine.library.process;

public class CacheNode<K, V> {
    private Object key;
    private Object value;
    private CacheNode prev;
    private CacheNode next;

    public Object getKey() {
        return key;
    }

    public CacheNode getNext() {
        return next;
    }

    public CacheNode getPrev() {
        return prev;
    }

    public Object getValue() {
        return value;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public void setNext(CacheNode next) {
        this.next = next;
    }

    public void setPrev(CacheNode prev) {
        this.prev = prev;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
