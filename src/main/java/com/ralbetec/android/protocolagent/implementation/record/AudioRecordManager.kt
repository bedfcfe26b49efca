/*
 * Starts and stops audio capture through AudioRecordFunc. While recording, a background thread
 * polls the current volume at a set interval and stores it in a bounded buffer. volumes is guarded
 * by this object's monitor, so the thread writes and callers get copies under the same lock.
 */
package com.ralbetec.android.protocolagent.implementation.record

import com.ralbetec.android.base.util.L

/**
 * Description: 音频采集相关管理类
 */
object AudioRecordManager {
    private val volumes: FixSizeLinkedList<Double> = FixSizeLinkedList(10)
    private var decibelThread: DecibelThread?=null
    private var interval = 100L

    class DecibelThread : Thread() {
        @Volatile
        var isRunning = false
        override fun run() {
            while (isRunning) {
                val volume = AudioRecordFunc.getInstance().volume
                // Zero or negative readings are dropped, so the buffer holds only positive
                // volumes.
                if (volume > 0) {
                    L.d("分贝值: AudioRecordManager $volume")
                    addVolume(volume)
                }
                sleep(getInterval())
            }
        }
    }

    fun addVolume(volume: Double) {
        synchronized(this) { volumes.add(volume) }
    }

    fun getVolumes(): List<Double> {
        // Returns a snapshot, so callers never iterate the live buffer while the thread adds to
        // it.
        synchronized(this) { return volumes.toList() }
    }


    fun startRecording(audioFileName: String, interval: Long, maxLength: Int) {
        AudioFileFunc.fileName = audioFileName
        // Tells any earlier thread to stop before the interval and buffer are replaced.
        decibelThread?.isRunning = false
        this.interval = interval
        resetBuffer(maxLength)
        AudioRecordFunc.getInstance().startRecord()
        // With an interval of 0 or a maxLength of 0, audio is still recorded but no volume thread
        // is started.
        if (interval != 0L && maxLength != 0) {
            decibelThread = DecibelThread()
            decibelThread?.isRunning = true
            decibelThread?.start()
        }
    }

    /**
     * 结束录音
     */
    fun stopRecording() {
        decibelThread?.isRunning = false
        AudioRecordFunc.getInstance().stop()
    }

    fun getInterval() = interval

    fun resetBuffer(capacity: Int) {
        synchronized(this) {
            volumes.setCapacity(capacity)
            volumes.clear()
        }
    }
}
