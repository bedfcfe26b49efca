// Compile-only stand-in for the Chivox SDK's recorder (com.stepyen.chivoxlib, not served by any
// registry); removed from the build output with com.chivox.AIEngine (see there). Records nothing.
package com.stepyen.chivoxlib;

public class AIRecorder {
    public interface onAudioListen {
    }

    public interface Callback {
    }

    public void setOnAudioListen(onAudioListen listen) {
    }

    public int start(String path, Callback callback) {
        return -1;
    }

    public void stop() {
    }

    public void playback() {
    }

    public void stopPlayback() {
    }
}
