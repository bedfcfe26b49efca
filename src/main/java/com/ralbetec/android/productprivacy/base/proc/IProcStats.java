/*
 * Contract for resetting the recorded process-start state of the app.
 */
package com.ralbetec.android.productprivacy.base.proc;

import android.content.Context;

public interface IProcStats {
    void resetStats(Context context) ;
}
