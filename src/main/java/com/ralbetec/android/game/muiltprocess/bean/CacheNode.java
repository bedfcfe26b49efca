/*
 * A key/value node with links to a previous and a next node, so values can be chained into a
 * doubly linked list that callers rewire through the setters.
 */
package com.ralbetec.android.game.muiltprocess.bean;

public class CacheNode<K, V> {
    private K key;
    private V value;

    /**
     * The links are raw CacheNode, so getPre and getNext lose the type parameters and callers must
     * cast keys and values.
     */
    private CacheNode pre;
    private CacheNode next;

    public K getKey() {
        return key;
    }

    public CacheNode getNext() {
        return next;
    }

    public CacheNode getPre() {
        return pre;
    }

    public V getValue() {
        return value;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public void setNext(CacheNode next) {
        this.next = next;
    }

    public void setPre(CacheNode pre) {
        this.pre = pre;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
