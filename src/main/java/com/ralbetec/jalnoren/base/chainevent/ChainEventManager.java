/*
 * Holds one eagerly created shared instance and two hash maps that start empty.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.HashMap;
import java.util.Map;

public class ChainEventManager {
    private static ChainEventManager instance = new ChainEventManager();
    private Map eventMap = new HashMap();
    private Map callbackMap = new HashMap();
}
