/*
 * Empty public class in the collection base package that declares no constants or members.
 */
package com.ralbetec.android.collection.base;

public class CollectionConstants {
}
