/*
 * Packages one evaluation result as a JSON string for reporting. The Builder is created with an
 * sdk tag, the raw engine result JSON and a type. Its constructor extracts the score for the "xs"
 * and "cs" tags. Chained calls then set uid, time and name, and build copies every field into the
 * wrapper, whose buildJson writes them as one JSON object.
 */
package com.jalnoren.soundevaluation.entity;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationResultWrap {
    public String uid;
    public String sdk;
    public String name;
    public String data;
    public String score;
    public String time;
    public String type;

    /**
     * 组装评测结果JSON，字段：uid、sdk、name、data、score、time（秒）、type
     *
     * @return JSON字符串
     */
    public String buildJson() {
        JSONObject object = new JSONObject();
        try {
            // An empty or null uid is written as "". Any other field left null is omitted from the
            // output, because JSONObject.put with a null value removes the key.
            if (TextUtils.isEmpty(uid)) object.put("uid", "");
            else object.put("uid", uid);

            object.put("sdk", sdk);
            object.put("name", name);
            object.put("data", data);
            object.put("score", score);
            object.put("time", time);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    public static Builder newBuilder(String sdk, String data, String type) {
        return new Builder(sdk, data, type);
    }

    public static final class Builder {
        private String uid;
        private String sdk;
        private String name;
        private String data;
        /**
         * Stays "0" when the sdk tag matches neither case, when data has no "result" object, or
         * when data is malformed.
         */
        private String score = "0";
        private String time;
        private String type;

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * 传入毫秒时间戳，保存为秒
         */
        public Builder time(String time) {
            //时间戳  毫秒值/1000
            if (TextUtils.isEmpty(time)) {
                this.time = "";
            } else {
                try {
                    Long aLong = Long.valueOf(time);
                    this.time = "" + (aLong / 1000);
                } catch (NumberFormatException e) {
                    this.time = "";
                }
            }

            return this;
        }

        private Builder(String sdkF, String dataF, String typeF) {
            sdk = sdkF;
            data = dataF;
            type = typeF;

            // The two parsers read the score the same way; a null sdk throws NullPointerException
            // in this string switch.
            switch (sdk) {
                case "xs":
                    parseSingSound();
                    break;
                case "cs":
                    parseChivoxSound();
                    break;
            }
        }

        //驰声
        private void parseChivoxSound() {
            try {
                JSONObject object = new JSONObject(data);
                JSONObject result = object.optJSONObject("result");

                if (result != null) {
                    // optInt gives 0 when "overall" is missing and truncates fractions, so 87.6
                    // becomes "87".
                    int overall = result.optInt("overall");
                    score = "" + overall;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //先声
        private void parseSingSound() {
            try {
                JSONObject object = new JSONObject(data);
                JSONObject result = object.optJSONObject("result");

                if (result != null) {
                    int overall = result.optInt("overall");
                    score = "" + overall;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public EvaluationResultWrap build() {
            return new EvaluationResultWrap(this);
        }

        public Builder name(String fn) {
            name = fn;
            return this;
        }

        /**
         * Uses the sdk and type captured by the constructor, so it can be chained in any order
         * relative to the other setters.
         */
        public Builder nameBuild(String path) {
            name = nameBuildPrivate(path);
            return this;
        }

        /**
         * 年月日/path/sdk/题型/uuid.wav
         * */
        private String nameBuildPrivate(String path) {
            // Produces a path such as yyyyMMdd/path/xs/type/uuid.wav, using the device's local
            // date at the time of the call and a fresh random UUID, so repeated calls give
            // different names.
            String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            String fileName = UUID.randomUUID().toString();
            return date + "/" + path + "/" + sdk + "/" + type + "/" + fileName + ".wav";
        }

    }

    private EvaluationResultWrap(Builder builder) {
        uid = builder.uid;
        sdk = builder.sdk;
        name = builder.name;
        data = builder.data;
        score = builder.score;
        time = builder.time;
        type = builder.type;
    }
}
