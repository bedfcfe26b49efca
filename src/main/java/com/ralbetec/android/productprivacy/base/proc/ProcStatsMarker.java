/*
 * Empty abstract marker class that declares no members or behaviour.
 */
package com.ralbetec.android.productprivacy.base.proc;

public abstract class ProcStatsMarker{
}
