package com.ralbetec.android.gameengine.library.utils

import android.os.Bundle
import android.os.Message
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.OldGameCallbackManager
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager
import com.ralbetec.android.util.ProcessUtils

object GameMemberNotifyUtil {
    @JvmStatic
    fun notifyMemberChanged() {
        // Only reached in a non-main process, or when called directly.
        L.infoFormat("通知游戏权益变化事件：MEMBER_CENTER_CALLBACK")
        OldGameCallbackManager.closeMemberCenter()
    }

    @JvmStatic
    fun notifyMemberChangeToProcess(processName: String) {
        // The main process forwards the change to the named process. Any other process handles it
        // locally and ignores processName.
        if (ProcessUtils.isMainProcess()) {
            GameEngineProcessInfoManager.getInstance()
                .getMessenger(processName)?.also { messenger ->
                    var args = Bundle()
                    // The game screen runs notifyMemberChanged on 3002 (2000 is its named-callback
                    // message and drops one without a name). If processName has no registered
                    // messenger, nothing is sent.
                    var msg = Message.obtain(null, 3002)
                    msg.data = args
                    try {
                        // Send failures, such as a dead target process, are swallowed so the
                        // caller never sees them.
                        messenger.send(msg)
                    } catch (e: Exception) {
                    }
                }
        } else {
            notifyMemberChanged()
        }
    }
}
