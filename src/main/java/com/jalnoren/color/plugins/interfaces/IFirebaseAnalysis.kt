/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.jalnoren.color.plugins.interfaces

interface IFirebaseAnalysis {
}
