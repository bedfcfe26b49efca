/*
 * A fixed-capacity least-recently-used map made of a HashMap from key to CacheNode plus a doubly
 * linked list running from head, the newest, to tail, the oldest. put inserts or updates a key and
 * moves it to the head, evicting the tail and notifying a listener when a new key arrives at
 * capacity. get reads without changing order, so recency follows puts only. remove unlinks a node
 * from anywhere in the list, and joinKeys lists keys newest first. No method is synchronized.
 */
package com.ralbetec.android.gameengine.library.process;

import android.text.TextUtils;

import com.ralbetec.android.gameengine.base.business.ifs.IRemoveCacheListener;

import java.util.HashMap;

public class LRUCache<K, V> {
    private HashMap map;
    private int capacity;
    private CacheNode head;
    private CacheNode tail;

    public LRUCache(int capacity) {
        // Capacities below 1 become 1, so put always has room for at least one entry.
        this.capacity = capacity < 1 ? 1 : capacity;
        map = new HashMap(this.capacity);
    }

    // move the accessed node to the head;
    private void moveToHead(CacheNode node) {
        // Unlinks the node from its neighbours, then pushes it on the front; a new node has no
        // links, so the unlinking steps do nothing for it.
        if (this.head == node) {
            return;
        }

        if (node.getNext() != null) {
            node.getNext().setPrev(node.getPrev());
        }

        if (node.getPrev() != null) {
            node.getPrev().setNext(node.getNext());
        }

        // When the oldest node is moved, the node before it becomes the new tail.
        if (node == tail) {
            tail = tail.getPrev();
        }

        if (head != null && tail != null) {
            node.setNext(head);
            head.setPrev(node);
            head = node;
            head.setPrev(null);
        } else {
            // Empty list: the node becomes both head and tail.
            tail = head = node;
        }
    }

    /**
     * Drops the oldest node after put has removed its map entry; when it was the only node, head
     * is cleared as well.
     */
    private void removeTail() {
        if (tail != null) {
            tail = tail.getPrev();
            if (tail == null) {
                head = null;
            } else {
                tail.setNext(null);
            }
        }
    }

    // implement LRU::get operation
    public Object get(Object key) {
        // Lookup does not move the node, so reading never changes which entry is evicted next.
        CacheNode cacheNode = (CacheNode) map.get(key);
        if (cacheNode == null) {
            return null;
        }

        return cacheNode.getValue();
    }

    public int size() {
        if (map != null) {
            return map.size();
        }
        return 0;
    }

    public String joinKeys() {
        StringBuilder keysString = new StringBuilder();
        CacheNode currentNode = head;
        while (currentNode != null) {
            // A comma goes before every key but the first: head "a" followed by "b" gives "a,b".
            if (!TextUtils.isEmpty(keysString.toString())) {
                keysString.append(",");
            }
            keysString.append(currentNode.getKey());
            currentNode = currentNode.getNext();
        }
        return keysString.toString();
    }

    // implement LRU::set operation
    public void put(Object key, Object value, IRemoveCacheListener iCacheRemoveListener) {
        CacheNode cacheNode = (CacheNode) map.get(key);
        if (cacheNode == null) {
            // A new key at capacity evicts the tail first: with capacity 2 holding "package_game1"
            // then "package_game0", putting "package_game2" evicts "package_game0", and the
            // listener receives that key.
            if (map.size() >= capacity) {
                Object oldKey = tail.getKey();
                map.remove(oldKey);
                removeTail();
                if (iCacheRemoveListener != null) {
                    iCacheRemoveListener.onCacheRemoved(oldKey, value);
                }
            }
            cacheNode = new CacheNode();
            cacheNode.setKey(key);
        }
        // An existing key only gets the new value and moves to the head, with no eviction.
        cacheNode.setValue(value);
        moveToHead(cacheNode);

        map.put(key, cacheNode);
    }


    /**
     * Unlinks the node, moving head or tail when it sat at either end, and returns the removed
     * CacheNode rather than the stored value; an absent key returns null.
     */
    public Object remove(Object key) {
        CacheNode cacheNode = (CacheNode) map.get(key);
        if (cacheNode != null) {
            if (cacheNode.getPrev() != null) {
                cacheNode.getPrev().setNext(cacheNode.getNext());
            }

            if (cacheNode.getNext() != null) {
                cacheNode.getNext().setPrev(cacheNode.getPrev());
            }

            if (cacheNode == head) {
                head = cacheNode.getNext();
            }

            if (cacheNode == tail) {
                tail = cacheNode.getPrev();
            }
        }
        return map.remove(key);
    }
}
