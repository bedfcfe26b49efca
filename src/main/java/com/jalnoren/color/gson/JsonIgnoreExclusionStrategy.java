/*
 * Gson exclusion strategy that skips fields carrying JsonIgnore according to the flag for the
 * direction it was constructed for.
 */
package com.jalnoren.color.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson解析时排除 {@link JsonIgnore} 字段.
 */
public class JsonIgnoreExclusionStrategy implements ExclusionStrategy {

    private boolean serializing;

    public JsonIgnoreExclusionStrategy() {
        // The no-argument form acts as the deserialization strategy.
        this(false);
    }

    /**
     * @param serializing true when registered as a serialization strategy, false for deserialization
     */
    public JsonIgnoreExclusionStrategy(boolean serializing) {
        this.serializing = serializing;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        JsonIgnore annotation =
                field.getAnnotation(JsonIgnore.class);
        if (annotation == null) {
            // Unannotated fields are never skipped.
            return false;
        }
        // For example, @JsonIgnore(serialize = false) keeps the field when serializing but skips
        // it when deserializing, because deserialize defaults to true.
        if (serializing) {
            return annotation.serialize();
        } else {
            return annotation.deserialize();
        }
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No whole class is excluded.
        return false;
    }
}
