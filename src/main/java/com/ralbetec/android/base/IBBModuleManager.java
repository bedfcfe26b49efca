/*
 * Contract for a name-keyed module store: put replaces an entry, while add throws
 * ModuleExistException if the name exists.
 */
package com.ralbetec.android.base;

public interface IBBModuleManager<T> {


    IModule put(String name, IModule module);

    void add(String name, IModule module) throws ModuleExistException;

    String[] getNames() ;

    IModule get(String name) ;

}
