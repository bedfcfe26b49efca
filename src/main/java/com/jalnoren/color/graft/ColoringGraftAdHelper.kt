/*
 * Declares a singleton object whose only member is an empty nested callback interface.
 */
package com.jalnoren.color.graft

object ColoringGraftAdHelper {

    interface ColoringGraftAdCallBack

}
