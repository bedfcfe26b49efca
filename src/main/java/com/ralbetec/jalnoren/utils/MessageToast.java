/*
 * Runnable that shows message as a short toast at the bottom, raised 200 pixels, with the
 * ToastUtil handler hook applied; failures are printed.
 */
package com.ralbetec.jalnoren.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.ralbetec.jalnoren.base.BBHelper;

class MessageToast implements Runnable {

    String message;

    @Override
    public void run() {
        try {
            Toast t = Toast.makeText(BBHelper.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
            ToastUtil.hookToast(t);
            t.setGravity(Gravity.BOTTOM, 0, 200);
            t.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
