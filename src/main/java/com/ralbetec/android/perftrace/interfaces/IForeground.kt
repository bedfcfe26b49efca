/*
 * Declares an empty interface with no members, so it can serve only as a marker type.
 */
package com.ralbetec.android.perftrace.interfaces

interface IForeground
