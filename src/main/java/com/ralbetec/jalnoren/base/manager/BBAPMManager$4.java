/*
 * Empty class implementing BBAPMManager's member-less Callback interface; it adds no behavior.
 */
package com.ralbetec.jalnoren.base.manager;

class BBAPMManager$4 implements BBAPMManager.Callback {
}
