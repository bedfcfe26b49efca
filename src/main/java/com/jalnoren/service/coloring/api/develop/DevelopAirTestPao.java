/*
 * Offers a static init method whose body is empty, so calling it has no effect.
 */
package com.jalnoren.service.coloring.api.develop;

public class DevelopAirTestPao {
    public static void init(){
    }
}
