/*
 * Player wrapper contract; it redeclares the inherited connect-state listener setter and adds no
 * new members.
 */
package com.ralbetec.android.video.manager.wrapper.video;

import com.ralbetec.android.video.interfaces.IBBVideo;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;

public interface IPlayerWrapper extends IBBVideo {
    @Override
    void setOnConnectStateChangedListener(OnConnectStateChangedListener listener);
}
