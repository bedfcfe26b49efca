/*
 * Plain bean holding a download flag and a list of per-stream entries with definition, pay flag
 * and size, each with getters and setters. @Keep makes code shrinking preserve these classes and
 * their members by name.
 */
package com.ralbetec.jalnoren.android.download.policy.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @des 芒果的下载清晰度信息
 */
@Keep
public class MGSrcEntity {
    private int down;//是否支持下载
    /**
     * Null until set; getStreams returns this same list, not a copy.
     */
    private List<DefinitionInfo> streams;

    public int getDown() {
        return down;
    }

    public List<DefinitionInfo> getStreams() {
        return streams;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setStreams(List<DefinitionInfo> streams) {
        this.streams = streams;
    }

    @Keep
    public static class DefinitionInfo {
        private int definition;//码率
        private int pay;//是否vip专享
        /**
         * Held as int, so sizes above 2,147,483,647 cannot be represented.
         */
        private int size;//视频大小

        public int getDefinition() {
            return definition;
        }

        public int getPay() {
            return pay;
        }

        public int getSize() {
            return size;
        }


        public void setDefinition(int definition) {
            this.definition = definition;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
