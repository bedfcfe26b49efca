/*
 * Samples a MediaRecorder's peak amplitude as decibel readings kept in a bounded, lock-guarded
 * list. sample reposts itself through the handler every interval milliseconds while recorder is
 * non-null, so the loop stops once recorder is null.
 */
package com.ralbetec.android.protocolagent.implementation.record

import android.media.MediaRecorder
import android.os.Handler
import android.util.Log
import kotlin.math.log10

object RecordingManager {
    private var recorder: MediaRecorder?=null
    private var filePath=""
    /**
     * Handler() binds to the looper of the thread that first touches this object, and every sample
     * runs on that looper.
     */
    private val handler=Handler()
    private val sampleTask= Runnable {
        sample()
    }

    private var interval=100L
    private val volumes: FixSizeLinkedList<Double> = FixSizeLinkedList(10)

    fun addVolume(volume:Double){
        synchronized(this){
            volumes.add(volume)
        }
    }

    fun sample(){
        try{
            recorder?.let {
                // Decibels are 20·log10(amplitude), so 1000 gives 60 dB; amplitudes of 1 or less
                // are skipped and the logged value stays 0.0.
                val maxAmplitude=it.maxAmplitude.toDouble()/1
                var decibel=0.0
                if(maxAmplitude>1){
                    decibel=20* log10(maxAmplitude)
                    addVolume(decibel)
                }
                Log.d(
                    "RecordingManager",
                    "分贝值：$decibel"
                )
                handler.postDelayed(sampleTask,interval)
            }
        }catch (t: Throwable) {
            t.printStackTrace()
            Log.e(
                "RecordingManager",
                "获取分贝异常:${t.message}"
            )
        }
    }
}
