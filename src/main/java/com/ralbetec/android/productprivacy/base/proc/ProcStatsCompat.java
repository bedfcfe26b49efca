/*
 * Static entry point that binds to the ProcStatsV2 singleton on init and forwards resetStats to
 * it.
 */
package com.ralbetec.android.productprivacy.base.proc;

import android.content.Context;

public class ProcStatsCompat {

    private static IProcStats instance ;
    public static void init(){
        instance =ProcStatsV2.getInstance();
    }

    public static void resetStats(Context context) {
        try {
            // Before init is called, this does nothing.
            if (instance != null) {
                instance.resetStats(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
