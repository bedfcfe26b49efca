/*
 * Turns copy result messages into callback calls on this handler's thread: message 1 calls
 * onSuccess, and message 0 calls onError with the message object's text.
 */
package com.ralbetec.android.gameengine.library.utils;

import android.os.Handler;
import android.os.Message;

class CopyCallbackHandler extends Handler {
    AssetsFileUtils utils;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages are dropped when no callback is set.
        if(utils.callback!=null){
            if(msg.what==1){
                utils.callback.onSuccess();
            }
            if(msg.what==0){
                utils.callback.onError(msg.obj.toString());
            }
        }
    }
}
